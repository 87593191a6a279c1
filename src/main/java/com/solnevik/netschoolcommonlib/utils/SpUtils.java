/*
 * Wraps one private SharedPreferences file with a typed getter and setter per key. Each setter
 * opens an editor, writes a single key and calls apply, and each getter returns a fixed default,
 * sometimes taken from resources, when the key is unset. Keys are plain strings repeated in each
 * pair, so a getter and its setter must use the same string and the same type.
 */
package com.solnevik.netschoolcommonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.base.UniApplicationContext;

/**
 * 应用的设置存储（SharedPreferences "common_settings"）：登录用户信息、界面设置、更新/评价提示的状态、
 * 竞技答题界面重建时暂存的 JSON，以及服务器地址。
 */
public class SpUtils {
    private static final String SP_NAME = "common_settings";

    /**
     * Looked up on every call instead of being cached; the framework returns the same instance for
     * the same name, and the application context makes the file the same whichever screen calls.
     */
    private static SharedPreferences sp() {
        return UniApplicationContext.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put sees the new value, but a process crash just after may lose it.
        sp().edit().putString(key, value).apply();
    }

    /**
     * Each key keeps the type it was written with; reading it through a getter of another type
     * throws ClassCastException.
     */
    private static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    private static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    private static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    private static void remove(String key) {
        // After removal the matching getter falls back to its default again.
        sp().edit().remove(key).apply();
    }

    // ---------------- 服务器 ----------------

    /**
     * 后台接口的 base url，未设置时为字符串资源 base_url。
     */
    public static String getBaseUrl() {
        // A stored value, even an empty string, wins over the resource; only a missing key uses
        // base_url.
        return sp().getString("base_url", UniApplicationContext.getContext().getString(R.string.base_url));
    }

    public static void setBaseUrl(String baseUrl) {
        // A new url affects only later getBaseUrl calls; values already read elsewhere keep the
        // old one.
        putString("base_url", baseUrl);
    }

    /**
     * 竞技场 TCP 服务器，未设置时为资源 arena_host / arena_port。
     */
    public static String getArenaHost() {
        return sp().getString("arena_host", UniApplicationContext.getContext().getString(R.string.arena_host));
    }

    public static void setArenaHost(String host) {
        putString("arena_host", host);
    }

    public static int getArenaPort() {
        return sp().getInt("arena_port", UniApplicationContext.getContext().getResources().getInteger(R.integer.arena_port));
    }

    public static void setArenaPort(int port) {
        putInt("arena_port", port);
    }

    // ---------------- 用户信息（UserInfoUtil 写入，退出登录时清空） ----------------

    public static String getToken() {
        // Empty string when no token has been saved.
        return sp().getString("token", "");
    }

    public static void setToken(String token) {
        putString("token", token);
    }

    /**
     * 未登录时为 -1。
     */
    public static int getUid() {
        return sp().getInt("uid", -1);
    }

    public static void setUid(int uid) {
        // Storing -1 makes getUid report the not-logged-in value.
        putInt("uid", uid);
    }

    public static String getUname() {
        return sp().getString("uname", "");
    }

    public static void setUname(String uname) {
        putString("uname", uname);
    }

    public static String getNick() {
        return sp().getString("nick", "");
    }

    public static void setNick(String nick) {
        putString("nick", nick);
    }

    /**
     * 目标考试地区，未设置时为 -9999。
     */
    public static int getArea() {
        return sp().getInt("area", -9999);
    }

    public static void setArea(int area) {
        putInt("area", area);
    }

    public static String getAreaname() {
        return sp().getString("area_name", "");
    }

    public static void setAreaname(String areaName) {
        putString("area_name", areaName);
    }

    public static String getMobile() {
        return sp().getString("mobile", "");
    }

    public static void setMobile(String mobile) {
        putString("mobile", mobile);
    }

    public static String getEmail() {
        return sp().getString("email", "");
    }

    public static void setEmail(String email) {
        putString("email", email);
    }

    public static String getAvatar() {
        return sp().getString("avatar", "");
    }

    public static void setAvatar(String avatar) {
        putString("avatar", avatar);
    }

    public static boolean getLoginState() {
        // Defaults to false, so a fresh install reads as logged out.
        return sp().getBoolean("login_state", false);
    }

    public static void setLoginState(boolean isLogin) {
        putBoolean("login_state", isLogin);
    }

    /**
     * 首页选择的科目，未选择时为 CommonConstants.SUBJECT_TYPE_GONG_JI。
     */
    public static int getUserSubject() {
        return sp().getInt("user_subject", CommonConstants.SUBJECT_TYPE_GONG_JI);
    }

    public static void setUserSubject(int subject) {
        putInt("user_subject", subject);
    }

    // ---------------- 答题界面设置 ----------------

    /**
     * 0 标准，1 小号，2 大号。
     */
    public static int getFontSizeMode() {
        return sp().getInt("font_size_mode", 0);
    }

    public static void setFontSizeMode(int mode) {
        putInt("font_size_mode", mode);
    }

    /**
     * 0 日间，1 夜间。
     */
    public static int getDayNightMode() {
        return sp().getInt("day_night_mode", 0);
    }

    public static void setDayNightMode(int mode) {
        putInt("day_night_mode", mode);
    }

    // ---------------- 竞技答题界面重建时暂存的状态（JSON） ----------------

    public static String getArenaExamActExamBeanBundle() {
        // An empty string means nothing was saved or clearArenaExamActExamBeanBundle removed it;
        // it is not JSON and stands for no saved state.
        return sp().getString("arena_exam_act_bundle", "");
    }

    public static void setArenaExamActExamBeanBundle(String json) {
        putString("arena_exam_act_bundle", json);
    }

    public static void clearArenaExamActExamBeanBundle() {
        remove("arena_exam_act_bundle");
    }

    public static boolean getArenaExamActRecreateState() {
        // Defaults to false when never set.
        return sp().getBoolean("arena_exam_act_recreate", false);
    }

    public static void setArenaExamActRecreateState(boolean recreate) {
        putBoolean("arena_exam_act_recreate", recreate);
    }

    public static String getArenaMainFrgExamBeanBundle() {
        // Same empty-string convention as the exam bundle; cleared by
        // clearArenaMainFrgExamBeanBundle.
        return sp().getString("arena_main_frg_bundle", "");
    }

    public static void setArenaMainFrgExamBeanBundle(String json) {
        putString("arena_main_frg_bundle", json);
    }

    public static void clearArenaMainFrgExamBeanBundle() {
        remove("arena_main_frg_bundle");
    }

    public static String getArenaExamExerciseTitleFrgBundle() {
        // Same convention; cleared by clearArenaExamExerciseTitleFrgBundle.
        return sp().getString("arena_exercise_title_frg_bundle", "");
    }

    public static void setArenaExamExerciseTitleFrgBundle(String json) {
        putString("arena_exercise_title_frg_bundle", json);
    }

    public static void clearArenaExamExerciseTitleFrgBundle() {
        remove("arena_exercise_title_frg_bundle");
    }

    public static String getArenaTitleFrgArenaInfoBundle() {
        // Empty string until the setter stores a value; each new call overwrites the previous one.
        return sp().getString("arena_title_frg_arena_info", "");
    }

    public static void setArenaTitleFrgArenaInfoBundle(String json) {
        putString("arena_title_frg_arena_info", json);
    }

    /**
     * 今日排行前三名的恭喜框上次显示的时间（毫秒），从未显示为 0。
     */
    public static long getDialogShowTime() {
        return sp().getLong("dialog_show_time", 0L);
    }

    public static void setDialogShowTime(long time) {
        putLong("dialog_show_time", time);
    }

    // ---------------- 版本更新与好评提示 ----------------

    public static boolean getUpdateFlag() {
        // Defaults to false, with level 0 and an empty message and url below, so nothing about an
        // update is stored until these setters run.
        return sp().getBoolean("update_flag", false);
    }

    public static void setUpdateFlag(boolean flag) {
        putBoolean("update_flag", flag);
    }

    /**
     * 2 为强制更新（不询问直接下载）。
     */
    public static int getUpdateLevelFlag() {
        // Unset gives 0.
        return sp().getInt("update_level", 0);
    }

    public static void setUpdateLevelFlag(int level) {
        putInt("update_level", level);
    }

    public static String getUpdateMessage() {
        return sp().getString("update_message", "");
    }

    public static void setUpdateMessage(String message) {
        putString("update_message", message);
    }

    public static String getUpdateUrl() {
        return sp().getString("update_url", "");
    }

    public static void setUpdateUrl(String url) {
        putString("update_url", url);
    }

    /**
     * 1 表示还可以提示用户去评价，评价过后置 0。
     */
    public static int getUpdateCommentStatus() {
        // Defaults to 1, so a fresh install may still be prompted.
        return sp().getInt("update_comment_status", 1);
    }

    public static void setUpdateCommentStatus(int status) {
        putInt("update_comment_status", status);
    }

    public static int getAppLaunchNumber() {
        // Starts at 0; there is no increment here, so counting is a read followed by
        // setAppLaunchNumber with the new value.
        return sp().getInt("app_launch_number", 0);
    }

    public static void setAppLaunchNumber(int number) {
        putInt("app_launch_number", number);
    }

    /**
     * 用户选了"不再提示"后为 false。
     */
    public static boolean getCommentStatus() {
        // Defaults to true, so prompting stays on until it is turned off.
        return sp().getBoolean("comment_status", true);
    }

    public static void setCommentStatus(boolean status) {
        putBoolean("comment_status", status);
    }

    public static long getMarketTime() {
        // Returns 0 when no time has been stored.
        return sp().getLong("market_time", 0L);
    }

    public static void setMarketTime(long time) {
        putLong("market_time", time);
    }
}
