/*
 * Singleton queue of file downloads. addDownloadTask reserves the target path in runningPaths and
 * queues a job on the single worker thread. The job either reports an existing file or runs
 * download, and it releases the path in finally so the same path can be queued again later.
 * download streams the response into path + ".tmp", reports start, progress, success or failure to
 * the listener, and renames the temp file into place only after the whole body has been read.
 */
package com.solnevik.netschoolcommonlib.utils;

import com.solnevik.netschoolcommonlib.listener.OnFileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台下载任务（一个下载线程，任务依次执行），进度与结果通过 OnFileDownloadListener 在下载线程回调。
 * 同一个保存路径已在下载时，新加的任务被忽略。
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Used by both the caller's thread and the worker, so it is only touched under its own lock.
     */
    private final Set<String> runningPaths = new HashSet<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * useExisting 为 true 且 filePath 处已有文件时不再下载，直接回调 onSuccess。
     * 返回任务是否被接受。
     */
    public boolean addDownloadTask(final DownloadBaseInfo info, final String filePath,
                                   final OnFileDownloadListener listener, final boolean useExisting) {
        synchronized (runningPaths) {
            // add returns false for a path that is already reserved, so a second request for the
            // same file is rejected while the first is queued or running.
            if (!runningPaths.add(filePath)) {
                return false;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (useExisting && FileUtil.isFileExist(filePath)) {
                        listener.onSuccess(info, filePath);
                    } else {
                        download(info, filePath, listener);
                    }
                } finally {
                    synchronized (runningPaths) {
                        runningPaths.remove(filePath);
                    }
                }
            }
        });
        return true;
    }

    private void download(DownloadBaseInfo info, String filePath, OnFileDownloadListener listener) {
        File target = new File(filePath);
        File temp = new File(filePath + ".tmp");
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        listener.onStart(info);
        try {
            // execute blocks, which is acceptable here because this runs on the worker thread.
            Response response = client.newCall(new Request.Builder().url(info.downloadUrl).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    listener.onFailed(info);
                    return;
                }
                // contentLength is -1 when the length is unknown, which keeps percent at 0 below.
                int total = (int) response.body().contentLength();
                info.fileSize = total;
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buf = new byte[8192];
                    int current = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        current += n;
                        // The multiplication is done in long to avoid int overflow, so 5,000,000
                        // of 20,000,000 bytes gives 25, and the listener is called only when the
                        // whole percentage changes.
                        int percent = total > 0 ? (int) (current * 100L / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.onProgress(info, percent, current, total);
                        }
                    }
                } finally {
                    out.close();
                }
                // The target appears only after a complete write, so a failed download never
                // leaves a partial file at filePath.
                if (!temp.renameTo(target)) {
                    throw new IOException("rename failed: " + temp);
                }
            } finally {
                response.close();
            }
            listener.onSuccess(info, filePath);
        } catch (Exception e) {
            LogUtils.e("download failed: " + info.downloadUrl + ", " + e);
            // Any exception here, including one thrown by a listener callback such as onSuccess,
            // deletes both files and reports onFailed.
            target.delete();
            temp.delete();
            listener.onFailed(info);
        }
    }
}
