/*
 * Carries a server result code and its message so dealError can branch on the code; the message is
 * also the exception's own message.
 */
package com.solnevik.netschoolcommonlib.network;

/**
 * 服务请求的异常
 */
public class ApiException extends Exception {
    private int errorCode;
    private String errorMsg;

    public ApiException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
