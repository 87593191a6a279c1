/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null",
 * and the one-argument forms use the fixed tag.
 */
package com.solnevik.netschoolcommonlib.utils;

import android.util.Log;

/**
 * 日志，默认标签 "solnevik"。
 */
public class LogUtils {
    private static final String TAG = "solnevik";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
