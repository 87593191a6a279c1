/*
 * Exercises the rows of the main screen's tab 2 in Robolectric against a local BackendServer:
 * target area, two switches, question count, action centre, about, service phone and a hidden
 * server-settings row. setUp logs in and opens that tab before every test, so server and main are
 * fresh for each one. Each test clicks a row and rebuilds the started activity from the recorded
 * intent. It acts in that activity, then checks the UI and what the server's store or the app's
 * preferences hold afterwards. The helpers at the end read text, city names and background icon
 * resources from views.
 */
package com.melnono.zhuantiku.sydw.business.me;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.UID;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.login.LoginByPasswordActivity;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.main.MainTabTestSupport;
import com.melnono.zhuantiku.sydw.utils.SydwSpUtils;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** “我的”页各栏：目标地区、两个开关、题量、活动中心、关于、客服电话、隐藏的服务器设置。 */
@RunWith(RobolectricTestRunner.class)
public class MeRowsTest {
    /**
     * Server returned by login(); the app writes to its store during each test.
     */
    private BackendServer server;
    /**
     * Main screen opened at tab 2 in setUp; tests that need a later state open a new one instead
     * of reusing this.
     */
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        server = login();
        main = MainTabTestSupport.open(2).get();
    }

    /** 登录后显示账号的地区；选的地区存到替身并显示，退出登录清掉，再登录时随用户信息带回 */
    @Test
    public void targetAreaIsTheAccountsAndComesBackAtTheNextLogin() throws Exception {
        // The area shown right after login comes from the account data the server returns, not
        // from anything this test set.
        assertEquals("北京", text(main, R.id.textview_target_test));
        main.findViewById(R.id.rl_target_test).performClick();
        // The row starts its activity for result, so the IntentForResult is kept to deliver a
        // result back to main later.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        ExamTargetAreaActivity area = Robolectric.buildActivity(ExamTargetAreaActivity.class, asked.intent).setup().get();
        // Provinces load asynchronously; waiting for three children makes sure the rows exist
        // before one is clicked.
        waitUntil("provinces", () -> area.provinceFragment != null && area.provinceFragment.rv_area.getChildCount() == 3);
        area.provinceFragment.rv_area.getChildAt(2).performClick();        // 广东省：本省、广州市、深圳市
        waitUntil("cities", () -> area.cityFragment != null && area.cityFragment.rv_area != null
                && area.cityFragment.rv_area.getChildCount() == 3);
        assertEquals("广东省", cityName(area.cityFragment.rv_area, 0));
        // Clicking the third city saves the choice to the server and finishes the activity; the
        // user's area in the store then holds the asserted id.
        area.cityFragment.rv_area.getChildAt(2).performClick();
        waitUntil("saved", area::isFinishing);
        assertEquals(302, server.store.user(UID).area);
        // A canceled result with no data still makes main show the new city, so the label does not
        // depend on the result code or data.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals("深圳市", text(main, R.id.textview_target_test));

        // Earlier started intents are cleared so that the next one peeked is the one logout
        // starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.text_exit).performClick();
        // Logout completes asynchronously and counts as done once main has started another
        // activity.
        waitUntil("logout", () -> shadowOf(main).peekNextStartedActivity() != null);
        // Logging out resets the stored user city to its default.
        assertEquals("全国", SydwSpUtils.getUserCity());
        LoginByPasswordActivity login = Robolectric.buildActivity(LoginByPasswordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_loginconfirm).performClick();
        // Login counts as finished once the saved login state turns true.
        waitUntil("login", SpUtils::getLoginState);
        // A fresh main screen shows the city again, and since logout cleared the local value it
        // must come back with the user info from login.
        assertEquals("深圳市", text(MainTabTestSupport.open(2).get(), R.id.textview_target_test));
    }

    /** 两个开关一显示就是所处状态的图标（直播提醒开、非WiFi下缓存关），点一下换成另一个；缓存的开关下次打开仍是存下的状态 */
    @Test
    public void switchesShowTheirStateIconBeforeAndAfterATap() throws Exception {
        View live = main.findViewById(R.id.image_live);
        View download = main.findViewById(R.id.image_download);
        // Icons are compared by the resource id each background was created from, using the icon
        // helper.
        assertEquals(R.mipmap.open_icon, icon(live));
        assertEquals(R.mipmap.close_icon, icon(download));
        main.findViewById(R.id.rl_live).performClick();
        main.findViewById(R.id.rl_download).performClick();
        assertEquals(R.mipmap.close_icon, icon(live));
        // One tap flips each switch to the other icon.
        assertEquals(R.mipmap.open_icon, icon(download));
        // 缓存开着存在设置里：再打开“我的”页仍是开着的图标
        assertEquals(R.mipmap.open_icon, icon(MainTabTestSupport.open(2).get().findViewById(R.id.image_download)));
    }

    @Test
    public void questionCountIsUsedByTheNextPractice() throws Exception {
        main.findViewById(R.id.rl_count).performClick();
        QCountSettingActivity count = Robolectric.buildActivity(QCountSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Selecting 15 and pressing submit are separated by idling the main looper; without that,
        // the submit click falls inside the debounce and is ignored.
        count.findViewById(R.id.tv_fifteen).performClick();
        shadowOf(Looper.getMainLooper()).idle();        // ButterKnife 的点击防抖
        count.findViewById(R.id.tv_submit).performClick();
        // The local question count updates asynchronously, so it is polled.
        waitUntil("saved", () -> SydwSpUtils.getUserQcount() == 15);
        // The server keeps per-user configs as an array whose first slot is the question count.
        // The practice request after it blocks on its first result, and its qcount is 15 although
        // the point has 20 questions, so the saved setting limits the paper.
        assertEquals(15, server.store.configs.get(UID)[0]);
        // 常识判断（392）下有 20 道题
        assertEquals(15, ExerciseServiceProvider.getHttpService().getSpecialTrainingPaper(392).toBlocking().first().data.paper.qcount);
    }

    @Test
    public void actionCentreOpensADetailAndClearsTheDot() throws Exception {
        // The red dot appears only after the actions are fetched, so its visibility is polled.
        View dot = main.findViewById(R.id.rl_red_circle);
        waitUntil("red dot", () -> dot.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.rl_action_center).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        ActionCenterActivity centre = Robolectric.buildActivity(ActionCenterActivity.class, asked.intent).setup().get();
        RecyclerView list = (RecyclerView) centre.findViewById(R.id.rv_action);
        // Both checks are needed: the adapter count proves three actions loaded, and a child count
        // above one proves rows were laid out before titles are read.
        waitUntil("actions", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 1);
        assertEquals("邀请好友领课程", ((TextView) list.getChildAt(0).findViewById(R.id.tv_action_title)).getText().toString());
        assertEquals("错题挑战赛", ((TextView) list.getChildAt(1).findViewById(R.id.tv_action_title)).getText().toString());
        // Opening the list marks all three actions as seen on the server for this user.
        assertEquals(3, Store.ofLong(server.store.seenActions, UID).size());

        list.getChildAt(1).performClick();
        // The detail url is the server's base URL followed by the action path.
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(server.baseUrl() + "h5/active/702", detail.getStringExtra("url"));
        // Only setting up the detail page is needed; that is what sends the page-view report the
        // next line waits for.
        Robolectric.buildActivity(ActionDetailActivity.class, detail).setup();
        // The store's view counter for action 702 reaches the asserted value once the report
        // arrives.
        waitUntil("pv", () -> server.store.actions.stream().anyMatch(a -> a.id == 702 && a.pv == 46));

        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        // The dot is checked as INVISIBLE specifically, so GONE would fail this test.
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    @Test
    public void aboutAndServicePhone() throws Exception {
        main.findViewById(R.id.rl_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Only the prefix is checked because the version part depends on the build.
        assertTrue(text(about, R.id.tv_about_version).startsWith(main.getString(R.string.app_name) + " v"));

        // CALL_PHONE is granted before the click so the call path runs and ACTION_CALL can be
        // expected below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.rl_service).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("400-000-0000", ((TextView) dialog.findViewById(R.id.tv_tel)).getText().toString());
        dialog.findViewById(R.id.text_ok).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial URI carries the number without the dashes shown in the dialog.
        assertEquals("tel:4000000000", call.getDataString());
    }

    /** 隐藏的一栏（界面上看不到，只有 MeFragment.onClick 的分支开它）：换了后台地址，之后的请求都发往新地址 */
    @Test
    public void hiddenTestRowPointsTheAppElsewhere() throws Exception {
        // Port 0 lets the second server take a free port; it is stopped in finally so a failed
        // assertion does not leave it running.
        BackendServer other = new BackendServer(0);
        other.start();
        try {
            // The second server must accept the app's current token for the same user, or its
            // requests would not belong to UID.
            other.store.sessions.put(UserInfoUtil.token, UID);
            // Removing one action leaves it two, which is how the later counts tell the servers
            // apart.
            other.store.actions.remove(0);
            View row = main.findViewById(R.id.rl_test_url);
            // The row is GONE and cannot be clicked, so the fragment's onClick is called directly
            // with that view.
            assertEquals(View.GONE, row.getVisibility());
            MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("我的");
            me.onClick(row);
            TestActivity test = Robolectric.buildActivity(TestActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // The settings screen starts filled with the base URL currently in use.
            assertEquals(server.baseUrl(), text(test, R.id.et_base_url));
            ((EditText) test.findViewById(R.id.et_base_url)).setText(other.baseUrl());
            ((EditText) test.findViewById(R.id.et_arena_port)).setText("9");
            test.findViewById(R.id.tv_test_save).performClick();
            // Saving finishes at once, with no network wait, and the arena port goes into
            // preferences.
            assertTrue(test.isFinishing());
            assertEquals(9, SpUtils.getArenaPort());

            // From here on, every request should go to the second server.
            main.findViewById(R.id.rl_action_center).performClick();
            ActionCenterActivity centre = Robolectric.buildActivity(ActionCenterActivity.class,
                    shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
            RecyclerView list = (RecyclerView) centre.findViewById(R.id.rv_action);
            waitUntil("actions", () -> list.getAdapter().getItemCount() == 2);
            // Two seen actions on the second server and none on the first show the list was
            // fetched from the new address.
            assertEquals(2, Store.ofLong(other.store.seenActions, UID).size());
            assertTrue(Store.ofLong(server.store.seenActions, UID).isEmpty());
        } finally {
            other.stop();
        }
    }

    /**
     * Reads the city name of the i-th laid-out child, so i counts visible rows, not adapter
     * positions.
     */
    private static String cityName(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.text_city_name)).getText().toString();
    }

    /**
     * Returns the resource id that the view's background drawable was created from, which
     * identifies the switch icon.
     */
    private static int icon(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * The id must belong to a TextView, or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
