/*
 * Drives the home screen's evaluation report end to end against the local backend double.
 * practise() creates and submits practices over HTTP as the logged-in user. open() goes from the
 * main tab to the report and waits for it to load. shown() and drawn() read back label text and
 * the text the chart views paint. The report test seeds answers for two users before opening the
 * screen, because the screen only reads what the backend holds when it loads.
 */
package com.solnevik.netschoolexcerciselib.activity;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.main.MainTabTestSupport;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;
import com.solnevik.netschoolexcerciselib.R;
import com.umeng.socialize.ShareAction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 首页「评估报告」：由用户交过的练习算出的报告，图表拿到数据，分享经分享替身打开。 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateReportActivityTest {
    /**
     * Returned by login(); the tests add other users' records straight into its store, and its
     * baseUrl() prefixes every request.
     */
    private BackendServer server;
    private EvaluateReportActivity activity;

    @Before
    public void setUp() throws Exception {
        server = login();
        // ShareAction.lastOpened is static, so it is reset here; otherwise a share left from an
        // earlier test would satisfy the wait for "shared".
        ShareAction.lastOpened = null;
    }

    /** 以登录用户在替身上出一次专项练习并交卷，答题卡为 body */
    private void practise(int pointId, String card) throws Exception {
        OkHttpClient http = new OkHttpClient();
        MediaType json = MediaType.parse("application/json");
        // Creating a practice is a POST with an empty JSON body and the point id in the query; the
        // token header carries the session that login() set in UserInfoUtil.
        Request create = new Request.Builder().url(server.baseUrl() + "p/v1/practices/customizes?pointId=" + pointId)
                .header("token", UserInfoUtil.token).post(RequestBody.create(json, "")).build();
        JsonObject practice = new JsonParser().parse(http.newCall(create).execute().body().string())
                .getAsJsonObject().getAsJsonObject("data");
        // The id from the create response's data object goes into the path, and the answer card is
        // sent as the PUT body.
        Request submit = new Request.Builder().url(server.baseUrl() + "p/v1/practices/" + practice.get("id"))
                .header("token", UserInfoUtil.token).put(RequestBody.create(json, card)).build();
        // The submit response is not read; closing it releases the connection.
        http.newCall(submit).execute().close();
    }

    /** 首页选了科目 subjectTab 后点“评估报告” */
    private void open(int subjectTab) throws Exception {
        MainTabActivity main = MainTabTestSupport.start();
        MainTabTestSupport.click(main, 0, subjectTab);
        activity = Robolectric.buildActivity(EvaluateReportActivity.class,
                MainTabTestSupport.tap(main, 0, com.melnono.zhuantiku.sydw.R.id.home_evaluate_report)).setup().get();
        // The first report card becoming visible is taken as the sign that the report data has
        // arrived and been bound.
        waitUntil("report", () -> activity.findViewById(R.id.cardview_1).getVisibility() == View.VISIBLE);
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 该图表画出的文字 */
    private List<String> drawn(int id) {
        List<String> texts = new ArrayList<>();
        // A Canvas subclass records each string passed to drawText(String, float, float, Paint);
        // text drawn through other drawText overloads is not collected.
        activity.findViewById(id).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void reportIsComputedFromTheAnswersAndShared() throws Exception {
        // 常识判断：30001、30002 对，30003 错；数量关系：30012 对，30013 错 → 能力 3/5 = 60
        practise(392, "[{\"questionId\":30001,\"answer\":1,\"time\":30},{\"questionId\":30002,\"answer\":3,\"time\":40},"
                + "{\"questionId\":30003,\"answer\":1,\"time\":50}]");
        practise(482, "[{\"questionId\":30012,\"answer\":2,\"time\":60},{\"questionId\":30013,\"answer\":1,\"time\":20}]");
        // 另一位用户只答错过一道题：能力 0，被本人击败，占答过题的两人的 50%
        Store.Record other = new Store.Record();
        other.answers.add(2);
        other.times.add(10);
        // records maps a user id to a map from question id to record; computeIfAbsent creates user
        // 1002's inner map on first use.
        server.store.records.computeIfAbsent(1002, k -> new HashMap<>()).put(30001, other);

        open(com.melnono.zhuantiku.sydw.R.id.tv_aat);
        assertEquals("行政能力评估报告", shown(R.id.common_top_bar_title));
        assertEquals("60", shown(R.id.tv_score));
        assertEquals("你击败了50%的砖题库用户!", shown(R.id.tv_beat));
        // 本月：1 天，用时 200 秒，答了 5 道题
        assertEquals("1天", shown(R.id.report_tv_day));
        // 30 + 40 + 50 + 60 + 20 = 200 seconds, shown in whole minutes as 3.
        assertEquals("3分钟", shown(R.id.report_tv_time));
        // 200 seconds over 5 answered questions gives 40 seconds per question.
        assertEquals("40秒/题", shown(R.id.report_tv_speed));

        List<String> radar = drawn(R.id.radarCharView);
        // Ten strings are drawn, and each checked module label is followed directly by its value.
        assertEquals(10, radar.size());
        // 常识 has 2 of 3 right, so 66.7 shows as 67; 数量 has 1 of 2, giving 50; 资料 was never
        // practised, giving 0.
        assertEquals(radar.get(radar.indexOf("常识") + 1), "67");
        assertEquals(radar.get(radar.indexOf("数量") + 1), "50");
        assertEquals(radar.get(radar.indexOf("资料") + 1), "0");
        assertTrue(drawn(R.id.evaluate_trade_view).contains("50%"));
        // 走势只有今天：两次练习（10 道、5 道）都是 20 分
        List<String> graph = drawn(R.id.graphView);
        // The day of month is formatted as two digits followed by 日, to match the trend chart's
        // label for today.
        String today = new SimpleDateFormat("dd", Locale.CHINA).format(System.currentTimeMillis()) + "日";
        assertTrue(graph.toString(), graph.contains("00") && graph.contains(today) && graph.contains("20"));

        // The top bar's right button starts the share; the share double records the target URL and
        // text only once the share opens, so the test waits for it.
        activity.findViewById(R.id.common_top_bar_right).performClick();
        waitUntil("shared", () -> ShareAction.lastOpened != null);
        assertEquals(server.baseUrl() + "share/report/1001", ShareAction.lastOpened.targetUrl);
        // The share text gives the beat ratio with one decimal place, while tv_beat shows a whole
        // percent.
        assertTrue(ShareAction.lastOpened.text.startsWith("能力评估 60 分，击败了 50.0% 的用户"));
    }

    @Test
    public void withoutAnswersTheReportShowsZeros() throws Exception {
        // With nothing answered, the 公共基础 subject still opens a report, and its third card is
        // shown as well.
        open(com.melnono.zhuantiku.sydw.R.id.tv_common_base);
        assertEquals("公共基础评估报告", shown(R.id.common_top_bar_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardview_3).getVisibility());
        assertEquals("0", shown(R.id.tv_score));
        assertEquals("你击败了0%的砖题库用户!", shown(R.id.tv_beat));
        assertEquals("0天", shown(R.id.report_tv_day));
        assertEquals("0秒/题", shown(R.id.report_tv_speed));
        // An empty radar draws no text at all, while the trade view still draws 0%.
        assertTrue(drawn(R.id.radarCharView).isEmpty());
        assertTrue(drawn(R.id.evaluate_trade_view).contains("0%"));
        assertFalse(drawn(R.id.graphView).contains("00"));
    }
}
