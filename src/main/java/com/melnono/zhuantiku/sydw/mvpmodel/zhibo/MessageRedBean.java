/*
 * Holds a code and a Data with two int unread counts.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

public class MessageRedBean {
    public long code;
    public Data data;
    public class Data {
        public int unreadMsgCount;
        public int unreadActCount;
    }
}
