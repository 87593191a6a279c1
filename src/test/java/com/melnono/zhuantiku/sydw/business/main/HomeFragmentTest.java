/*
 * Drives the home tab of MainTabActivity under Robolectric against a BackendServer whose Store is
 * seeded before the activity starts, then reads the resulting views. The first test records one
 * correct answer and leaves one message unread, then checks the tree rows, the score, the message
 * icon, banner routing, expanding the tree, starting practice, and switching subject. The subject
 * switch must reach both the server's configs and SpUtils. The second test taps each entry through
 * MainTabTestSupport.tap, checks the opened screen's class and extras, and then checks a table of
 * numeric ids against R.id names.
 */
package com.melnono.zhuantiku.sydw.business.main;

import static com.melnono.zhuantiku.sydw.business.main.MainTabTestSupport.click;
import static com.melnono.zhuantiku.sydw.business.main.MainTabTestSupport.start;
import static com.melnono.zhuantiku.sydw.business.main.MainTabTestSupport.tap;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.UID;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.arena.activity.DailySpecialSettingActivity;
import com.melnono.zhuantiku.sydw.business.arena.activity.RealListActivity;
import com.melnono.zhuantiku.sydw.business.message.MessageActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolexcerciselib.activity.ArenaExamActivity;
import com.solnevik.netschoolexcerciselib.activity.EvaluateReportActivity;
import com.solnevik.netschoolexcerciselib.activity.SearchQuestionActivity;
import com.solnevik.netschoolexcerciselib.activity.SimulationExamActivity;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** 首页：轮播图、报告、知识点树来自后台替身；树上的知识点开始专项练习；切换科目记到替身；各入口打开各自的界面。 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Returned by login() in setUp, which JUnit runs before each test; tests edit its store
     * directly before start() so the home screen loads the seeded data.
     */
    private BackendServer server;
    /**
     * Set by each test through start(); tree() and row() read views from it, so they cannot be
     * used before that.
     */
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        server = login();
    }

    private RecyclerView tree() {
        return (RecyclerView) main.findViewById(R.id.rv_tree);
    }

    /** 等树有了 n 行，返回各行（逐行滚到它）的名称 */
    private String rows(int n) throws Exception {
        // Waits only on the item count; the loop then scrolls to each row because a RecyclerView
        // binds holders just for laid-out positions, so findViewHolderForAdapterPosition can be
        // null for a row off screen.
        waitUntil(n + " rows", () -> tree().getAdapter().getItemCount() == n);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // An effectively final copy of i for the lambda to capture.
            int at = i;
            tree().scrollToPosition(i);
            waitUntil("row " + i, () -> tree().findViewHolderForAdapterPosition(at) != null);
            // Each title is followed by ';', so rows(1) on the collapsed tree yields "常识判断;".
            s.append(((TextView) row(i).findViewById(R.id.tv_title)).getText()).append(';');
        }
        return s.toString();
    }

    private View row(int i) {
        // Throws NullPointerException if position i has no bound holder; callers rely on rows()
        // having scrolled to and waited for it.
        return tree().findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void homeShowsBannerReportTreeStartsPracticeAndSwitchesSubject() throws Exception {
        // A Record whose answers hold question 30001's stored answer is a correct answer; it goes
        // under UID, and the user's map is created if absent.
        Store.Record right = new Store.Record();
        right.answers.add(server.store.question(30001).answer);
        server.store.records.computeIfAbsent(UID, k -> new HashMap<>()).put(30001, right);
        // 只剩一条未读消息：首页的消息图标带红点
        for (Store.Message m : server.store.messages) {
            if (m.uid == 0 || m.uid == UID) {
                Store.ofLong(server.store.readMessages, UID).add(m.id);
            }
        }
        Store.ofLong(server.store.readMessages, UID).remove(502L);
        main = start();

        assertEquals("常识判断;", rows(1));
        TextView score = (TextView) main.findViewById(R.id.home_evaluate_report_tv);
        // One correct answer out of all stored questions gives the score by integer division; for
        // example, with 20 questions it is 100 / 20 = 5.
        String expected = String.valueOf(100 / server.store.questions.size());
        waitUntil("score " + expected, () -> expected.equals(score.getText().toString()));
        ImageView message = (ImageView) main.findViewById(R.id.iv_message);
        // The red dot is detected through the resource the icon's drawable was created from.
        waitUntil("red dot", () -> shadowOf(message.getDrawable()).getCreatedFromResId() == R.drawable.home_message2);
        // 轮播图：正在投放的三条，新的在前；点第一页（课程）打开课程详情
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_advertise)).getChildAt(0);
        waitUntil("3 adverts", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        // Page 0 is the course advert; its click must start BuyDetailsActivity with the course id
        // as a string extra.
        banner.getChildAt(0).performClick();
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("5001", course.getStringExtra("AdvNetClassId"));

        // Clicking the first row's container expands it, so the tree grows from 1 to 3 rows.
        row(0).findViewById(R.id.rl_container).performClick();
        assertEquals("常识判断;法律常识;科技常识;", rows(3));
        // iv_start on row 1 starts ArenaExamActivity for a result, with request_from 2 and point
        // id 393 in the extra_args bundle.
        row(1).findViewById(R.id.iv_start).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ArenaExamActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.intent.getIntExtra("request_from", 0));
        assertEquals(393L, started.intent.getBundleExtra("extra_args").getLong("point_ids"));

        // Tapping tv_aat on tab 0 switches subject; the tree reloads with four rows, and subject 3
        // is saved at index 1 of the user's configs on the server and in SpUtils.
        click(main, 0, R.id.tv_aat);
        assertEquals("言语理解与表达;数量关系;资料分析;判断推理;", rows(4));
        assertEquals(3, server.store.configs.get(UID)[1]);
        assertEquals(3, SpUtils.getUserSubject());
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        main = start();
        // Waits for the tree so home data has loaded before any entry is tapped.
        waitUntil("tree", () -> tree().getAdapter().getItemCount() > 0);
        // tap waits for each opened screen and removes it from both started-activity records, so
        // each later tap sees only its own intent.
        assertEquals(SearchQuestionActivity.class.getName(), tap(main, 0, R.id.iv_search).getComponent().getClassName());
        assertEquals(MessageActivity.class.getName(), tap(main, 0, R.id.iv_message).getComponent().getClassName());
        assertEquals(SimulationExamActivity.class.getName(), tap(main, 0, R.id.home_predict_exam).getComponent().getClassName());
        assertEquals(DailySpecialSettingActivity.class.getName(), tap(main, 0, R.id.home_special_daily).getComponent().getClassName());
        Intent real = tap(main, 0, R.id.rl_real);
        assertEquals(RealListActivity.class.getName(), real.getComponent().getClassName());
        // The subject extra follows the current subject: 2 at first, 24 from tv_comprehensive, and
        // 3 on rl_real after tv_aat.
        assertEquals(2, real.getIntExtra("subject", 0));
        assertEquals(24, tap(main, 0, R.id.tv_comprehensive).getIntExtra("subject", 0));
        Intent report = tap(main, 0, R.id.home_evaluate_report_tv);   // 分数（点在整行上也一样）
        assertEquals(EvaluateReportActivity.class.getName(), report.getComponent().getClassName());
        click(main, 0, R.id.tv_aat);
        assertEquals(3, tap(main, 0, R.id.rl_real).getIntExtra("subject", 0));

        // @OnClick 以数字写的 id 就是 aapt 给 switch 里这些视图的 id（依 switch 的顺序，末一个为分数）
        int[] pinned = {2131690403, 2131689964, 2131690404, 2131689868, 2131690405, 2131690406, 2131690413, 2131690410,
                2131690409, 2131690412};
        int[] named = {R.id.iv_search, R.id.iv_message, R.id.home_special_daily, R.id.tv_common_base, R.id.tv_aat,
                R.id.tv_comprehensive, R.id.rl_real, R.id.home_predict_exam, R.id.home_evaluate_report, R.id.home_evaluate_report_tv};
        // Each pinned id must equal the R.id at the same index and resolve to the same entry name,
        // so any change in the generated ids fails here.
        for (int i = 0; i < pinned.length; i++) {
            assertEquals(named[i], pinned[i]);
            assertEquals(main.getResources().getResourceEntryName(named[i]), main.getResources().getResourceEntryName(pinned[i]));
        }
    }
}
