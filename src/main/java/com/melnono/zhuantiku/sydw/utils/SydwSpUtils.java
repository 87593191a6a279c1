/*
 * Wraps app-specific preferences in the shared "common_settings" file, partly by delegating to
 * SpUtils and partly through keys of its own. The area id and city name live in SpUtils. The
 * province id, question count, course sort, one-time tip flags and default address are stored
 * here. Update and rating state are pure pass-throughs to SpUtils. Writes use apply, so they
 * finish asynchronously, and the getters supply defaults when a key is absent.
 */
package com.melnono.zhuantiku.sydw.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.netschoolcommonlib.base.UniApplicationContext;
import com.solnevik.netschoolcommonlib.utils.SpUtils;

/**
 * 本应用自己的设置，与 SpUtils 同在应用的设置文件里：用户的目标考试地区与题量（退出登录时清掉；地区即 SpUtils 的
 * area / area_name，登录时随用户信息存下）、
 * 我的课程的排序、各处"只提示一次"的标记。版本更新与好评提示的状态就是 SpUtils 里的那几项。
 */
public class SydwSpUtils {
    private static final String SP_NAME = "common_settings";

    private static SharedPreferences sp() {
        return UniApplicationContext.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // ---------------- 用户的考试设置 ----------------

    /**
     * 目标考试地区（市）id，未选时为 0（全国；SpUtils 未设置时为 -9999）。
     */
    public static int getUserArea() {
        // Math.max folds any negative stored id, the unset value -9999 included, into 0; for
        // example, -9999 gives 0 and 110 stays 110.
        return Math.max(SpUtils.getArea(), 0);
    }

    public static void setUserArea(int areaId) {
        SpUtils.setArea(areaId);
    }

    /**
     * 目标考试地区所在省的 id，未选时为 0。
     */
    public static int getUserAreaPid() {
        // Stored only in this class, unlike the area id kept in SpUtils.
        return sp().getInt("user_area_pid", 0);
    }

    public static void setUserAreaPid(int areaPid) {
        sp().edit().putInt("user_area_pid", areaPid).apply();
    }

    public static String getUserCity() {
        // An empty stored name falls back to 全国; a non-empty one is returned exactly as stored.
        return SpUtils.getAreaname().isEmpty() ? "全国" : SpUtils.getAreaname();
    }

    public static void setUserCity(String city) {
        SpUtils.setAreaname(city);
    }

    /**
     * 专项练习每次的题量（10、15 或 20），未设置时为 10。
     */
    public static int getUserQcount() {
        // There is no range check: any int stored by setUserQcount is returned as is.
        return sp().getInt("user_qcount", 10);
    }

    public static void setUserQcount(int qcount) {
        sp().edit().putInt("user_qcount", qcount).apply();
    }

    /**
     * 退出登录：地区与题量回到未设置（地区由 UserInfoUtil.clearUserInfo 清掉）。
     */
    public static void clearUserConfig() {
        // Both removals share one editor, so they are applied together; afterwards the getters
        // return 0 and 10.
        sp().edit().remove("user_area_pid").remove("user_qcount").apply();
    }

    // ---------------- 我的课程的排序（名称与请求参数成对保存） ----------------

    public static String getCommentMINE_PAIXU() {
        // The default sort name pairs with order 0 from getCommentMINE_PAIXUORIDER, so set the two
        // together or they will disagree.
        return sp().getString("mine_course_sort", "全部课程");
    }

    public static void setCommentMINE_PAIXU(String sortName) {
        sp().edit().putString("mine_course_sort", sortName).apply();
    }

    /**
     * 0 全部，1 未开始，2 进行中，3 已结束。
     */
    public static int getCommentMINE_PAIXUORIDER() {
        return sp().getInt("mine_course_order", 0);
    }

    public static void setCommentMINE_PAIXUORIDER(int order) {
        // Nothing here limits order to 0 through 3.
        sp().edit().putInt("mine_course_order", order).apply();
    }

    // ---------------- 只提示一次的标记：true 表示还要提示 ----------------

    /**
     * 我的课程里隐藏课程的提示。
     */
    public static boolean getYcxianshi() {
        // The default true means a fresh install shows the tip; callers store false once it has
        // been shown.
        return sp().getBoolean("hide_course_tip", true);
    }

    public static void setYcxianshi(boolean show) {
        sp().edit().putBoolean("hide_course_tip", show).apply();
    }

    /**
     * 播放页横屏的目录提示。
     */
    public static boolean getSuggestHpML() {
        return sp().getBoolean("suggest_hp_ml", true);
    }

    public static void setSuggestHpMl(boolean show) {
        sp().edit().putBoolean("suggest_hp_ml", show).apply();
    }

    /**
     * 播放页横屏的互动提示。
     */
    public static boolean getSuggestHpHD() {
        return sp().getBoolean("suggest_hp_hd", true);
    }

    public static void setSuggestHpHD(boolean show) {
        sp().edit().putBoolean("suggest_hp_hd", show).apply();
    }

    // ---------------- 默认收货地址（选择地址页在自己的记录缺项时用） ----------------

    public static String getMorenname() {
        // Each address part defaults to the empty string when no address was ever stored.
        return sp().getString("default_address_name", "");
    }

    public static String getMorenphone() {
        return sp().getString("default_address_phone", "");
    }

    public static String getMorenprovince() {
        return sp().getString("default_address_province", "");
    }

    public static String getMorencity() {
        return sp().getString("default_address_city", "");
    }

    public static String getMorenaddress() {
        return sp().getString("default_address_detail", "");
    }

    /** 订单页取到的默认收货地址 */
    public static void setMorenAddress(String name, String phone, String province, String city, String address) {
        // One editor and one apply, so all five parts are stored together rather than one at a
        // time.
        sp().edit().putString("default_address_name", name).putString("default_address_phone", phone)
                .putString("default_address_province", province).putString("default_address_city", city)
                .putString("default_address_detail", address).apply();
    }

    // ---------------- 版本更新与好评提示：SpUtils 的同名设置 ----------------

    public static boolean getUpdateFlag() {
        // Pure pass-through; the behaviour and defaults come from SpUtils.
        return SpUtils.getUpdateFlag();
    }

    public static int getUpdateLevelFlag() {
        return SpUtils.getUpdateLevelFlag();
    }

    public static String getUpdateMessage() {
        return SpUtils.getUpdateMessage();
    }

    public static String getUpdateUrl() {
        return SpUtils.getUpdateUrl();
    }

    public static int getUpdateCommentStatus() {
        return SpUtils.getUpdateCommentStatus();
    }

    public static void setUpdateCommentStatus(int status) {
        SpUtils.setUpdateCommentStatus(status);
    }
}
