/*
 * Holds a single Context for the whole process in a static field.
 */
package com.solnevik.netschoolcommonlib.base;

import android.content.Context;

/**
 * 全局的 Application Context；UniApplicationLike.onCreate 里设置，之后任何地方都可以取。
 */
public class UniApplicationContext {
    private static Context sContext;

    public static void setContext(Context context) {
        // Stores the application context when one exists, so an Activity passed in is not the
        // object kept. context must be non-null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
