/*
 * Groups the four sections of an evaluation report, each as its own nested bean; module scores are
 * doubles while the power score is an int.
 */
package com.solnevik.netschoolexcerciselib.mvpmodel;

import java.util.List;

/**
 * 评估报告：各模块得分、能力值（beat 为击败百分比）、预测走势与本月做题概况。
 */
public class EvaluatorDetailBean {
    public List<ModuleSummaryBean> moduleSummary;
    public PowerSummaryBean powerSummary;
    public ForeCastBean forecast;
    public MonthSummary monthSummary;

    /**
     * One entry per module, pairing its display name with a fractional score.
     */
    public static class ModuleSummaryBean {
        public String moduleName;
        public double score;
    }

    public static class PowerSummaryBean {
        public float beat;
        public int score;
    }

    /**
     * The forecast is a list of daily series points.
     */
    public static class ForeCastBean {
        public List<SeriesBean> series;
    }

    /**
     * 某日（name 如 "0315"）的 data[0] 平均分、data[1] 本人分。
     */
    public static class SeriesBean {
        public String name;
        public float[] data;
    }

    /**
     * 本月做题天数、用时（秒）与速度（秒/题）。
     */
    public static class MonthSummary {
        public int dayCount;
        public int times;
        public int speed;
    }
}
