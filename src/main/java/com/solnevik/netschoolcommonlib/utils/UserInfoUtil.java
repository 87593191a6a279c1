/*
 * Keeps the current user's token, id and name in static fields backed by SpUtils storage: init
 * loads them from storage, setUserInfo copies a login result into both places, and clearUserInfo
 * resets both.
 */
package com.solnevik.netschoolcommonlib.utils;

import com.solnevik.netschoolcommonlib.mvpmodel.UserInfoBean;

public class UserInfoUtil {
    public static String token;
    public static int userId;
    public static String userName;
    public static String userAgent;

    /**
     * 初始化信息。 从sp里面拿数据初始化。
     */
    public static void init(){
        // Until init runs, the fields hold Java defaults: null strings and a userId of 0. On
        // Android this property holds the system HTTP user agent; elsewhere it may be null.
        userAgent = System.getProperty("http.agent");
        token = SpUtils.getToken();
        userId = SpUtils.getUid();
        userName = SpUtils.getUname();
    }

    public static void setUserInfo(UserInfoBean userDTO) {
        // A null bean is ignored, and the previous user state stays as it was.
        if (userDTO == null) {
            return;
        }
        if (userDTO != null) {
            UserInfoUtil.token = userDTO.token;
            UserInfoUtil.userId = userDTO.id;
            UserInfoUtil.userName = userDTO.uname;
            SpUtils.setArea(userDTO.area);
            SpUtils.setLoginState(true);
            SpUtils.setNick(userDTO.nick);
            SpUtils.setToken(userDTO.token);
            SpUtils.setUid(userDTO.id);
            SpUtils.setUname(userDTO.uname);

            SpUtils.setAreaname(userDTO.areaName);
            SpUtils.setMobile(userDTO.mobile);
            SpUtils.setEmail(userDTO.email);
            SpUtils.setAvatar(userDTO.avatar);

        }

    }

    public static void clearUserInfo() {
        // These reset values, an empty token and an id of -1, are what init reads back from
        // storage after logout.
        UserInfoUtil.token = "";
        UserInfoUtil.userId = -1;
        SpUtils.setToken("");
        SpUtils.setUid(-1);
        SpUtils.setArea(-9999);
        SpUtils.setLoginState(false);
        SpUtils.setNick("");
        SpUtils.setUname("");
        SpUtils.setAreaname("");
        SpUtils.setMobile("");
        SpUtils.setEmail("");
        SpUtils.setAvatar("");

    }

}
