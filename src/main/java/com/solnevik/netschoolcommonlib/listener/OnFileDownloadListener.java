/*
 * Callbacks for a file download, each given the DownloadBaseInfo it concerns; onSuccess also
 * receives the path where the file was saved.
 */
package com.solnevik.netschoolcommonlib.listener;

import com.solnevik.netschoolcommonlib.utils.DownloadBaseInfo;

/**
 * DownloadManager 的下载回调，都在下载线程里调用；要改界面请自己切回主线程。
 */
public interface OnFileDownloadListener {
    void onStart(DownloadBaseInfo baseInfo);

    /**
     * percent 为 0~100；currentCount/totalCount 为已下载和总字节数（总数未知时为 -1）。
     */
    void onProgress(DownloadBaseInfo baseInfo, int percent, int currentCount, int totalCount);

    void onCancel(DownloadBaseInfo baseInfo);

    void onSuccess(DownloadBaseInfo baseInfo, String mFileSavePath);

    void onFailed(DownloadBaseInfo baseInfo);
}
