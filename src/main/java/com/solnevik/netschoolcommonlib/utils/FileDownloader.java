/*
 * Blocking download of one file with OkHttp: the body streams into path + ".tmp" and is renamed to
 * the target only after it has been read in full, and every outcome is returned as a boolean.
 */
package com.solnevik.netschoolcommonlib.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步下载一个文件（在调用线程里执行，不要在主线程调用）。
 */
public class FileDownloader {
    /**
     * One client is shared by all calls, so its connections and thread pool are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 先写到 localPath.tmp，完整下载后再改名为 localPath；失败时不留下文件，返回 false。
     */
    public static boolean download(String url, String localPath) {
        File target = new File(localPath);
        File tmp = new File(localPath + ".tmp");
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                // An HTTP error status counts as failure, and nothing has been written to disk at
                // this point.
                if (!response.isSuccessful() || response.body() == null) {
                    return false;
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            // renameTo returns false when the file cannot be moved into place, and that value is
            // returned as the result.
            return tmp.renameTo(target);
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.e("download failed: " + url + ", " + e);
            tmp.delete();
            return false;
        }
    }
}
