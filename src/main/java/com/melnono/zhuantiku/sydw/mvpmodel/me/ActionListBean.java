/*
 * Maps the activity-list reply: a status code and message wrapping a list of activity items.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.me;

import java.util.List;

/**
 * 活动列表的返回，自带 code 和 message（1000000 为成功）。
 */
public class ActionListBean {
    public int code;
    public String message;
    public List<ActionItem> data;

    /** 一项活动：url 为详情网页，pv 为浏览数 */
    public static class ActionItem {
        public long id;
        public String title;
        public String image;
        public String url;
        /**
         * Begin and end times stay as strings; no date parsing happens here.
         */
        public String beginTime;
        public String endTime;
        public int pv;
    }
}
