package com.melnono.zhuantiku.sydw.base;

/**
 * 返回信息码
 */
public class ApiErrorCode {
    /**
     * 返回结果
     */
    public static final int ERROR_SUCCESS=1000000; //成功
    public static final int ERROR_SESSION_TIMEOUT=1110002; //session 失效
    public static final int ERROR_TOKEN_CONFLICT=1110004; //token 冲突
    public static final int ERROR_NOT_SETTING_SPECIAL=10041004; //未设置选考专业
}
