/*
 * Reads and writes a handful of launch-time keys in the shared "common_settings" file, the same
 * file SydwSpUtils uses. Every write goes through apply, so it finishes asynchronously, yet a read
 * right after it already sees the new in-memory value.
 */
package com.melnono.zhuantiku.sydw.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.netschoolcommonlib.base.UniApplicationContext;

/**
 * 启动相关的记录（在应用的设置文件里）：启动页广告配置、看过的首页公告、引导页、存储权限的结果。
 */
public class PrefStore {
    private static final String SP_NAME = "common_settings";

    private static SharedPreferences sp() {
        // Looked up on every call; Android caches SharedPreferences by name, so the repeated
        // lookup stays cheap.
        return UniApplicationContext.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 启动页广告配置（AdvertiseConfig 的 JSON），没有时为 ""。
     */
    public static String getSplashConfig() {
        return sp().getString("splash_config", "");
    }

    public static void setSplashConfig(String json) {
        sp().edit().putString("splash_config", json).apply();
    }

    public static void clearSplashConfig() {
        // Removing the key makes getSplashConfig return the empty-string default again.
        sp().edit().remove("splash_config").apply();
    }

    /**
     * 最近一次显示过的首页公告 id，从未显示为 -1。
     */
    public static int getAdvertiseHomeId() {
        return sp().getInt("advertise_home_id", -1);
    }

    public static void setAdvertiseHomeId(int id) {
        sp().edit().putInt("advertise_home_id", id).apply();
    }

    /**
     * 还没看过引导页时为 true。
     */
    public static boolean getGuideFirstRun() {
        return sp().getBoolean("guide_first_run", true);
    }

    public static void setGuideFirstRun(boolean firstRun) {
        sp().edit().putBoolean("guide_first_run", firstRun).apply();
    }

    /**
     * 存储权限的结果：0 拒绝，1 允许，2 拒绝且不再询问。
     */
    public static void setStorageState(int state) {
        // Write-only here: this class has no getter for storage_state.
        sp().edit().putInt("storage_state", state).apply();
    }

    /**
     * "到设置里开启存储权限"的说明框显示过后为 1，之前为 0。
     */
    public static int getPermissionStorageState() {
        // Kept apart from storage_state: this key tracks the settings prompt, not the permission
        // result.
        return sp().getInt("permission_storage", 0);
    }

    public static void setPermissionStorage(int state) {
        sp().edit().putInt("permission_storage", state).apply();
    }
}
