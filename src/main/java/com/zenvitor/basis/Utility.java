/*
 * Static helpers: an emptiness test for strings, and two info loggers that differ only in their
 * tag.
 */
package com.zenvitor.basis;

import android.util.Log;

/**
 * <p>基础工具：字符串判空与日志</p>
 */
public class Utility {
	private static final String TAG = "zenvitor";
	private static final String WEB_TAG = "zenvitor-web";

	/**
	 * 字符串非null且非空时为true
	 */
	public static boolean isAvailable(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * 普通日志，消息可为null（如异常的getMessage()）
	 */
	public static void logI(String msg) {
		// String.valueOf turns a null message into the text null, so a missing message still gets
		// a log line.
		Log.i(TAG, String.valueOf(msg));
	}

	/**
	 * 联网下载相关的日志
	 */
	public static void webLogI(String msg) {
		Log.i(WEB_TAG, String.valueOf(msg));
	}
}
