/*
 * Unit conversions and screen values, read from the application's DisplayMetrics on every call, so
 * they follow configuration changes.
 */
package com.solnevik.netschoolcommonlib.utils;

import android.util.DisplayMetrics;

import com.solnevik.netschoolcommonlib.base.UniApplicationContext;

/**
 * 屏幕尺寸与 dp/sp/px 换算（按应用的显示参数）。
 */
public class DisplayUtil {

    private static DisplayMetrics metrics() {
        return UniApplicationContext.getContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest integer: at density
        // 1.5, 5dp gives 7.5 + 0.5 = 8 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int px2sp(float px) {
        // scaledDensity includes the user's font scale, so this differs from px2dp whenever that
        // scale is not 1.
        return (int) (px / metrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static float getDensity() {
        return metrics().density;
    }
}
