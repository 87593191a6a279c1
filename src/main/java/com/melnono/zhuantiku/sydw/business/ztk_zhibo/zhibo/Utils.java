/*
 * Holds a static formatter that turns a count of seconds into day, hour, minute and second fields.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

/**
 * 课程页的小工具
 */
public class Utils {

    /**
     * 秒数写成 "天;时;分;秒"，时分秒补足两位，如 90061 秒为 "1;01;01;01"
     */
    public static String formatTime(long seconds) {
        // Days are neither padded nor capped: 900000 seconds gives "10;10;00;00".
        long day = seconds / 86400;
        long hour = seconds % 86400 / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return day + ";" + String.format("%02d;%02d;%02d", hour, minute, second);
    }
}
