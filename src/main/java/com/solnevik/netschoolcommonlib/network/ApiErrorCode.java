/*
 * ServiceRequest accepts only ERROR_SUCCESS, and the session-timeout and token-conflict codes
 * start their own navigation.
 */
package com.solnevik.netschoolcommonlib.network;

public class ApiErrorCode {
    public static final int ERROR_SUCCESS=1000000;
    public static final int ERROR_SESSION_TIMEOUT=1110002;
    public static final int ERROR_TOKEN_CONFLICT=1110004;
    public static final int ERROR_NOT_SETTING_SPECIAL= 10041004;

}
