/*
 * Seeds wrong answers and collected questions through the server's HTTP API with OkHttp and the
 * logged-in token. It then opens ErrorActivity and CollectionActivity from the "me" tab and reads
 * each subject's knowledge tree. Pages are found by the fragments' "subject" argument, and rows
 * are read as "title info;". Clicks idle the main looper so the ArenaExamActivity started with
 * request code 1033 can be read with its request_from. The error test also deletes a question in
 * review and feeds the result back so the list reloads.
 */
package com.melnono.zhuantiku.sydw.business.me;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.UID;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.main.MainTabTestSupport;
import com.melnono.zhuantiku.sydw.business.me.collection.CollectionActivity;
import com.melnono.zhuantiku.sydw.business.me.error.ErrorActivity;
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

/** 个人中心的错题库与收藏夹：两科的知识点树来自后台替身，查看与重做打开做题界面。 */
@RunWith(RobolectricTestRunner.class)
public class ErrorAndCollectionTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = login();
    }

    /**
     * A synchronous call with no body when body is null and a JSON body otherwise; the response is
     * closed and its status is not checked.
     */
    private void call(String method, String path, String body) throws Exception {
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path).header("token", UserInfoUtil.token);
        b.method(method, body == null ? null : RequestBody.create(MediaType.parse("application/json"), body));
        new OkHttpClient().newCall(b.build()).execute().close();
    }

    /** 在该知识点上做一次专项练习并交卷（答案为选项编号） */
    private void practise(int point, String card) throws Exception {
        // Creates a practice on the point, then takes the store's last practice as the new one,
        // which relies on practices being appended; the PUT submits the answer card.
        call("POST", "p/v1/practices/customizes?pointId=" + point, "");
        long id = server.store.practices.get(server.store.practices.size() - 1).id;
        call("PUT", "p/v1/practices/" + id, card);
    }

    /** 点主界面“我的”页的那一行，打开的界面交给 Robolectric 启动 */
    private static <T extends FragmentActivity> T open(Class<T> cls, int row) throws Exception {
        // tap starts MainTabActivity, switches to tab 2 and clicks the row; the intent it returns
        // is launched here.
        return Robolectric.buildActivity(cls, MainTabTestSupport.tap(MainTabTestSupport.start(), 2, row)).setup().get();
    }

    /** 该科目那一页的根视图 */
    private static View page(FragmentActivity a, int subject) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // getInt returns 0 for a missing key, so fragments without a subject never match 2 or
            // 3.
            if (f.getArguments() != null && f.getArguments().getInt("subject") == subject) {
                return f.getView();
            }
        }
        // Fails loudly instead of returning null when no page exists for the subject.
        throw new AssertionError("no page for subject " + subject);
    }

    /** 等知识树显示出 n 行，返回 “名称 统计” 各行 */
    private static String rows(FragmentActivity a, int subject, int n) throws Exception {
        RecyclerView rv = (RecyclerView) page(a, subject).findViewById(R.id.rv_tree);
        // Also waits for the last row to be bound; there is no scrolling, so all n rows must fit
        // on screen.
        waitUntil(n + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n
                && rv.findViewHolderForAdapterPosition(n - 1) != null);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            s.append(text(row, R.id.tv_title)).append(' ').append(text(row, R.id.tv_info)).append(';');
        }
        return s.toString();
    }

    private static View row(FragmentActivity a, int subject, int i) {
        RecyclerView rv = (RecyclerView) page(a, subject).findViewById(R.id.rv_tree);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        // Runs queued main-thread work so the click's effects are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 等界面以请求码 1033 打开做题界面，查过它的 request_from，返回它的 intent（参数在 extra_args） */
    private static Intent started(Activity a, int requestFrom) throws Exception {
        ShadowActivity shadow = shadowOf(a);
        // peek only checks for the intent; the next line takes it off the record.
        waitUntil("exam screen", () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult r = shadow.getNextStartedActivityForResult();
        assertEquals(1033, r.requestCode);
        assertEquals(ArenaExamActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(requestFrom, r.intent.getIntExtra("request_from", 0));
        return r.intent;
    }

    @Test
    public void errorBookShowsBothSubjectsAndOpensReviewAndRedo() throws Exception {
        // 法律常识：30001 答对，30002、30004 答错；片段阅读：30008 答错
        practise(393, "[{\"questionId\":30001,\"answer\":1,\"time\":5},{\"questionId\":30002,\"answer\":1,\"time\":5},"
                + "{\"questionId\":30004,\"answer\":1,\"time\":5}]");
        practise(436, "[{\"questionId\":30008,\"answer\":1,\"time\":5}]");
        // Only wrong answers are stored, in submission order; 30001, answered correctly, is
        // absent.
        assertEquals(Arrays.asList(30002, 30004, 30008), Arrays.asList(Store.of(server.store.errors, UID).toArray()));

        ErrorActivity a = open(ErrorActivity.class, R.id.rl_err);
        assertEquals("错题库", text(a.getWindow().getDecorView(), R.id.tv_top_bar_center));
        // Subject 2 counts the two wrong answers under 393; subject 3 counts the one under 436.
        assertEquals("常识判断 2 道错题;", rows(a, 2, 1));
        assertEquals("言语理解与表达 1 道错题;", rows(a, 3, 1));

        click(row(a, 2, 0), R.id.rl_container);
        assertEquals("常识判断 2 道错题;法律常识 2 道错题;", rows(a, 2, 2));
        // Redo starts with request_from 6 and the point id; view starts with request_from 102 and
        // the row's wrong question ids joined by commas.
        click(row(a, 2, 1), R.id.tv_right_1);                 // 重做
        assertEquals(393, started(a, 6).getBundleExtra("extra_args").getLong("point_ids"));
        click(row(a, 2, 1), R.id.tv_right_2);                 // 查看
        Intent reviewIntent = started(a, 102);
        Bundle review = reviewIntent.getBundleExtra("extra_args");
        assertEquals("30002,30004", review.getString("exerciseIdList"));
        assertTrue(review.getBoolean("from_error_activity"));

        // 查看里删掉 30002，回到错题库：重新加载
        ArenaExamActivity exam = Robolectric.buildActivity(ArenaExamActivity.class, reviewIntent).setup().get();
        // Waits until the review screen has laid out its delete button.
        waitUntil("review", () -> exam.findViewById(R.id.arena_exam_question_analysis_delete_wrong) != null);
        exam.findViewById(R.id.arena_exam_question_analysis_delete_wrong).performClick();
        waitUntil("deleted", () -> !Store.of(server.store.errors, UID).contains(30002));
        exam.onBackPressed();
        // Back press sets the exam's result code, and that code is passed to ErrorActivity as if
        // returning from the review.
        shadowOf(a).receiveResult(reviewIntent, shadowOf(exam).getResultCode(), null);
        // With 30002 deleted, the reloaded tree shows one wrong question.
        assertEquals("常识判断 1 道错题;", rows(a, 2, 1));
    }

    @Test
    public void collectionShowsBothSubjectsAndOpensReview() throws Exception {
        // Collects three questions: two fall under 常识判断 and 30012 under 数量关系, as the counts below
        // show.
        for (int qid : new int[]{30001, 30006, 30012}) {
            call("POST", "k/v1/collects/" + qid, "");
        }
        CollectionActivity a = open(CollectionActivity.class, R.id.rl_collection);
        assertEquals("收藏夹", text(a.getWindow().getDecorView(), R.id.tv_top_bar_center));
        assertEquals("数量关系 1 道题;", rows(a, 3, 1));
        assertEquals("常识判断 2 道题;", rows(a, 2, 1));
        click(row(a, 2, 0), R.id.rl_container);
        assertEquals("常识判断 2 道题;法律常识 1 道题;科技常识 1 道题;", rows(a, 2, 3));

        click(row(a, 2, 0), R.id.tv_right_1);                 // 查看
        // View starts with request_from 103 and the first row's collected ids, 30001 and 30006.
        assertEquals("30001,30006", started(a, 103).getBundleExtra("extra_args").getString("exerciseIdList"));
    }

    @Test
    public void emptyErrorBookAndCollectionShowTheirNotice() throws Exception {
        // Only subject 3 gets a wrong answer, so subject 2's page must show the empty notice.
        practise(436, "[{\"questionId\":30008,\"answer\":1,\"time\":5}]");
        ErrorActivity errors = open(ErrorActivity.class, R.id.rl_err);
        assertEquals("言语理解与表达 1 道错题;", rows(errors, 3, 1));
        View empty = page(errors, 2);
        waitUntil("notice", () -> "暂时没有错题记录".equals(text(empty, R.id.tv_notify)));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_notify).getVisibility());

        CollectionActivity collection = open(CollectionActivity.class, R.id.rl_collection);
        // Nothing was collected, so both subject pages show the collection notice.
        for (int subject : new int[]{2, 3}) {
            View p = page(collection, subject);
            waitUntil("notice", () -> "暂时没有收藏记录".equals(text(p, R.id.tv_notify)));
        }
    }
}
