/*
 * Request body for feedback: the message text plus optional contact details.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.me;

/**
 * 提交反馈的请求体（JSON）。
 */
public class FeedbackBean {
    public String content;
    /**
     * 联系方式，可为空
     */
    public String contacts;
}
