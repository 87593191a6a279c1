/*
 * Wraps a string code and a result holding a list of MessageBeanData entries with cursor and
 * total; each entry has type, status, ids, title, content and a createTime string.
 */
package com.melnono.zhuantiku.sydw.mvpmodel;

import java.util.List;

public class MessageBean {
    public String code;
    public MessageBeanResult data;

    public class MessageBeanResult {
        public List<MessageBeanData> resutls;
        public long cursor;
        public long total;

    }

    public class MessageBeanData {
        public int type;
        public long id;
        public String title;
        public String content;
        public int status;
        public String createTime;
        public long uid;

    }
}
