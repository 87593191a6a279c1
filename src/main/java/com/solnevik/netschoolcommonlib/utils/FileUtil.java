/*
 * Locates and sizes app storage: storageRoot picks the app's external files directory, or the
 * internal files directory when external storage is unavailable, and download paths are built
 * under it. clearFileWithPath empties a directory tree recursively, and the disk-space methods
 * read a StatFs over external storage or, when that is not mounted, over the same root.
 */
package com.solnevik.netschoolcommonlib.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.solnevik.netschoolcommonlib.base.UniApplicationContext;

import java.io.File;

/**
 * 文件与存储空间。下载文件放在应用的外部文件目录（没有外部存储时放在内部文件目录）。
 */
public class FileUtil {

    private static File storageRoot() {
        Context context = UniApplicationContext.getContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, so the fallback
        // keeps callers from getting a null root.
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * 下载文件的完整路径：&lt;存储目录&gt;/dirName/fileName，目录不存在时创建。
     */
    public static String getDownloadFilePath(String dirName, String fileName) {
        File dir = new File(storageRoot(), dirName);
        if (!dir.exists()) {
            // Parent directories are created too, but the file itself is not, so callers get a
            // path to write to: "apk", "a.apk" gives <root>/apk/a.apk.
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * 删除目录里的所有内容（目录本身保留）；传入的是文件时删除该文件。
     */
    public static void clearFileWithPath(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // A directory must be empty before File.delete succeeds, so each child is
                    // emptied first and then deleted.
                    clearFileWithPath(child);
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    private static StatFs statFs() {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : storageRoot();
        // The figures describe the whole volume that holds root, not just the app's own files.
        return new StatFs(root.getPath());
    }

    /**
     * 存储空间的可用字节数。
     */
    public static long getFreeDiskSpace() {
        return statFs().getAvailableBytes();
    }

    /**
     * 存储空间的总字节数。
     */
    public static long getTotalDiskSpace() {
        return statFs().getTotalBytes();
    }
}
