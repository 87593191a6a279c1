/*
 * Holds two counts, allCount and doCount, both 0 unless set.
 */
package com.melnono.zhuantiku.sydw.mvpmodel;

import java.io.Serializable;

/**
 * Description :概况
 */
public class PointSummary implements Serializable {

    public int allCount;
    public int doCount;

}
