package com.melnono.zhuantiku.sydw.mvpmodel.me;

/**
 * 练习记录列表的返回，自带 code 和 message（1000000 为成功）。
 */
public class RecordBean {
    public int code;
    public String message;
}
