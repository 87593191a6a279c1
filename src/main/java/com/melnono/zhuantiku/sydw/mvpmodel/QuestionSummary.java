/*
 * Holds an accuracy as a double and an int acount.
 */
package com.melnono.zhuantiku.sydw.mvpmodel;

import java.io.Serializable;

/**
 * Description :概况报告
 */
public class QuestionSummary implements Serializable {

    public double accuracy;
    public int acount;

}
