package com.melnono.zhuantiku.sydw.mvpmodel.special;

/**
 * 查询每日特训配置的返回，自带 code 和 message（10041004 为还没有配置）。
 */
public class SpecialSeetingBean {
    public int code;
    public String message;
}
