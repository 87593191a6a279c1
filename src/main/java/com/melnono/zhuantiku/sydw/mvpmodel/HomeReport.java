/*
 * Bundles power, question and point summaries; all three are Serializable, so the report
 * serializes whole.
 */
package com.melnono.zhuantiku.sydw.mvpmodel;

import java.io.Serializable;

public class HomeReport implements Serializable {

    public PowerSummary powerSummary;
    public QuestionSummary questionSummary;
    public PointSummary pointSummary;

}
