package com.melnono.zhuantiku.sydw.utils;

/**
 * 日志：同公共库的 LogUtils。
 */
public class LogUtils extends com.solnevik.netschoolcommonlib.utils.LogUtils {
}
