/*
 * Shared helpers that start MainTabActivity the way its newIntent does from another activity,
 * switch tabs, click a view, and fetch the screen that click opened. launch() builds a plain
 * caller activity, lets newIntent start from it, and sets up MainTabActivity with the captured
 * intent. tap() builds on click(), which first lets the click-debounce interval pass.
 */
package com.melnono.zhuantiku.sydw.business.main;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melnono.zhuantiku.sydw.R;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 主界面测试共用：如登录后一样经 newIntent 打开主界面；切页签、点其中一项，取因此打开的界面。 */
public final class MainTabTestSupport {
    private MainTabTestSupport() {
    }

    public static MainTabActivity start() {
        return launch().get();
    }

    /** 打开主界面并切到第 tab 页，等该页的视图建好（"我的"页等 rl_account_info，其余等 iv_message） */
    public static ActivityController<MainTabActivity> open(int tab) throws Exception {
        ActivityController<MainTabActivity> main = launch();
        main.get().mTabHost.setCurrentTab(tab);
        int root = tab == 2 ? R.id.rl_account_info : R.id.iv_message;
        waitUntil("tab " + tab, () -> main.get().findViewById(root) != null);
        return main;
    }

    private static ActivityController<MainTabActivity> launch() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainTabActivity.newIntent(caller);
        shadowOf(caller).getNextStartedActivityForResult();     // 同一次启动也记在带请求码的记录里（-1）
        // The captured intent is used as is, so every extra newIntent set reaches MainTabActivity.
        return Robolectric.buildActivity(MainTabActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    /** 点第 tab 个页签，等页里 id 那一项出现后点它（先过了防连点的间隔） */
    public static void click(MainTabActivity main, int tab, int id) throws Exception {
        main.mTabHost.setCurrentTab(tab);     // Robolectric 的 TabHost 替身不画页签条：即页签被点时所做
        waitUntil("view " + id, () -> main.findViewById(id) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(id).performClick();
    }

    /** 同 click，并返回主界面因此打开的界面的 Intent（也从带请求码的记录里取走） */
    public static Intent tap(MainTabActivity main, int tab, int id) throws Exception {
        click(main, tab, id);
        // peek leaves the intent in place; both records are then drained, so the intent returned
        // is gone and the next tap starts clean.
        waitUntil("screen opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        shadowOf(main).getNextStartedActivityForResult();
        return shadowOf(main).getNextStartedActivity();
    }
}
