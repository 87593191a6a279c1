/*
 * Robolectric tests that drive the arena feature from its home screen against the local HTTP and
 * arena test backend returned by login(), whose Store each test seeds before opening screens.
 * setUp collects arena broadcast actions into pushes, and every screen is opened through start()
 * so tearDown can destroy it and close the shared NettyClient. Screens follow each other by
 * reading the intents Robolectric records (next()), question pages are found and answered through
 * page() and answer(), and a second player speaks the arena protocol over a raw socket as
 * CRLF-terminated JSON lines.
 */
package com.solnevik.netschoolexcerciselib.activity;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.customview.ArenaQuestionView;
import com.solnevik.netschoolexcerciselib.mvpmodel.AthleticHistory;
import com.solnevik.netschoolexcerciselib.network.tcp.NettyClient;
import com.umeng.socialize.ShareAction;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 竞技场：从 AthleticHomeActivity 起，对着 HTTP 与竞技场两个替身。 */
@RunWith(RobolectricTestRunner.class)
public class AthleticHomeActivityTest {
    /**
     * Backend from login(); tests seed and inspect its store directly, and home() locks it while
     * the home screen starts.
     */
    private BackendServer server;
    /**
     * Broadcast actions in arrival order; connected() polls it and the lone-player test clears it
     * before reopening the home.
     */
    private final List<String> pushes = new ArrayList<>();
    /**
     * Every controller from start(), so tearDown can destroy what the test left open.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = login();
        // Reset so each share assertion waits for a share made in this test, not a leftover from
        // an earlier one.
        ShareAction.lastOpened = null;
        IntentFilter filter = new IntentFilter("com.athletic.pass");
        filter.addAction("com.athletic.un.exist");
        // Registered on the application, so the receiver sees the actions whichever screen sends
        // them.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pushes.add(intent.getAction());
            }
        }, filter);
    }

    @After
    public void tearDown() {
        // The client is a singleton that outlives the test; closing it first keeps its connection
        // from reaching into the next test.
        NettyClient.getInstance().close();
        for (ActivityController<?> c : opened) {
            // tearDown can run twice in one test (the lone-player test calls it mid-way), and
            // opened is not cleared, so already destroyed controllers are skipped.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned, so its
     * views exist.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** 如同首页：AthleticHomeActivity.newIntent；等到验证通过、问过未完成的竞技、读到配置 */
    private AthleticHomeActivity home() throws Exception {
        // A plain caller activity lets newIntent start the home the way a real screen would; the
        // started intent is then taken from the caller's shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AthleticHomeActivity.newIntent(caller);
        AthleticHomeActivity home;
        // Holding the server's monitor through setup blocks any server code that synchronizes on
        // it until the home has resumed.
        synchronized (server) {     // 替身等界面起来（onResume 注册广播）之后才回验证结果
            home = start(AthleticHomeActivity.class, shadowOf(caller).getNextStartedActivity());
        }
        // sQuestionCount is a static that becomes positive once the arena configuration has been
        // read.
        waitUntil("config", () -> AthleticHomeActivity.sQuestionCount > 0);
        return home;
    }

    private void connected() throws Exception {
        // Either action means the arena connection answered the identity check.
        waitUntil("arena auth", () -> pushes.contains("com.athletic.un.exist") || pushes.contains("com.athletic.continue"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs work the click posted, so the caller reads views after the
        // click has taken effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each user becomes a player with practice 0 and a result; the winner gets rcount 3 and
     * everyone else 1, so arena(1, 3, 1001, t, me, lisi) gives 1001 three and 1002 one.
     */
    private static Store.Arena arena(long id, int status, long winner, long time, Store.User... users) {
        Store.Arena a = new Store.Arena();
        a.arenaId = id;
        a.status = status;
        a.winner = winner;
        a.createTime = time;
        a.module = "常识判断";
        for (Store.User u : users) {
            a.players.add(new Store.ArenaPlayer(u.id, u.nick, u.avatar));
            a.practices.add(0L);
            Store.ArenaResult r = new Store.ArenaResult();
            r.uid = u.id;
            r.rcount = u.id == winner ? 3 : 1;
            a.results.add(r);
        }
        return a;
    }

    @Test
    public void homeShowsConfigAndSummaryRenamesAndShares() throws Exception {
        Store.User me = server.store.user(1001);
        Store.User lisi = server.store.user(1002);
        long now = System.currentTimeMillis();
        // Wins for 1001 come from arenas 1 and 3, the one loss from arena 2; arena 4 has status 2
        // and arena 5 has no 1001 player, so neither counts: 2 and 1.
        server.store.arenas.addAll(Arrays.asList(arena(1, 3, 1001, now, me, lisi), arena(2, 3, 1002, now, me, lisi),
                arena(3, 3, 1001, now, me, lisi), arena(4, 2, 0, now, me, lisi), arena(5, 3, 1002, now, lisi)));
        AthleticHomeActivity home = home();
        waitUntil("summary", () -> "2".equals(text(home, R.id.athletics_win_num)));
        assertEquals("1", text(home, R.id.athletics_lose_num));
        assertFalse(home.findViewById(R.id.athletics_card_capacity).isEnabled());   // 智能推送停用
        assertTrue(home.findViewById(R.id.athletics_card_common).isEnabled());

        click(home, R.id.athletics_tv_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et_nick)).setText("张三丰");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_sure).performClick();
        waitUntil("renamed", () -> "张三丰".equals(text(home, R.id.athletics_tv_name)));
        // The rename reached the server: it changed the store's own user object.
        assertEquals("张三丰", me.nick);

        click(home, R.id.img_title_right);
        waitUntil("shared", () -> ShareAction.lastOpened != null);
        assertEquals(server.baseUrl() + "share/arena/summary/1001", ShareAction.lastOpened.targetUrl);
        assertEquals("胜 2 场，负 1 场  \n", ShareAction.lastOpened.text);
    }

    // ---- PK ----

    /** 从首页点模块卡片进匹配，等开赛后进 PK 答题（类型 20） */
    private ArenaExamActivity match(AthleticHomeActivity home, int card) throws Exception {
        // Waiting for the identity check first makes sure the card click happens on a connected
        // client.
        connected();
        click(home, card);
        // The card opens the matching screen, which opens the exam screen once the match starts;
        // each is started from its recorded intent.
        start(AthleticMatchingActivity.class, next(AthleticMatchingActivity.class));
        return start(ArenaExamActivity.class, next(ArenaExamActivity.class));
    }

    /** 等 PK 答题翻到第 n 题（从 1 起） */
    /** 等下一个打开 type 的 Intent（Robolectric 记下的各界面所开的界面，先跳过别的） */
    private static Intent next(Class<? extends Activity> type) throws Exception {
        // Robolectric keeps one queue of started intents for the whole app, so a throwaway
        // activity's shadow reads intents started by any screen.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName(), () -> {
            // Pops intents until one names type; intents for other screens are discarded on the
            // way.
            for (Intent i; found[0] == null && (i = shadowOf(any).getNextStartedActivity()) != null; ) {
                found[0] = type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static ArenaQuestionView page(Activity a, int n) throws Exception {
        ArenaQuestionView[] found = new ArenaQuestionView[1];
        waitUntil("page " + n, () -> {
            ViewPager pager = (ViewPager) a.findViewById(R.id.arena_exam_question_main_pager);
            // Children are scanned only once the pager shows page n; the subject-number text picks
            // page n out of the neighbouring pages the pager also keeps as children.
            for (int i = 0; pager != null && pager.getCurrentItem() == n - 1 && i < pager.getChildCount(); i++) {
                View v = pager.getChildAt(i);
                if (v instanceof ArenaQuestionView && ((TextView) v.findViewById(R.id.arena_exam_question_subject_number))
                        .getText().toString().startsWith(n + "/")) {
                    found[0] = (ArenaQuestionView) v;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** 从第 first 题起依次作答（选项从 0 起）：每题保存后翻到下一题，最后一题交卷 */
    private static void answer(Activity a, int first, int... options) throws Exception {
        // Page first + i must be showing before option i is clicked, so each click has to move the
        // pager on, and the last one submits.
        for (int i = 0; i < options.length; i++) {
            RecyclerView rv = (RecyclerView) page(a, first + i).findViewById(R.id.arena_exam_question_rv);
            int option = options[i];
            // The RecyclerView binds its rows asynchronously; clicking before the holder exists
            // would throw.
            waitUntil("option", () -> rv.findViewHolderForAdapterPosition(option) != null);
            rv.findViewHolderForAdapterPosition(option).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** 标题里第 n 个玩家头像的 {已答, 答对} */
    private static int[] header(Activity a, int id) {
        View v = a.findViewById(id);
        // Reads the header view's private fields progress and correctProgress by reflection.
        return new int[]{ReflectionHelpers.getField(v, "progress"), ReflectionHelpers.getField(v, "correctProgress")};
    }

    private String call(String token, String method, String path, String body) throws Exception {
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path).header("token", token);
        // A null body sends the request without one; otherwise it is sent as JSON.
        b.method(method, body == null ? null : RequestBody.create(MediaType.parse("application/json"), body));
        return new OkHttpClient().newCall(b.build()).execute().body().string();
    }

    private static void send(Socket s, String line) throws Exception {
        OutputStream out = s.getOutputStream();
        // The arena server reads one JSON message per CRLF-terminated line.
        out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** 读到 code 那一行，返回其 data */
    private static JsonObject read(BufferedReader in, int code) throws Exception {
        // Lines with other codes are skipped; end of stream means the code never came, and the
        // 10-second socket timeout makes readLine fail instead of hanging.
        for (String line; (line = in.readLine()) != null; ) {
            JsonObject o = new JsonParser().parse(line).getAsJsonObject();
            if (o.get("code").getAsInt() == code) {
                return o.has("data") && o.get("data").isJsonObject() ? o.getAsJsonObject("data") : o;
            }
        }
        throw new AssertionError("no push " + code);
    }

    @Test
    public void twoPlayersMatchSeeEachOthersProgressAndGetTheResult() throws Exception {
        // 李四用自己的客户端先在数量关系（482：30012~30016，答案 2、2、3、2、2）等着（等得够久，不配电脑对手）
        server.store.arenaConfig.waitTime = 60;
        // Logs the second account in over HTTP just to get its token for the socket.
        String token = new JsonParser().parse(call("", "POST", "u/v1/users/login?account=13800000002&password=654321", ""))
                .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        ArenaExamActivity exam;
        try (Socket lisi = new Socket("127.0.0.1", SpUtils.getArenaPort())) {
            lisi.setSoTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(lisi.getInputStream(), StandardCharsets.UTF_8));
            // Identity check (10001, answered by 20001), then joining module 482 (10002, answered
            // by 20005), before the app user joins the same module.
            send(lisi, "{\"type\":10001,\"token\":\"" + token + "\"}");
            read(in, 20001);
            send(lisi, "{\"type\":10002,\"moduleId\":482}");
            read(in, 20005);
            exam = match(home(), R.id.athletics_card_numerical);

            // Push 20008 starts the match and carries lisi's practice id.
            long lisiPractice = read(in, 20008).get("practiceId").getAsLong();
            page(exam, 1);
            // Lisi answers 30012 right (2) and 30013 wrong (1), so his header should show 2
            // answered and 1 correct.
            call(token, "PUT", "p/v1/practices/" + lisiPractice + "/answers",
                    "[{\"questionId\":30012,\"answer\":2,\"time\":5},{\"questionId\":30013,\"answer\":1,\"time\":6}]");
            waitUntil("lisi's progress", () -> header(exam, R.id.arena_exam_arena_title_user_header_two)[0] == 2);
            assertEquals(1, header(exam, R.id.arena_exam_arena_title_user_header_two)[1]);

            answer(exam, 1, 1, 1, 1, 1);   // 30012~30015 答 B：错 30014
            // Lisi's socket hears the app user's progress as push 20009.
            JsonObject progress = read(in, 20009);
            assertEquals(1001, progress.get("uid").getAsInt());
            // Lisi submits with 30014 answered 3, correct, giving him 2 right; the app user ends
            // with 30012, 30013, 30015 and 30016 right, 4.
            call(token, "PUT", "p/v1/practices/" + lisiPractice, "[{\"questionId\":30014,\"answer\":3,\"time\":7}]");
            page(exam, 5);        // 第 4 题保存回来、翻到最后一题后才在这题上用时
            Thread.sleep(1500);   // 最后一题上用的时间也要算进交卷的答题卡
            shadowOf(Looper.getMainLooper()).idle();
            answer(exam, 5, 1);
            read(in, 20010);
        }
        // The fifth question's time must be non-zero, which the sleep before the last answer
        // provides.
        assertTrue(server.store.practices.stream().filter(p -> p.uid == 1001).findFirst().get().times.get(4) > 0);
        waitUntil("result", () -> exam.findViewById(R.id.arena_exam_statistic_result_tv) != null
                && "挑战成功".equals(text(exam, R.id.arena_exam_statistic_result_tv)));
        // The match created the only arena in the store.
        Store.Arena arena = server.store.arenas.get(0);
        assertEquals(3, arena.status);
        assertEquals(1001, arena.winner);
        assertEquals(2, arena.results.get(0).rcount);   // 李四先交卷：答对 2 道
        assertEquals(4, arena.results.get(1).rcount);
        ListView users = (ListView) exam.findViewById(R.id.arena_exam_statistic_user_lv);
        assertEquals(2, users.getAdapter().getCount());

        click(exam, R.id.common_top_bar_right);
        waitUntil("shared", () -> ShareAction.lastOpened != null);
        assertEquals(server.baseUrl() + "share/arena/record/" + arena.arenaId, ShareAction.lastOpened.targetUrl);

        click(exam, R.id.arena_exam_statistic_continue_pk);
        // Continuing opens matching again with the same module in the bundled config.
        assertEquals(482, next(AthleticMatchingActivity.class).getBundleExtra("config").getInt("type"));
    }

    @Test
    public void aLonePlayerMeetsAComputedOpponentLeavesAndContinues() throws Exception {
        // A 1-second wait gives the lone player a computer opponent almost at once.
        server.store.arenaConfig.waitTime = 1;
        // 言语理解（435：30008~30011，答案 2、3、1、1）；电脑对手从存着的作答里抽：这里只有正确答案
        ArenaExamActivity exam = match(home(), R.id.athletics_card_lalognosis);
        // Option 1 on 30008 gives answer 2, the right one.
        answer(exam, 1, 1);
        waitUntil("computed progress", () -> header(exam, R.id.arena_exam_arena_title_user_header_two)[0] == 1);
        Store.Arena arena = server.store.arenas.get(0);
        // The computer opponent is stored with uid -1.
        assertEquals(-1, arena.players.get(1).uid);

        // 退出应用（不发退出竞技），再从首页进来：提示继续
        tearDown();
        pushes.clear();
        AthleticHomeActivity home = home();
        waitUntil("continue dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ArenaExamActivity again = start(ArenaExamActivity.class, next(ArenaExamActivity.class));
        // Option 0 is answer 1: wrong for 30009 (3), right for 30010 and 30011, so 3 right against
        // the computer's 4, and the computer wins.
        answer(again, 2, 0, 0, 0);   // 30009 答错
        waitUntil("result", () -> again.findViewById(R.id.arena_exam_statistic_result_tv) != null
                && "挑战失败".equals(text(again, R.id.arena_exam_statistic_result_tv)));
        assertEquals(-1, arena.winner);
        assertEquals(4, arena.results.get(0).rcount);
        assertEquals(3, arena.results.get(1).rcount);

        // 从竞技历史再看这一场：错题解析只有答错的 30009
        click(home, R.id.athletics_tv_record);
        ListView list = (ListView) start(AthleticHistoryActivity.class, next(AthleticHistoryActivity.class))
                .findViewById(R.id.base_list_view_id);
        waitUntil("history", () -> rows(list) == 1);
        // getView at the header count is the first data row, the only arena.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        ArenaExamActivity statistic = start(ArenaExamActivity.class, next(ArenaExamActivity.class));
        waitUntil("details", () -> statistic.findViewById(R.id.arena_exam_statistic_type_tv) != null
                && "练习类型：言语理解与表达".equals(text(statistic, R.id.arena_exam_statistic_type_tv)));
        click(statistic, R.id.arena_exam_statistic_analysis_wrong);
        assertEquals("1/1", ((TextView) page(statistic, 1).findViewById(R.id.arena_exam_question_subject_number)).getText().toString());
        assertFalse(statistic.isFinishing());
    }

    // ---- 排行与历史 ----

    @Test
    public void todaysRankingCountsTodaysWinsAndShares() throws Exception {
        Store.User me = server.store.user(1001);
        Store.User lisi = server.store.user(1002);
        long now = System.currentTimeMillis();
        long yesterday = now - 86400000L;
        // Yesterday's arenas 1 and 2 drop out; today 1002 won twice and 1001 once, so 1001 ranks
        // second of two players with one win.
        server.store.arenas.addAll(Arrays.asList(arena(1, 3, 1001, yesterday, me, lisi),
                arena(2, 3, 1001, yesterday, me, lisi), arena(3, 3, 1002, now, me, lisi),
                arena(4, 3, 1002, now, me, lisi), arena(5, 3, 1001, now, me, lisi)));
        AthleticHomeActivity home = home();
        click(home, R.id.athletics_tv_daily);
        DailyRankingActivity ranking = start(DailyRankingActivity.class, next(DailyRankingActivity.class));
        waitUntil("my rank", () -> "2".equals(text(ranking, R.id.athletic_tv_ranking)));
        ListView list = (ListView) ranking.findViewById(R.id.base_list_view_id);
        assertEquals(2, rows(list));
        assertEquals(ranking.getString(R.string.athletic_win_num, 1), text(ranking, R.id.athletic_ranking_win_num));

        // 前三名：恭喜的对话框里去炫耀
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_confirm_positive).performClick();
        waitUntil("shared", () -> ShareAction.lastOpened != null);
        assertEquals(server.baseUrl() + "share/arena/todayrank/1001", ShareAction.lastOpened.targetUrl);
        assertEquals("今日排名第 2，胜 1 场  \n", ShareAction.lastOpened.text);
    }

    @Test
    public void historyIsPaged() throws Exception {
        Store.User me = server.store.user(1001);
        Store.User lisi = server.store.user(1002);
        // Even ids are won by 1001 and odd ids by 1002; arena 24 has no 1001 player, so the
        // history holds 23 arenas.
        for (int i = 1; i <= 23; i++) {
            server.store.arenas.add(arena(i, 3, i % 2 == 0 ? 1001 : 1002, System.currentTimeMillis(), me, lisi));
        }
        server.store.arenas.add(arena(24, 3, 1002, System.currentTimeMillis(), lisi));
        AthleticHomeActivity home = home();
        click(home, R.id.athletics_tv_record);
        AthleticHistoryActivity history = start(AthleticHistoryActivity.class, next(AthleticHistoryActivity.class));
        ListView list = (ListView) history.findViewById(R.id.base_list_view_id);
        waitUntil("first page", () -> rows(list) == 20);
        // The first page holds 20 rows, newest id first.
        assertEquals(23L, idOf(list, 0));
        // The last adapter item is the footer; clicking it loads the remaining 3 rows, ending with
        // id 1.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitUntil("second page", () -> rows(list) == 23);
        assertEquals(1L, idOf(list, 22));

        // 点一场：成绩统计（23 号李四胜）
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        ArenaExamActivity statistic = start(ArenaExamActivity.class, next(ArenaExamActivity.class));
        waitUntil("statistic", () -> statistic.findViewById(R.id.arena_exam_statistic_result_tv) != null
                && "挑战失败".equals(text(statistic, R.id.arena_exam_statistic_result_tv)));
    }

    private static int rows(ListView list) {
        // Only data rows count, without header or footer views.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static long idOf(ListView list, int position) {
        // Positions count from the first data row, so the header count is added.
        return ((AthleticHistory.ExamInfo) list.getAdapter().getItem(position + list.getHeaderViewsCount())).id;
    }

    // ---- 竞技场服务的错误 ----

    @Test
    public void unreachableArenaServerClosesTheHome() throws Exception {
        int port;
        // Binding and closing an ephemeral socket yields a port with nothing listening, so
        // connecting is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        SpUtils.setArenaPort(port);
        AthleticHomeActivity home = home();
        waitUntil("gave up", () -> "连接异常请重新打开".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(home.isFinishing());
    }

    @Test
    public void refusedTokenClosesTheHome() throws Exception {
        // Replacing the token after login makes the arena identity check fail.
        UserInfoUtil.token = "not-a-token";
        AthleticHomeActivity home = home();
        waitUntil("refused", () -> "身份验证未通过请重新打开".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(home.isFinishing());
    }
}
