/*
 * Carries only the nickname-change status code, read through a getter.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.me;

/**
 * 修改昵称的返回，自带 code（1000000 为成功）。
 */
public class ChangeNicknameBean {
    private int code;

    public int getCode() {
        return code;
    }
}
