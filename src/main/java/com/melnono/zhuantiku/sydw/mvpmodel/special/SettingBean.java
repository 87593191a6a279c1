package com.melnono.zhuantiku.sydw.mvpmodel.special;

/**
 * 提交每日特训配置的请求体；app 里还没有写它的字段。
 */
public class SettingBean {
}
