/*
 * Listener for video buffering progress, with separate hooks for before, during and after
 * buffering.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

/**
 * 视频缓冲进度监听
 */

public interface OnProgressListener {

    void preProgress(long mDelay);

    void onProgress(float mBuffer);

    void postProgress(long mDelay, boolean isPlayer);
}
