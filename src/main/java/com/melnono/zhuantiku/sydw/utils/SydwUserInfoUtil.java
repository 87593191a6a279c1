/*
 * Combines the common library's logout clean-up with removal of this app's exam settings, so
 * callers need only one call.
 */
package com.melnono.zhuantiku.sydw.utils;

import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;

/**
 * 本应用的登录用户信息：公共的那部分在 UserInfoUtil，本应用另有用户的考试设置（SydwSpUtils）。
 */
public class SydwUserInfoUtil {

    /**
     * 退出登录：登录信息和该用户的考试设置一起清掉。
     */
    public static void clearUserInfo() {
        UserInfoUtil.clearUserInfo();
        SydwSpUtils.clearUserConfig();
    }
}
