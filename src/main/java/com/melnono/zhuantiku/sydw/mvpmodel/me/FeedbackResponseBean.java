package com.melnono.zhuantiku.sydw.mvpmodel.me;

/**
 * 提交反馈的返回，自带 code 和 message（1000000 为成功）。
 */
public class FeedbackResponseBean {
    public int code;
    public String message;
}
