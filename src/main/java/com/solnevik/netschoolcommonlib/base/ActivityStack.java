/*
 * Keeps an ordered list of the Activities that have been created and not yet destroyed, fed by
 * lifecycle callbacks, so code anywhere can find an Activity by class or close all of them. The
 * list is in creation order, so its end holds the newest Activity. Only the created and destroyed
 * callbacks change state, and the others are empty.
 */
package com.solnevik.netschoolcommonlib.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存活的 Activity（创建时入栈，销毁时出栈）。Application 注册它为生命周期回调，
 * 所以每个界面都在栈里，不止 BaseActivity 的子类。
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static ActivityStack instance;
    private static Context instanceApp;
    /**
     * Each Activity is held strongly until onActivityDestroyed removes its entry.
     */
    private final List<Activity> activities = new ArrayList<>();

    /**
     * 每个 Application（UniApplicationContext）一个栈。
     */
    public static synchronized ActivityStack getInstance() {
        Context app = UniApplicationContext.getContext();
        // A changed application context yields a fresh, empty stack, and whatever the old stack
        // recorded is dropped. Before setContext has run, both the cached context and the lookup
        // are null, so they match.
        if (instance == null || instanceApp != app) {
            instance = new ActivityStack();
            instanceApp = app;
        }
        return instance;
    }

    /**
     * 最近创建的、属于该类的 Activity；没有则为 null。
     */
    public Activity getActivity(Class<?> cls) {
        // Scans from the newest entry and matches the exact class only, so subclasses of cls are
        // not returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == cls) {
                return activities.get(i);
            }
        }
        return null;
    }

    /**
     * 结束栈里所有的 Activity（从栈顶开始）。
     */
    public void finishAllActivity() {
        // The loop runs over a copy, so it is not disturbed if the list changes while it runs.
        List<Activity> copy = new ArrayList<>(activities);
        for (int i = copy.size() - 1; i >= 0; i--) {
            if (!copy.get(i).isFinishing()) {
                copy.get(i).finish();
            }
        }
        // The list is cleared at once, so later destroy callbacks find nothing to remove.
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
