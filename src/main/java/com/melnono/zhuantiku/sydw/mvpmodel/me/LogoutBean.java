package com.melnono.zhuantiku.sydw.mvpmodel.me;

/**
 * 退出登录的返回，自带 code（1000000 为成功，1110002 为会话过期）。
 */
public class LogoutBean {
    private int code;

    public int getCode() {
        return code;
    }
}
