package com.melnono.zhuantiku.sydw.mvpmodel.me;

/**
 * 提交反馈的请求体；app 里还没有写它的字段。
 */
public class FeedbackBean {
}
