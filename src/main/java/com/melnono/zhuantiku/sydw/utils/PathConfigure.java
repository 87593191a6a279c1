/*
 * Resolves the app's storage root once per application context and derives the image cache path
 * from it.
 */
package com.melnono.zhuantiku.sydw.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用的文件目录：根目录为应用的外部文件目录（没有外部存储时为内部文件目录），与 FileUtil 的下载目录相同。
 * 每个 Application 一个。
 */
public class PathConfigure {
    private static PathConfigure sInstance;

    private final Context app;
    private final String rootPath;

    private PathConfigure(Context context) {
        app = context;
        File dir = context.getExternalFilesDir(null);
        // The choice is made once, at construction; if storage becomes available later, the root
        // stays the same until a new instance is built.
        rootPath = (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static synchronized PathConfigure getInstance(Context context) {
        // Any context works: it is reduced to its application context, so an Activity passed in is
        // not the one kept.
        if (sInstance == null || sInstance.app != context.getApplicationContext()) {
            sInstance = new PathConfigure(context.getApplicationContext());
        }
        return sInstance;
    }

    public String getRootPath() {
        return rootPath;
    }

    /**
     * 下载下来的图片（如启动页广告图）放在这里的子目录中，目录由下载时创建。
     */
    public String getImgCachePath() {
        return rootPath + File.separator + "image";
    }
}
