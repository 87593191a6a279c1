package com.melnono.zhuantiku.sydw.business.ztk_zhibo.lessonvideo;

/**
 * Callbacks from the download engine. OffLineCourse registers itself but acts only on
 * onDLFinished.
 */
public interface OnDLVodListener {
    /**
     * 准备下载
     * @param downID 下载ID
     */
    void onDLPrepare(String downID);

    /**
     * 下载中的进度
     * @param downID 下载ID
     * @param progress 进度值
     */
    void onDLProgress(String downID, int progress);

    /**
     * 下载完成
     * @param downID 下载ID
     */
    void onDLFinished(String downID);

    /**
     * 下载的系统通知
     * @param errorCode : 错误码
     */
    void onDLNotification(int errorCode);


}
