/*
 * Shows short toasts, returning quietly for a null context or null or empty text, and always
 * through the application context so the toast holds no reference to an Activity.
 */
package com.solnevik.netschoolcommonlib.utils;

import android.content.Context;
import android.widget.Toast;

import com.solnevik.netschoolcommonlib.base.UniApplicationContext;

/**
 * 短时提示。空文本不提示。
 */
public class ToastUtils {

    public static void showShort(CharSequence msg) {
        showShort(UniApplicationContext.getContext(), msg);
    }

    public static void showShort(Context context, CharSequence msg) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
