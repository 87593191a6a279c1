/*
 * Checked exception carrying a numeric error code, with the message kept both here and as the
 * exception's detail message.
 */
package com.melnono.zhuantiku.sydw.base;

public class ApiException extends Exception {
    private int errorCode;
    private String  errorMsg;

    public ApiException(int code,String detailMessage) {
        super(detailMessage);
        this.errorCode = code;
        this.errorMsg = detailMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
