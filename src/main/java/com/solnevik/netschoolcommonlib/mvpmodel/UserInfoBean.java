/*
 * Serializable plain holder of the signed-in user's fields: session token, numeric ids, names and
 * contact strings.
 */
package com.solnevik.netschoolcommonlib.mvpmodel;

import java.io.Serializable;

/**
 * 登录用户信息，UserInfoUtil.setUserInfo 把它写入内存和 SpUtils。
 */
public class UserInfoBean implements Serializable {
    public String token;
    public int id;
    public String uname;
    public int area;
    public String areaName;
    public String nick;
    public String mobile;
    public String email;
    public String avatar;
}
