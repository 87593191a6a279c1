package com.melnono.zhuantiku.sydw.mvpmodel.arena;

/**
 * 试卷列表的返回，自带 code 和 message。
 */
public class PaperListBean {
    public int code;
    public String message;
}
