/*
 * Static helpers: an Activity liveness check that guards posting to the UI thread, a tap debounce
 * kept in process-wide static state, lenient integer parsing, a null-safe list check and
 * soft-keyboard hiding.
 */
package com.solnevik.netschoolcommonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solnevik.netschoolcommonlib.base.UniApplicationContext;

import java.util.List;

/**
 * 零散的工具方法。
 */
public class Method {
    private static final long DOUBLE_CLICK_INTERVAL = 500;
    private static long lastClickTime;
    /** 记录 lastClickTime 时的 Application；换了 Application（新的一次运行）就重新计 */
    private static Object lastClickApp;

    /**
     * null、正在结束或已销毁的 Activity 都算结束。
     */
    public static boolean isActivityFinished(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Activity 还没结束时才在主线程执行 runnable。
     */
    public static void runOnUiThread(Activity activity, Runnable runnable) {
        if (isActivityFinished(activity)) {
            return;
        }
        activity.runOnUiThread(runnable);
    }

    /**
     * 距上一次调用不到 500 毫秒时返回 true（用来挡住连点）。
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Compared by identity; when the application context differs from the one recorded, the
        // previous time is dropped, so the first tap after that is never counted as fast.
        if (lastClickApp != UniApplicationContext.getContext()) {
            lastClickApp = UniApplicationContext.getContext();
            lastClickTime = 0;
        }
        // Every call records its time, even a rejected one: calls at 1000, 1300 and 1700 ms return
        // false, true, true, because each gap is under 500.
        boolean fast = lastClickTime > 0 && now - lastClickTime < DOUBLE_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 不是整数（含 null）时返回 0。
     */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Surrounding spaces are ignored, so " 12 " gives 12, while "1.5" or a value beyond
            // int range throws and gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 asks for the keyboard to be hidden with no extra conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
