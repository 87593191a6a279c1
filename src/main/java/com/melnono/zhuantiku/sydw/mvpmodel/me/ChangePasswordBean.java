package com.melnono.zhuantiku.sydw.mvpmodel.me;

/**
 * 修改密码的返回，自带 code 和 message（1000000 为成功）。
 */
public class ChangePasswordBean {
    public int code;
    public String message;
}
