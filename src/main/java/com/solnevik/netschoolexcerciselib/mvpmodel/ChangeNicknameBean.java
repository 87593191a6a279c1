package com.solnevik.netschoolexcerciselib.mvpmodel;

/**
 * 修改昵称（PUT u/v1/users/nick）的返回数据；调用方只看返回码，不读其内容。
 */
public class ChangeNicknameBean {
}
