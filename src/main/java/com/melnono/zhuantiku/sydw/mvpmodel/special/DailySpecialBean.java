package com.melnono.zhuantiku.sydw.mvpmodel.special;

import java.io.Serializable;

/**
 * 每日特训推荐（getDailyList 的 data），经 Intent 传给 DailySpecialActivity。
 */
public class DailySpecialBean implements Serializable {
}
