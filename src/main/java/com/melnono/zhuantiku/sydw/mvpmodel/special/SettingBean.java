/*
 * Request body listing the module ids picked for daily training.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.special;

import java.util.List;

/**
 * 提交每日特训配置的请求体：选中的模块（知识点树 0 级）id。
 */
public class SettingBean {
    public List<Integer> points;
}
