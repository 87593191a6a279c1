/*
 * Contract for a pull-to-refresh header: continuous position updates plus one callback for each
 * refresh state change.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

/**
 * 头部
 */

public interface RefreshHeader {

    void onPositionChange(float currentPos, float lastPos, float refreshHeight, boolean isTouch, State state);

    /**
     * 重置位置
     */
    void reset();

    /**
     * 松开刷新
     */
    void pull();

    /**
     * 正在刷新
     */
    void refreshing();

    /**
     * 结束刷新
     */
    void complete();
}
