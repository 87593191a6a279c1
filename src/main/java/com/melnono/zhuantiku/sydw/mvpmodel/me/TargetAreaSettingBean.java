package com.melnono.zhuantiku.sydw.mvpmodel.me;

/**
 * 设置目标地区返回的 data；app 里还没有读它的字段。
 */
public class TargetAreaSettingBean {
}
