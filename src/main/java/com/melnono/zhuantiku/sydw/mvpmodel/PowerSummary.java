/*
 * Holds a single integer score, 0 unless set.
 */
package com.melnono.zhuantiku.sydw.mvpmodel;

import java.io.Serializable;

/**
 * Description :力值
 */
public class PowerSummary implements Serializable {

    public int score;
}
