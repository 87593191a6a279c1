package com.melnono.zhuantiku.sydw.mvpmodel.special;

import java.io.Serializable;
import java.util.List;

/**
 * 每日特训推荐（getDailyList 的 data），经 Intent 传给 DailySpecialActivity：
 * 当天日期，以及所选每个模块当天要练的知识点。
 */
public class DailySpecialBean implements Serializable {
    /** yyyy-MM-dd */
    public String date;
    public List<DailyPoint> points;

    public static class DailyPoint implements Serializable {
        /** 知识点 id，即每日训练（类型 7）的 point_ids */
        public int id;
        public String name;
        /** 所属模块名 */
        public String module;
        /** 本次练习的题量 */
        public int qnum;
        /** 今天已练完 */
        public boolean finished;
    }
}
