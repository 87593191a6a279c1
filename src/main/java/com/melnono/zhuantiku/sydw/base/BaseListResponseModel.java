/*
 * Serializable response wrapper holding a code, a message and a list of items.
 */
package com.melnono.zhuantiku.sydw.base;

import java.io.Serializable;
import java.util.List;

/**
 * 返回base 数据结构
 */
public class BaseListResponseModel<T> implements Serializable {
    public int code;
    public String message;
    public List<T> data;
}
