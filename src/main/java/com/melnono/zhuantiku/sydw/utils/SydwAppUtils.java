/*
 * Holds a single static check used on course values.
 */
package com.melnono.zhuantiku.sydw.utils;

import android.text.TextUtils;

/**
 * 课程列表里的取值判断。
 */
public class SydwAppUtils {

    /**
     * 课程的价格或限购人数"为空"：null、空串或 "0"（服务器以 "0" 表示免费、不限购）。
     */
    public static boolean isEmpty(String value) {
        // Because of trim, " 0 " also counts as empty, but "0.0" and "00" do not.
        return TextUtils.isEmpty(value) || "0".equals(value.trim());
    }
}
