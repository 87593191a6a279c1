/*
 * Serializable response wrapper holding a code, a message and one data item.
 */
package com.melnono.zhuantiku.sydw.base;

import java.io.Serializable;

/**
 * 返回base 数据结构
 */
public class BaseResponseModel<T> implements Serializable {
    public int code;
    public String message;
    public T data;
}
