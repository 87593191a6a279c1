/*
 * Flat record of two ids, type, title, content, activityTitle and url, all public fields.
 */
package com.melnono.zhuantiku.sydw.mvpmodel;

public class PushMessage {
    public String NetClassId;
    public String activityTitle;
    public long id;
    public String content;
    public String title;
    public int type;
    public String url;
}
