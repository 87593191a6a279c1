/*
 * Covers app launch through SplashActivity. Both the manifest launcher and a ztk link resolve to
 * it. It asks for permission to write external storage, then routes to the guide on first run, to
 * login when logged out, or to MainTabActivity when logged in. Main caches the splash advert,
 * which the next launch shows with a countdown and opens on tap. setUp starts the Backend and
 * points the app at it. launch() opens the launcher screen and grants the permission when it is
 * asked for, and next() waits for a screen to start another and builds that one, which is how each
 * test walks from screen to screen.
 */
package com.melnono.zhuantiku.sydw.business.guide;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.support.v4.app.FragmentActivity;
import android.widget.TabHost;
import android.widget.TextView;

import backend.Backend;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.login.LoginByPasswordActivity;
import com.melnono.zhuantiku.sydw.business.main.HomeFragment;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.me.ActionDetailActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.melnono.zhuantiku.sydw.utils.PathConfigure;
import com.melnono.zhuantiku.sydw.utils.PrefStore;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;
import com.solnevik.netschoolexcerciselib.activity.AthleticHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

/** 从清单里的启动入口或 ztk 链接启动：存储权限、启动页广告（倒计时、跳过、点开）、首次的引导页、登录或主界面。 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // The backend must be running before the app is pointed at it, and both steps come before
        // any launch.
        Backend.start();
        Backend.pointApp();
    }

    /** 像桌面那样按 MAIN/LAUNCHER 找到入口界面并打开，再允许它请求的存储权限 */
    private static Activity launch() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If the permission was already granted, no request is made, so the grant steps below are
        // skipped.
        boolean granted = RuntimeEnvironment.getApplication().checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        Activity splash = open(intent);
        if (granted) {
            return splash;
        }
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(splash).getNextStartedActivity(); // 系统的权限对话框
        // The permission is granted first so that the app's own check agrees with the result
        // passed in next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer permission requests, so the callback is invoked directly
        // with the recorded request code.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        return splash;
    }

    private static Activity open(Intent intent) throws Exception {
        // The class named in the intent's component is loaded as an Activity, so open() works for
        // any screen an intent resolves to.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 等 from 打开下一个界面，并把它打开 */
    private static Activity next(Activity from) throws Exception {
        // peek leaves the intent queued, and the get below consumes it, so a later call sees only
        // the intents started after it.
        waitUntil("next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return open(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void firstRunShowsGuideThenLogin() throws Exception {
        Activity splash = launch();
        Activity guide = next(splash);
        assertTrue(guide instanceof GuideActivity);
        // The splash finishes itself once it has handed off to the next screen.
        assertTrue(splash.isFinishing());

        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        View start = guide.findViewById(R.id.tv_guide_start);
        // Starting from page 1, the start button must still be gone before each move; it may
        // appear only after the last page is reached.
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            assertEquals(View.GONE, start.getVisibility());
            pager.setCurrentItem(i);
        }
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(next(guide) instanceof LoginByPasswordActivity);
        // Pressing start clears the first-run flag, so later launches skip the guide.
        assertFalse(PrefStore.getGuideFirstRun());
    }

    @Test
    public void skipGoesToLoginAtOnce() throws Exception {
        PrefStore.setGuideFirstRun(false);
        Activity splash = launch();
        // Half a second in, the countdown must not yet have started any screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        splash.findViewById(R.id.splash_tv_jump).performClick();
        assertTrue(next(splash) instanceof LoginByPasswordActivity);
        // 倒计时已取消，不会再跳一次
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void loggedInGoesToMainWhichCachesTheAdvertShownAndOpenedNextLaunch() throws Exception {
        login();
        PrefStore.setGuideFirstRun(false);
        Activity main = next(launch());
        assertTrue(main instanceof MainTabActivity);
        // Main fetches the splash advert in the background; the config naming the image file shows
        // the cache has been written.
        waitUntil("splash advert cached", () -> PrefStore.getSplashConfig().contains("splash-31.png"));
        File image = new File(PathConfigure.getInstance(main).getImgCachePath(), "splash/splash-31.png");
        // The cached file must start with the PNG signature, which shows real image bytes were
        // saved.
        assertEquals(0x89504e47, new DataInputStream(new FileInputStream(image)).readInt()); // PNG
        main.finish();

        Activity splash = launch();
        TextView jump = (TextView) splash.findViewById(R.id.splash_tv_jump);
        // On the second launch the cached advert is shown, and its countdown text must reach "3s
        // 跳过".
        waitUntil("countdown", () -> jump.getText().toString().equals("3s 跳过"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.img_splash).getVisibility());
        splash.findViewById(R.id.img_splash).performClick();
        // Tapping the advert starts its target with the advert's title and url, and the splash
        // finishes.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActionDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("备考季开屏", intent.getStringExtra("activityTitle"));
        assertTrue(intent.getStringExtra("url").endsWith("h5/active/31"));
        assertTrue(splash.isFinishing());
        // Building the target checks that the intent's extras are enough to start it.
        open(intent);
    }

    @Test
    public void arenaAdvertOpensOverMain() throws Exception {
        login();
        PrefStore.setGuideFirstRun(false);
        // Only adverts placed on the splash are retargeted to the arena link, before main caches
        // the config.
        Backend.server().store.ads.stream().filter(a -> "splash".equals(a.place)).forEach(a -> a.target = "ztk://arena/home");
        next(launch()).finish();
        waitUntil("splash advert cached", () -> PrefStore.getSplashConfig().contains("ztk://arena/home"));
        Activity splash = launch();
        waitUntil("advert", () -> splash.findViewById(R.id.img_splash).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.img_splash).performClick();
        // 竞技场返回时回到开在它下面的主界面（Robolectric 先给后开的）
        assertEquals(AthleticHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Two starts are recorded for the tap: the arena screen first, then main.
        assertEquals(MainTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLoginThenMainTabs() throws Exception {
        PrefStore.setGuideFirstRun(false);
        Activity loginScreen = next(launch());
        ((EditText) loginScreen.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) loginScreen.findViewById(R.id.et_password)).setText("123456");
        // The backend must map the token this login produces to user 1001, and SpUtils must report
        // the user as logged in.
        loginScreen.findViewById(R.id.tv_loginconfirm).performClick();
        Activity main = next(loginScreen);
        assertTrue(main instanceof MainTabActivity);
        assertEquals(1001, Backend.server().store.userOf(UserInfoUtil.token).id);
        assertTrue(SpUtils.getLoginState());
        // Robolectric 的 TabHost 把各页记在 shadow 里（TabWidget 不放标签视图）
        ShadowTabHost tabs = shadowOf((TabHost) main.findViewById(android.R.id.tabhost));
        // Each of the three tabs' indicator must show its own tag as the tab_title text.
        for (String name : new String[]{"练习", "听课", "我的"}) {
            View indicator = shadowOf(tabs.getSpecByTag(name)).getIndicatorAsView();
            assertEquals(name, ((TextView) indicator.findViewById(R.id.tab_title)).getText().toString());
        }
        assertEquals("练习", tabs.getCurrentTabSpec().getTag());
        // The practice tab is hosted by a HomeFragment found under the same tag.
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("练习") instanceof HomeFragment);
    }

    @Test
    public void linkPassesTheSplashToMainWhichOpensTheCourseWithItsStatus() throws Exception {
        login();
        PrefStore.setGuideFirstRun(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE); // 首次启动时已允许
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ztk://course?rid=5002&NetClassId=5002&Status=1"));
        // 系统按清单里的 intent-filter 找到接这个链接的界面
        link.setComponent(link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        assertEquals(SplashActivity.class.getName(), link.getComponent().getClassName());
        // The link's NetClassId and Status reach main through the splash, and main then opens
        // BuyDetailsActivity itself.
        Activity main = next(open(link));
        assertTrue(main instanceof MainTabActivity);
        Activity detail = next(main);
        assertTrue(detail instanceof BuyDetailsActivity);
        WebView page = (WebView) detail.findViewById(R.id.wb_buy_lesson);
        // The course page address is the backend base URL followed by the course path for
        // NetClassId 5002.
        assertEquals(Backend.server().baseUrl() + "c/v1/courses/5002", shadowOf(page).getLastLoadedUrl());
        // Robolectric 的 WebView 不加载页面，这里替它报告加载完：Status 1 即弹出提示
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The dialog closes by itself, and waiting lets the main looper run until it does.
        waitUntil("pop-up closes after 1 s", () -> !popup.isShowing());
    }
}
