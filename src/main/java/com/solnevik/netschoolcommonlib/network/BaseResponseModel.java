/*
 * Response envelope with one payload object, checked against ApiErrorCode.ERROR_SUCCESS.
 */
package com.solnevik.netschoolcommonlib.network;

import java.io.Serializable;

public class BaseResponseModel<T> implements Serializable {
    public int code;
    public String message;
    public T data;
}
