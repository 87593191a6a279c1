/*
 * Converts between numbers and display strings. It formats doubles to one or two decimals and
 * parses strings to double, float, int or a color int. On failure each parser returns a fixed
 * fallback instead of throwing.
 */
package com.melnono.zhuantiku.sydw.utils;

import android.graphics.Color;
import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 字符转换格式
 */
public class TextFormatUtil {

    /**
     * 保留一位小数，0 到 0.01 之间的值返回 0.0
     *
     * @param data
     * @return
     */
    public static String doubleFormatOneDigit(final double data) {

        String formatStr;
        // Values in [0, 0.01) skip DecimalFormat and return zero text, so 0.004 gives "0.0". Other
        // values are formatted, so 3.14159 gives "3.1", and negative values always go through
        // DecimalFormat.
        if (data >= 0 && data < 0.01) {
            formatStr = "0.0";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            formatStr = decimalFormat.format(data);
        }
        return formatStr;
    }

    /**
     * 保留两位小数，0 到 0.01 之间的值返回 0.00
     *
     * @param data
     * @return
     */
    public static String doubleFormatTwoDigits(final double data) {

        String formatStr;
        if (data >= 0 && data < 0.01) {
            formatStr = "0.00";
        } else {
            // The zero pattern pads to exactly two decimals, so 2.5 yields "2.50".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            formatStr = decimalFormat.format(data);
        }
        return formatStr;
    }

    /**
     * 将数字类型字符串转换成double 类型
     *
     * @param strNum 转换过的字符串 对象
     *               若转换失败或strNum为空则默认返回0
     */
    public static double parseDouble(String strNum) {

        double num = 0;
        // Null or empty input skips parsing. Both catch blocks only log, so "abc" returns 0, the
        // same as a real "0".
        if (!TextUtils.isEmpty(strNum)) {
            try {
                num = Double.parseDouble(strNum);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return num;
    }

    /**
     * 将数字类型字符串转换成float 类型
     *
     * @param srtNum 转换过的字符串 对象
     *               若转换失败或strNum为空则默认返回0
     */
    public static float parseFloat(String srtNum) {

        float num = 0;
        if (!TextUtils.isEmpty(srtNum)) {
            try {
                num = Float.parseFloat(srtNum);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return num;
    }

    /**
     * 将数字类型字符串转换成int 类型
     *
     * @param srtNum 转换过的字符串 对象
     *               若转换失败或strNum为空则默认返回0
     */
    public static int parseInt(String srtNum) {

        int num = 0;
        if (!TextUtils.isEmpty(srtNum)) {
            try {
                // Integer.parseInt rejects decimals and out-of-range values, so "12.5" or
                // "99999999999" returns 0.
                num = Integer.parseInt(srtNum);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return num;
    }

    /**
     * 将16进制类型字符串转换成十进制 类型
     *
     * @param srtColor 6位十六进制的数值数据 格式为 "#ff6700"
     *                 若转换失败或strNum为空则默认返回-1，即白色
     */
    public static int parseColor(String srtColor) {

        // This parser has no empty check. Null or malformed input such as "ff6700" without '#'
        // throws inside and leaves -1, which as an ARGB int is opaque white.
        int num = -1;
        try {
            num = Color.parseColor(srtColor);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

}
