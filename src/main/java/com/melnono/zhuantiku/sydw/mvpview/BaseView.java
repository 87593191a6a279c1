package com.melnono.zhuantiku.sydw.mvpview;

/**
 * 统一接口
 * Mvp中的View
 */
public interface BaseView {
    /**
     * 显示进度条
     */
    void showProgressBar();

    /**
     * 关闭进度条
     */
    void dismissProgressBar();

    /**
     * 加载异常的视图
     */
    void onLoadDataFailed();

    /**
     * 刷新数据
     */
    void onSetData(Object data);

}
