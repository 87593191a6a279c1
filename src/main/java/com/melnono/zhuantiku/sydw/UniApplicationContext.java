/*
 * Extends the shared library's global context with one process-wide flag that tells whether the
 * package download is running; it is volatile, so other threads see each write at once.
 */
package com.melnono.zhuantiku.sydw;

/**
 * 应用的全局 Context（即公共库的那个），另记题包下载服务是否在下载。
 */
public class UniApplicationContext extends com.solnevik.netschoolcommonlib.base.UniApplicationContext {
    private static volatile boolean downloading;

    public static void setDownloading(boolean isDownloading) {
        downloading = isDownloading;
    }

    public static boolean isDownloading() {
        return downloading;
    }
}
