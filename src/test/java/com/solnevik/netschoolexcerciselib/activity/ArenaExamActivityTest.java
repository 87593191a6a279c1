/*
 * Drives ArenaExamActivity end to end in Robolectric against the Backend server started by
 * PracticeTestSupport.login. Each test opens the screen through show as a caller would, answers by
 * clicking option rows in the current ArenaQuestionView and submits from the answer card. It then
 * checks both the report views and the server's Store: practices, errors, collects and advices.
 * The helpers share server, activity and controller, so open must run before any helper that reads
 * activity. Main-looper work is pumped with idle after clicks, or with waitUntil when the outcome
 * depends on a network response.
 */
package com.solnevik.netschoolexcerciselib.activity;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.customview.ArenaQuestionView;
import com.solnevik.netschoolexcerciselib.fragment.ArenaDraftFragment;
import com.solnevik.netschoolexcerciselib.fragment.ArenaExamAnswerReportFragment;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;
import com.umeng.socialize.ShareAction;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** 各练习经 ArenaExamActivity.show 打开，对着后台替身做题、交卷、看报告与解析。 */
@RunWith(RobolectricTestRunner.class)
public class ArenaExamActivityTest {
    private BackendServer server;
    private ArenaExamActivity activity;
    private ActivityController<ArenaExamActivity> controller;

    /**
     * Every controller built by open and openMore is added here, so tearDown can close the screens
     * even when a test fails partway.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = login();
        // ShareAction.lastOpened is static, so it is cleared before each test and the share checks
        // only see shares made by that test.
        ShareAction.lastOpened = null;
    }

    /** 关掉本测试打开的界面（它们注册在 EventBus 上） */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Controllers whose current activity is already destroyed are skipped.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** 如同调用方：show 发出的 Intent（请求码 1033）交给 Robolectric 启动 */
    private ArenaExamActivity open(int type, Bundle bundle) {
        // A throwaway plain Activity acts as the caller, so the Intent that show sends is recorded
        // on its shadow instead of being started.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArenaExamActivity.show(caller, type, bundle);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(1033, started.requestCode);
        Intent intent = started.intent;
        // setup drives the new screen through create, start and resume, so it begins loading its
        // practice; controller and activity are replaced on each call, and later helpers act on
        // the latest screen.
        controller = Robolectric.buildActivity(ArenaExamActivity.class, intent).setup();
        opened.add(controller);
        activity = controller.get();
        return activity;
    }

    private Fragment fragment(Class<? extends Fragment> type) {
        // Fragments are found by a tag equal to the class's simple name.
        return activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    private ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.arena_exam_question_main_pager);
    }

    /** 等题目页出现，返回当前页 */
    private ArenaQuestionView page() throws Exception {
        waitUntil("question page", () -> current() != null);
        return current();
    }

    private ArenaQuestionView current() {
        ViewPager pager = pager();
        if (pager == null || pager.getAdapter() == null) {
            return null;
        }
        // The pager also keeps neighbour pages as children, so the current page is the child whose
        // number label matches; for example, current item 1 of 5 gives "2/5". A null result means
        // the pager, its adapter or that page does not exist yet.
        String number = (pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof ArenaQuestionView && number.equals(text(child, R.id.arena_exam_question_subject_number))) {
                return (ArenaQuestionView) child;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 点当前页的第 n 个选项（从 0 起） */
    private void choose(int... options) throws Exception {
        ArenaQuestionView page = page();
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.arena_exam_question_rv);
        for (int option : options) {
            // An option row may not be bound yet, so the test waits for its view holder; idling
            // after each click lets the selection, and any move to the next page, finish before
            // the next option is clicked.
            waitUntil("option " + option, () -> rv.findViewHolderForAdapterPosition(option) != null);
            rv.findViewHolderForAdapterPosition(option).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Store.Practice practice() {
        // The last practice added to the server's Store, which is the one the screen under test
        // created.
        return server.store.practices.get(server.store.practices.size() - 1);
    }

    @Test
    public void specialTrainingIsAnsweredSubmittedAndAnalysed() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putLong("point_ids", 393);
        open(2, bundle);
        // 393 法律常识：30001~30005，答案 1、3、123、2、123
        assertTrue(text(page(), R.id.arena_exam_question_desc).contains("我国的根本大法是"));
        choose(0);              // 30001 单选对，自动到下一题
        choose(0);              // 30002 单选错
        choose(0, 1);           // 30003 多选错，不自动翻页：从答题卡跳到第 4 题
        click(R.id.arena_exam_question_main_title_answer_card);
        RecyclerView card = (RecyclerView) activity.findViewById(R.id.arena_answer_card_rv);
        // Answer card row 3 is the fourth question, which is why the page number then reads 4/5.
        card.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("4/5", text(page(), R.id.arena_exam_question_subject_number));
        choose(1);              // 30004 单选对
        choose(0, 1, 2);        // 30005 多选对
        click(R.id.arena_exam_question_main_title_answer_card);
        click(R.id.arena_answer_card_submit_tv);
        waitUntil("report", () -> fragment(ArenaExamAnswerReportFragment.class) != null
                && fragment(ArenaExamAnswerReportFragment.class).isResumed());

        // Answers are stored as the clicked option indexes plus one, joined together: choose(0, 1)
        // gives 12 and choose(0, 1, 2) gives 123. Against the keys 1, 3, 123, 2, 123, the first,
        // fourth and fifth match, so rcount is 3; status is 3 once submitted.
        assertEquals(3, practice().status);
        assertEquals(3, practice().rcount);
        assertEquals("[1, 1, 12, 2, 123]", practice().answers.toString());
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.arena_exam_answer_report_correct_tv));
        assertEquals("/ 5道", text(activity.getWindow().getDecorView(), R.id.arena_exam_answer_report_total_tv));
        // The two wrongly answered questions land in user 1001's error book.
        assertTrue(Store.of(server.store.errors, 1001).containsAll(Arrays.asList(30002, 30003)));

        // 知识点树：常识判断展开出法律常识
        ListView points = (ListView) activity.findViewById(R.id.arena_exam_answer_report_knowledge_list_view);
        assertEquals(1, points.getAdapter().getCount());
        points.getChildAt(0).performClick();
        assertEquals(2, points.getAdapter().getCount());

        // 分享这次练习
        click(R.id.common_top_bar_right);
        waitUntil("shared", () -> ShareAction.lastOpened != null);
        // The shared link is the server's base URL plus share/practice/ and the practice id.
        assertEquals(server.baseUrl() + "share/practice/" + practice().id, ShareAction.lastOpened.targetUrl);

        // 全部解析：从第一题起，显示正确答案
        click(R.id.arena_exam_answer_report_analysis_all);
        ArenaQuestionView analysis = page();
        // Analysis mode shows the analysis layout, with the first question's key 1 displayed as A.
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.arena_exam_question_analysis_layout).getVisibility());
        assertEquals("A", text(analysis, R.id.tv_correct_answer));
    }

    private String shown(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private void waitForReport() throws Exception {
        waitUntil("report", () -> fragment(ArenaExamAnswerReportFragment.class) != null
                && fragment(ArenaExamAnswerReportFragment.class).isResumed());
    }

    @Test
    public void realPaperIsScoredAgainstTheStandIn() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putLong("point_ids", 102);
        open(3, bundle);
        // 102：30001 常识判断……；倒计时从限时 2400 秒开始
        assertEquals("常识判断", text(page(), R.id.arena_exam_question_subject_name));
        // The countdown starts at 2400 s, which is 40:00, and may have ticked once before it is
        // read, so both 39: and 40: are accepted.
        assertTrue(shown(R.id.arena_exam_question_main_title_timer).startsWith("39:") || shown(R.id.arena_exam_question_main_title_timer).startsWith("40:"));
        // 设置面板里剩下的时间也往下数
        ArenaSettingMoreActivity more = openMore();
        // The panel receives the remaining seconds in its extra_arg bundle; after 1.5 s of real
        // sleep and an idle, onBack hands back a current_time below that value.
        int left = more.getIntent().getBundleExtra("extra_arg").getInt("total_time");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        more.onBack();
        assertTrue(shadowOf(more).getResultIntent().getIntExtra("current_time", -1) < left);
        choose(0);              // 30001 答 A 对
        choose(0);              // 30004 答 A 错
        assertEquals("数量关系", text(page(), R.id.arena_exam_question_subject_name));
        click(R.id.arena_exam_question_main_title_answer_card);
        click(R.id.arena_answer_card_submit_tv);
        waitForReport();

        // 7 道答对 1 道：14.3 分，四舍五入显示 14；与同卷的对比（只有自己）
        assertEquals(1, practice().rcount);
        assertEquals("得分", shown(R.id.arena_exam_answer_report_correct_des));
        assertEquals("14", shown(R.id.arena_exam_answer_report_correct_tv));
        assertEquals("1", shown(R.id.arena_exam_answer_report_score_tv));
        assertEquals("/7道", shown(R.id.arena_exam_answer_report_score_number_tv));
        assertEquals("14.3", shown(R.id.arena_exam_answer_report_average_score));
        assertEquals("练习类型：真题演练", shown(R.id.arena_exam_answer_report_type_tv));

        // 错题解析只有答错的 30004
        click(R.id.arena_exam_answer_report_analysis_wrong);
        // Only the wrongly answered 30004 is paged, so the label is 1/1 and its key shows as B.
        assertEquals("1/1", text(page(), R.id.arena_exam_question_subject_number));
        assertEquals("B", text(page(), R.id.tv_correct_answer));
        // 这里收藏的是这一页的 30004
        openMore(R.id.arena_exam_question_analysis_more).findViewById(R.id.arena_setting_more_collection_layout).performClick();
        waitUntil("collected", () -> Store.of(server.store.collects, 1001).contains(30004));
        assertFalse(Store.of(server.store.collects, 1001).contains(30001));
    }

    @Test
    public void mockPaperIsSubmittedAndItsReportReopened() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putLong("point_ids", 201);
        open(9, bundle);
        choose(0, 1, 2);        // 30003 答 ABC 对；9 道题答对 1 道：11.1 分
        click(R.id.arena_exam_question_main_title_answer_card);
        click(R.id.arena_answer_card_submit_tv);
        waitForReport();
        // 100 / 9 ≈ 11.1, shown as 11.
        assertEquals("11", shown(R.id.arena_exam_answer_report_correct_tv));
        Store.Practice done = practice();
        assertEquals(3, done.status);

        // Reopening by practice_id with show_statistic goes straight to the report of the stored
        // practice; the Store still holds one practice, so no new one was created.
        bundle = new Bundle();
        bundle.putLong("practice_id", done.id);
        bundle.putBoolean("show_statistic", true);
        open(9, bundle);
        waitForReport();
        assertEquals("练习类型：模考估分", shown(R.id.arena_exam_answer_report_type_tv));
        assertEquals("11", shown(R.id.arena_exam_answer_report_correct_tv));
        assertEquals("1", shown(R.id.arena_exam_answer_report_score_tv));
        assertEquals("/9道", shown(R.id.arena_exam_answer_report_score_number_tv));
        assertEquals(1, server.store.practices.size());
    }

    /** 替身上直接调用（带应用存下的 token） */
    private void call(String method, String path, String body) throws Exception {
        MediaType json = MediaType.parse("application/json");
        // The token header is the one the app saved at login, so the backend treats these calls as
        // coming from the same user as the screen.
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path)
                .header("token", UserInfoUtil.token);
        // A null body only suits methods that take none; the tests pass an empty string for POST
        // because OkHttp requires a body there.
        b.method(method, body == null ? null : RequestBody.create(json, body));
        // The response is closed at once to release the connection; its content is not needed.
        new OkHttpClient().newCall(b.build()).execute().close();
    }

    @Test
    public void errorBookRetrainingTakesTheWrongQuestions() throws Exception {
        // The error book is seeded before the screen opens; the retraining paper is built from
        // exactly these two questions, as the question list checked after submission shows.
        Store.of(server.store.errors, 1001).addAll(Arrays.asList(30002, 30005));
        Bundle bundle = new Bundle();
        bundle.putLong("point_ids", 392);
        open(6, bundle);
        assertEquals("1/2", text(page(), R.id.arena_exam_question_subject_number));
        choose(2);              // 30002 答 C 对
        choose(0, 1, 2);        // 30005 答 ABC 对
        click(R.id.arena_exam_question_main_title_answer_card);
        click(R.id.arena_answer_card_submit_tv);
        waitForReport();
        assertEquals("[30002, 30005]", practice().paper.questions.toString());
        assertEquals("2", shown(R.id.arena_exam_answer_report_correct_tv));
        assertEquals("练习类型：错题训练", shown(R.id.arena_exam_answer_report_type_tv));
    }

    @Test
    public void dailyPracticeTakesQuestionsOfThePoint() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putLong("point_ids", 482);
        open(7, bundle);
        // 482 数量关系：30012~30016；30012 答案 B
        assertEquals("1/5", text(page(), R.id.arena_exam_question_subject_number));
        choose(1);
        click(R.id.arena_exam_question_main_title_answer_card);
        click(R.id.arena_answer_card_submit_tv);
        waitForReport();
        assertEquals(7, practice().type);
        assertEquals("1", shown(R.id.arena_exam_answer_report_correct_tv));
        assertEquals("练习类型：每日训练", shown(R.id.arena_exam_answer_report_type_tv));
        // 报告的返回如返回键：交过卷的结果告诉打开它的界面
        click(R.id.common_top_bar_left);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void wrongQuestionsAreReviewedAndDeletedFromTheErrorBook() throws Exception {
        Store.of(server.store.errors, 1001).addAll(Arrays.asList(30002, 30003));
        Bundle bundle = new Bundle();
        bundle.putString("exerciseIdList", "30002,30003");
        bundle.putBoolean("from_error_activity", true);
        // With from_error_activity, the analysis page offers deleting the question from the error
        // book; deleting on the first page removes 30002 only.
        open(102, bundle);
        ArenaQuestionView first = page();
        assertEquals("错误解析", text(first, R.id.arena_exam_question_subject_name));
        assertEquals("C", text(first, R.id.tv_correct_answer));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.arena_exam_question_analysis_delete_wrong).getVisibility());
        click(R.id.arena_exam_question_analysis_delete_wrong);
        waitUntil("deleted", () -> !Store.of(server.store.errors, 1001).contains(30002));
        assertTrue(Store.of(server.store.errors, 1001).contains(30003));
    }

    @Test
    public void collectionAndSearchHitsOpenTheirAnalysis() throws Exception {
        Store.of(server.store.collects, 1001).add(30001);
        Bundle bundle = new Bundle();
        bundle.putString("exerciseIdList", "30001");
        open(103, bundle);
        assertEquals("收藏解析", text(page(), R.id.arena_exam_question_subject_name));
        assertEquals("A", text(page(), R.id.tv_correct_answer));
        // The collection analysis has no delete button.
        assertEquals(View.GONE, activity.findViewById(R.id.arena_exam_question_analysis_delete_wrong).getVisibility());

        bundle = new Bundle();
        bundle.putString("exerciseIdList", "30017");
        open(101, bundle);
        ArenaQuestionView hit = page();
        assertEquals("单题解析", text(hit, R.id.arena_exam_question_subject_name));
        // 30017 carries shared material, so its material block is shown.
        assertEquals(View.VISIBLE, hit.findViewById(R.id.arena_exam_question_material).getVisibility());
        assertTrue(text(hit, R.id.arena_exam_question_material_etv).contains("2022年某市"));
    }

    @Test
    public void aSavedPracticeContinuesWhereItWasLeft() throws Exception {
        // Both calls go straight to the server with the app's token: they create a practice for
        // point 393, then save answers for its first two questions, as if the screen had been left
        // earlier.
        call("POST", "p/v1/practices/customizes?pointId=393", "");
        Store.Practice saved = practice();
        call("PUT", "p/v1/practices/" + saved.id + "/answers",
                "[{\"questionId\":30001,\"answer\":1,\"time\":5},{\"questionId\":30002,\"answer\":3,\"time\":6}]");
        Bundle bundle = new Bundle();
        bundle.putLong("practice_id", saved.id);
        bundle.putBoolean("continue_answer", true);
        open(2, bundle);
        // Continuing opens at the first unanswered question, the third of five.
        assertEquals("3/5", text(page(), R.id.arena_exam_question_subject_number));
        choose(0, 1, 2);
        click(R.id.arena_exam_question_main_title_answer_card);
        click(R.id.arena_answer_card_submit_tv);
        waitForReport();
        assertEquals(1, server.store.practices.size());
        // Unanswered questions are stored as 0. The two saved answers plus 123 on the third are
        // all right, hence 3. The continued practice is reused instead of a new one being added.
        assertEquals("[1, 3, 123, 0, 0]", saved.answers.toString());
        assertEquals("3", shown(R.id.arena_exam_answer_report_correct_tv));
    }

    private void openSpecialTraining() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putLong("point_ids", 393);
        open(2, bundle);
        page();
    }

    private ArenaSettingMoreActivity openMore() throws InterruptedException {
        return openMore(R.id.arena_exam_question_main_title_more);
    }

    /** 点标题栏的“更多”，以请求码 1002 打开的设置面板（一秒内只开一次，先等过一秒） */
    private ArenaSettingMoreActivity openMore(int button) throws InterruptedException {
        Thread.sleep(1000);
        click(button);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);
        ActivityController<ArenaSettingMoreActivity> more =
                Robolectric.buildActivity(ArenaSettingMoreActivity.class, started.intent).setup();
        // Panels are registered for teardown like the screens opened by open.
        opened.add(more);
        return more.get();
    }

    @Test
    public void settingsPanelCollectsSharesAndCorrectsTheQuestion() throws Exception {
        openSpecialTraining();
        ArenaSettingMoreActivity more = openMore();
        // 一秒内再点“更多”，不再开第二个面板
        click(R.id.arena_exam_question_main_title_more);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        more.findViewById(R.id.arena_setting_more_collection_layout).performClick();
        // Waits on both the server Store and the screen's own copy of the paper, so the next
        // assertions do not race either update.
        waitUntil("collected", () -> Store.of(server.store.collects, 1001).contains(30001)
                && ((RealExamBean) activity.getDataFromActivity("")).paper.questionBeanList.get(0).isFaverated);
        // The panel finishes itself after a collect click.
        assertTrue(more.isFinishing());

        // 再开面板：显示已收藏，点它取消
        more = openMore();
        assertEquals("取消", ((TextView) more.findViewById(R.id.arena_setting_more_collection_tv)).getText().toString());
        more.findViewById(R.id.arena_setting_more_collection_layout).performClick();
        waitUntil("uncollected", () -> !Store.of(server.store.collects, 1001).contains(30001));

        openMore().findViewById(R.id.arena_setting_more_share_layout).performClick();
        waitUntil("shared", () -> ShareAction.lastOpened != null);
        assertEquals(server.baseUrl() + "share/question/30001", ShareAction.lastOpened.targetUrl);

        openMore().findViewById(R.id.arena_setting_more_correct_error_layout).performClick();
        // The correction form opens inside the screen, so its description field and submit button
        // are found on the activity.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_error_description)).setText("选项重复");
        click(R.id.tv_commit_correct_error);
        waitUntil("advice", () -> !server.store.advices.isEmpty());
        // The advice recorded on the server names question 30001 and the typed description.
        assertEquals(30001, server.store.advices.get(0).get("qid").getAsInt());
        assertEquals("选项重复", server.store.advices.get(0).get("content").getAsString());
    }

    @Test
    public void settingsPanelHandsItsTimeBackToTheTitleTimer() throws Exception {
        openSpecialTraining();
        click(R.id.arena_exam_question_main_title_more);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The panel is not built here; its result is fed straight back with current_time 125.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("current_time", 125));
        shadowOf(Looper.getMainLooper()).idle();
        // 125 s is 2 min 5 s, shown as 02:05.
        assertEquals("02:05", shown(R.id.arena_exam_question_main_title_timer));
    }

    @Test
    public void draftRestAndSaveOnLeaving() throws Exception {
        openSpecialTraining();
        click(R.id.arena_exam_question_main_title_draft);
        // The draft fragment is added on click and removed by its close button.
        assertTrue(fragment(ArenaDraftFragment.class) != null);
        click(R.id.rl_draft_paper_close);
        assertEquals(null, fragment(ArenaDraftFragment.class));

        click(R.id.arena_exam_question_main_title_timer);
        assertEquals(ArenaRestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        choose(0);
        // Leaving with one question answered asks for confirmation; the positive button saves the
        // practice and finishes the screen with RESULT_OK.
        activity.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.custom_confirm_positive).performClick();
        waitUntil("saved and closed", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // After saving without submitting, status is 2 (it is 3 after submission), and only the
        // first answer, 1, is kept.
        assertEquals(2, practice().status);
        assertEquals("[1, 0, 0, 0, 0]", practice().answers.toString());
    }

    @Test
    public void recreatedScreenKeepsThePracticeAndPage() throws Exception {
        openSpecialTraining();
        choose(0);
        assertEquals("2/5", text(page(), R.id.arena_exam_question_subject_number));
        // recreate destroys and rebuilds the screen under the same controller, so activity must be
        // fetched again.
        controller.recreate();
        activity = controller.get();
        assertEquals("2/5", text(page(), R.id.arena_exam_question_subject_number));
        // There is still one practice: the rebuilt screen resumes the same one, and the answer
        // given before rebuilding counts at submission.
        assertEquals(1, server.store.practices.size());
        click(R.id.arena_exam_question_main_title_answer_card);
        click(R.id.arena_answer_card_submit_tv);
        waitForReport();
        assertEquals("[1, 0, 0, 0, 0]", practice().answers.toString());
        assertEquals("1", shown(R.id.arena_exam_answer_report_correct_tv));
    }

    @Test
    public void paperTimeRunningOutSubmitsTheCard() throws Exception {
        // 102 限时 2400 秒，已用去 2399 秒：继续做时只剩 1 秒
        call("POST", "p/v1/practices/papers?id=102", "");
        Store.Practice saved = practice();
        call("PUT", "p/v1/practices/" + saved.id + "/answers", "[{\"questionId\":30001,\"answer\":1,\"time\":2399}]");
        Bundle bundle = new Bundle();
        bundle.putLong("practice_id", saved.id);
        bundle.putBoolean("continue_answer", true);
        open(3, bundle);
        waitForReport();
        assertEquals(3, saved.status);
        assertEquals(1, saved.rcount);
    }

    @Test
    public void nightModeFromTheSettingsPanelRecreatesTheScreen() throws Exception {
        openSpecialTraining();
        choose(0);
        ArenaSettingMoreActivity more = openMore();
        more.findViewById(R.id.arena_setting_more_night_layout).performClick();
        ArenaExamActivity before = activity;
        // The night-mode switch rebuilds the screen asynchronously; after that, the controller
        // returns a new instance.
        waitUntil("recreated", () -> controller.get() != before);
        activity = controller.get();
        // The rebuilt screen runs in night UI mode, on the same page and with the same practice.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals("2/5", text(page(), R.id.arena_exam_question_subject_number));
        assertEquals(1, server.store.practices.size());
        // 重建后面板收到通知，盖住界面的截图收起
        View mask = more.findViewById(R.id.arena_setting_more_mask_img);
        waitUntil("mask hidden", () -> mask.getVisibility() == View.GONE);
    }
}
