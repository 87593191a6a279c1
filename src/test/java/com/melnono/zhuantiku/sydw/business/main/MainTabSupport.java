package com.melnono.zhuantiku.sydw.business.main;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 像应用一样打开主界面（MainTabActivity.newIntent）并点到第 tab 页；页面的视图建好才返回。 */
public final class MainTabSupport {
    private MainTabSupport() {
    }

    public static ActivityController<MainTabActivity> open(int tab) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainTabActivity.newIntent(caller, tab);
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        // Robolectric 的 TabHost 不画底栏按钮，点底栏即选中该页
        ((TabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        int root = tab == 2 ? com.melnono.zhuantiku.sydw.R.id.rl_account_info : com.melnono.zhuantiku.sydw.R.id.iv_message;
        waitUntil("tab " + tab, () -> main.get().findViewById(root) != null);
        return main;
    }
}
