/*
 * Response envelope whose payload is a list; code is checked against ApiErrorCode.ERROR_SUCCESS.
 */
package com.solnevik.netschoolcommonlib.network;

import java.io.Serializable;
import java.util.List;

public class BaseListResponseModel<T> implements Serializable {
    public int code;
    public String message;
    public List<T> data;
}
