package com.melnono.zhuantiku.sydw.mvpmodel.account;

/**
 * 发送验证码、重置密码的返回，只有 code 和 message（1000000 为成功）。
 */
public class ConfirmCodeBean {
    public int code;
    public String message;
}
