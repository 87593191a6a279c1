/*
 * Wraps the unread-activity count: a status code and a nested object whose single int field holds
 * the count.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.me;

/**
 * 未读活动数的返回，自带 code 和 data。
 */
public class UnReadActCountBean {
    private int code;
    private UnReadActNum data;

    public int getCode() {
        return code;
    }

    public UnReadActNum getData() {
        return data;
    }

    public class UnReadActNum {
        private int unreadActCount;

        /**
         * Returns 0 when the field was never set, because an int field defaults to zero.
         */
        public int getUnreadActCount() {
            return unreadActCount;
        }
    }
}
