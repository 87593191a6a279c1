/*
 * Drives the home screen's daily special training end to end against BackendServer. Tapping the
 * home entry opens the setting screen while nothing is saved for UID, and opens the daily list
 * once settings exist. setUp logs in and starts MainTabActivity. Robolectric only records the
 * intents the app starts, so each test builds those screens itself and clicks through them.
 * Results are checked both in the UI rows and in server.store.trainSettings. call() sends requests
 * straight to the backend with the app's token, which lets a test create and answer a practice
 * without going through the exam screen.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.UID;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.main.MainTabTestSupport;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;
import com.solnevik.netschoolexcerciselib.activity.ArenaExamActivity;

import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 首页的每日特训：还没有设置 → 设置页选模块保存 → 再取 → 每日特训页列出知识点 → 点一项开始每日训练。 */
@RunWith(RobolectricTestRunner.class)
public class DailySpecialTest {
    /**
     * Returned by login(); its store is inspected to see what the app saved.
     */
    private BackendServer server;
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        server = login();
        main = MainTabTestSupport.start();
    }

    /** 点首页的“每日特训”：返回首页打开的界面的 Intent */
    private Intent tapDaily() throws Exception {
        // Index 0 is the home tab. Which screen the returned intent names depends on whether
        // settings already exist on the server.
        return MainTabTestSupport.tap(main, 0, R.id.home_special_daily);
    }

    private static void click(View v) {
        v.performClick();
        // Idling the main looper lets work posted by the click run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static LinearLayout modules(DailySpecialSettingActivity setting) throws Exception {
        LinearLayout modules = (LinearLayout) setting.findViewById(R.id.ll_daily_modules);
        // The modules load asynchronously, and five children means the server's module list has
        // been rendered; any other count keeps the wait going.
        waitUntil("modules", () -> modules.getChildCount() == 5);
        return modules;
    }

    private static String row(ListView list, int i) {
        View v = list.getChildAt(i);
        // Joins the three texts with "|", for example 物理常识|常识判断 · 10道题|去练习, so a whole row can be
        // compared as one string.
        return text(v, R.id.tv_daily_point_name) + "|" + text(v, R.id.tv_daily_point_info) + "|" + text(v, R.id.tv_daily_point_status);
    }

    @Test
    public void firstTapSetsUpThenStartsDailyPractice() throws Exception {
        Intent intent = tapDaily();
        // With nothing yet saved for UID, the home routes to the setting screen rather than to the
        // list.
        assertEquals(DailySpecialSettingActivity.class.getName(), intent.getComponent().getClassName());
        DailySpecialSettingActivity setting = Robolectric.buildActivity(DailySpecialSettingActivity.class, intent).setup().get();
        LinearLayout modules = modules(setting);
        assertEquals("常识判断", ((TextView) modules.getChildAt(0)).getText().toString());
        // Selecting children 0 and 2 must save their ids, which the store later reports as [392,
        // 482].
        click(modules.getChildAt(0));
        click(modules.getChildAt(2));
        click(setting.findViewById(R.id.tv_submit));
        // Waiting for isFinishing also waits for the save request, because the assertion on the
        // store follows directly.
        waitUntil("saved", setting::isFinishing);
        assertEquals(Arrays.asList(392, 482), server.store.trainSettings.get(UID));

        // Settings now exist, so the same tap must yield the list screen's intent.
        intent = tapDaily();
        DailySpecialActivity daily = Robolectric.buildActivity(DailySpecialActivity.class, intent).setup().get();
        ListView list = (ListView) daily.findViewById(R.id.lv_daily);
        waitUntil("2 points", () -> list.getChildCount() == 2);
        assertEquals("物理常识|常识判断 · 10道题|去练习", row(list, 0));
        assertEquals("计算问题|数量关系 · 3道题|去练习", row(list, 1));

        // Clicking position 1 (计算问题) must start the exam for result, carrying that point's id 484
        // as a long under point_ids.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        ShadowActivity.IntentForResult started = shadowOf(daily).getNextStartedActivityForResult();
        assertEquals(1033, started.requestCode);
        assertEquals(ArenaExamActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.intent.getIntExtra("request_from", 0));
        assertEquals(484, started.intent.getBundleExtra("extra_args").getLong("point_ids"));
    }

    /** 不选模块不能保存；从每日特训页改设置、交完当天的练习回来，列表都重新取：练完的知识点留在列表里标“已完成” */
    @Test
    public void emptyChoiceRefusedAndDailyListFollowsSettingsAndPractice() throws Exception {
        DailySpecialSettingActivity setting = Robolectric.buildActivity(DailySpecialSettingActivity.class, tapDaily()).setup().get();
        // Submitting with no module picked must be refused locally: a toast appears, the screen
        // does not finish, and nothing is written to the store.
        click(setting.findViewById(R.id.tv_submit));
        assertEquals("请至少选择一个模块", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
        assertNull(server.store.trainSettings.get(UID));
        click(modules(setting).getChildAt(0));
        click(setting.findViewById(R.id.tv_submit));
        waitUntil("saved", setting::isFinishing);

        DailySpecialActivity daily = Robolectric.buildActivity(DailySpecialActivity.class, tapDaily()).setup().get();
        ListView list = (ListView) daily.findViewById(R.id.lv_daily);
        // The top bar's right button opens the setting screen for result; the request is captured
        // so its result can be fed back by hand.
        click(daily.findViewById(R.id.tv_top_bar_right));
        ShadowActivity.IntentForResult started = shadowOf(daily).getNextStartedActivityForResult();
        setting = Robolectric.buildActivity(DailySpecialSettingActivity.class, started.intent).setup().get();
        LinearLayout modules = modules(setting);
        // Child 0 stays selected from the first save and child 4 is added, which gives [392, 642].
        click(modules.getChildAt(4));
        click(setting.findViewById(R.id.tv_submit));
        waitUntil("saved", setting::isFinishing);
        assertEquals(Arrays.asList(392, 642), server.store.trainSettings.get(UID));
        // Robolectric delivers no results on its own, so the setting screen's result code is
        // passed back here, and that is what makes the list reload.
        shadowOf(daily).receiveResult(started.intent, shadowOf(setting).getResultCode(), null);
        waitUntil("reloaded", () -> list.getChildCount() == 2);
        assertEquals("翻译推理|判断推理 · 4道题|去练习", row(list, 1));

        // 点物理常识开始，交卷时答了其中两道：今天的推荐仍是它（题数是那次练习的），标为已完成
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        started = shadowOf(daily).getNextStartedActivityForResult();
        // The point id comes from the started intent, so the practice created here is for the
        // point the list actually chose.
        Store.Practice p = call("POST", "p/v1/practices/daytrain?pointId=" + started.intent.getBundleExtra("extra_args").getLong("point_ids"), null);
        call("PUT", "p/v1/practices/" + p.id, "[{\"questionId\":" + p.paper.questions.get(0) + ",\"answer\":1,\"time\":5},"
                + "{\"questionId\":" + p.paper.questions.get(1) + ",\"answer\":1,\"time\":5}]");
        // RESULT_OK from the exam makes the list fetch again; the row keeps that practice's
        // question count, but its status must change.
        shadowOf(daily).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitUntil("finished shown", () -> row(list, 0).endsWith("已完成"));
        assertEquals("物理常识|常识判断 · 10道题|已完成", row(list, 0));
    }

    /** 替身上直接调用（带应用存下的 token），返回 data 里的练习 */
    private Store.Practice call(String method, String path, String json) throws Exception {
        // The token header is UserInfoUtil.token, which login() set, so the server sees the same
        // user as the app does.
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path).header("token", UserInfoUtil.token);
        // When json is null an empty JSON body is sent, because OkHttp requires a request body for
        // POST and PUT.
        b.method(method, RequestBody.create(MediaType.parse("application/json"), json == null ? "" : json));
        String body = new OkHttpClient().newCall(b.build()).execute().body().string();
        // The response is parsed to a JsonObject first, and only its data member is mapped to
        // Store.Practice.
        return BackendServer.GSON.fromJson(BackendServer.GSON.fromJson(body, com.google.gson.JsonObject.class).get("data"), Store.Practice.class);
    }
}
