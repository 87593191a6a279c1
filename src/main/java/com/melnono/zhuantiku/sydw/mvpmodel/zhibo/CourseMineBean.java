/*
 * Maps the my-courses list reply. DataBean and ResultBean are nested as inner classes, and each
 * row carries three ids (NetClassId, rid, orderId), a title and four int flags.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

import java.util.ArrayList;

/**
 * 我的课程（及已隐藏课程、我的课程搜索）列表。
 */
public class CourseMineBean {
    public long code;
    public String message;
    public DataBean data;

    public class DataBean {
        /**
         * Declared as ArrayList rather than List, so the concrete list type is fixed by this
         * field.
         */
        public ArrayList<ResultBean> result;

        /**
         * Status：-1 未开通，1 已开通；isStudyExpired 为 1 时学习期已过。isSuit 为 1 是套餐，
         * iszhibo 为 1 是直播课。
         */
        public class ResultBean {
            public String NetClassId;
            public String rid;
            public String orderId;
            public String title;
            public int Status;
            public int isStudyExpired;
            public int isSuit;
            public int iszhibo;
        }
    }
}
