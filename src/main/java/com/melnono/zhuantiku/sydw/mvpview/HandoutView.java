/*
 * Callbacks a course handout screen receives: progress bar toggling, the loaded course list, and a
 * failure code.
 */
package com.melnono.zhuantiku.sydw.mvpview;

import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.HandoutBean;

import java.util.List;

/**
 * 课程讲义
 */
public interface HandoutView {
    void showProgressBar();

    void dismissProgressBar();

    void onSetData( List<HandoutBean.Course> data);

    void onLoadDataFailed(int code);
}
