package com.melnono.zhuantiku.sydw.mvpmodel.account;

import com.solnevik.netschoolcommonlib.mvpmodel.UserInfoBean;

/**
 * 注册、登录、完善信息返回的用户信息，交给 UserInfoUtil.setUserInfo 保存。
 */
public class SydwUserInfoBean extends UserInfoBean {
}
