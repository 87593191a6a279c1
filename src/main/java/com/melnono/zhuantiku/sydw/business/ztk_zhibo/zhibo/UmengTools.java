/*
 * Holds the page and event names used with Umeng analytics, plus static wrappers that pass each
 * call straight to MobclickAgent without adding any logic. Page tracking works in pairs:
 * onPageStart and onPageEnd should be called with the same id, and onResume and onPause should be
 * called from the matching activity lifecycle callbacks.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengTools {
    // 广告界面
    public static final String ADVERTISE = "Advertise";
    // 解析界面
    public static final String ANALYTICAL = "Analytical";
    // 猜分界面
    public static final String GUFEN = "GuFen";
    public static final String SAOYISAO = "Saoyisao";
    // 模考预测
    public static final String FORECAST = "Forecast";
    // 真题界面
    public static final String REAL = "RealQuestion";
    // 搜索界面
    public static final String SEARCH = "Search";
    // 转超界面
    public static final String ZHUANCHAO = "ZhuanChao";
    // 强化界面
    public static final String STRENGTHEN = "Strengthen";
    // 精彩界面
    public static final String JINGCAI = "JingCai";
    // 估分界面
    public static final String ESTSCORE = "EstimateScore";
    public static final String LESSON = "LESSON";
    //测评
    public static final String ASSESS = "assess";
    //运动
    public static final String SPORTS = "sports";
    //打卡
    public static final String SIGN = "sign";
    //训练
    public static final String TRAINING = "training";
    //注册
    public static final String REGISTER= "register";


    /**
     * Counts one occurrence of the named event, with no attributes.
     */
    public static void onEvent(Context context, String even) {
        MobclickAgent.onEvent(context, even);
    }

    /**
     * Records the same kind of event and sends each map entry as an attribute key and value.
     */
    public static void onEvent(Context context, String even, HashMap<String, String> map) {
        MobclickAgent.onEvent(context, even, map);
    }

    /**
     * Starts timing a page; the id must match the later onPageEnd call.
     */
    public static void onPageStart(String id) {
        MobclickAgent.onPageStart(id);
    }

    public static void onPageEnd(String id) {
        MobclickAgent.onPageEnd(id);
    }

    /**
     * Should be paired with onPause so the library can measure the session.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
