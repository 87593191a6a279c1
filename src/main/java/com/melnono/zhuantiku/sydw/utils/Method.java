/*
 * Guards UI work against an Activity that is null, finishing or destroyed.
 */
package com.melnono.zhuantiku.sydw.utils;

import android.app.Activity;
import android.os.Build;

import com.melnono.zhuantiku.sydw.base.BaseActivity;

public class Method {

    /**
     * 判断Activity是否Destroy
     *
     * @param activity
     * @return
     */
    public static boolean isActivityFinished(final Activity activity) {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone; a null
        // activity counts as finished.
        return null == activity || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    /**
     * 只有不是destroy状态下才执行线程
     *
     * @param activity
     * @param runnable
     */
    public static void runOnUiThread(BaseActivity activity, Runnable runnable) {
        // The runnable is dropped, not queued, when the activity is already finishing or
        // destroyed.
        if (isActivityFinished(activity))
            return;
        activity.runOnUiThread(runnable);
    }

}
