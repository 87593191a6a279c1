/*
 * Static helpers around the running app, all using the application context from
 * UniApplicationContext, with getPackageName feeding the version lookup, the FileProvider
 * authority and the market link.
 */
package com.solnevik.netschoolcommonlib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.solnevik.netschoolcommonlib.base.UniApplicationContext;

import java.io.File;

/**
 * 应用本身：包名、安装下载好的 apk、打开应用市场。
 */
public class AppUtils {

    public static String getPackageName() {
        return UniApplicationContext.getContext().getPackageName();
    }

    /** 应用的版本号（versionName），取不到时为 "" */
    public static String getVersionName() {
        Context context = UniApplicationContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 打开系统安装界面安装 filePath 处的 apk（7.0 起经 FileProvider "&lt;包名&gt;.updatefileprovider" 授权读取）。
     */
    public static void installApp(String filePath) {
        Context context = UniApplicationContext.getContext();
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required because the intent is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, getPackageName() + ".updatefileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 打开应用市场里本应用的页面；没有应用市场时提示并返回 false。
     */
    public static boolean openMarket() {
        Context context = UniApplicationContext.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.showShort("您没有安装应用市场");
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
