/*
 * Calls the practice presenters directly, with no screens, against the logged-in backend double.
 * start() builds an ArenaExamPresenterImpl, asks for a paper by type and point id, and then asks
 * for its questions. Views records what each presenter hands back. The tests save answers in
 * batches or one at a time, submit them, and compare the results with the practices and records in
 * server.store. Every presenter reply is asynchronous, so each step waits on the matching Views
 * field before the next call.
 */
package com.solnevik.netschoolexcerciselib.mvppresenter;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.UID;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import backend.BackendServer;
import backend.Store;

import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaExamQuestionBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;
import com.solnevik.netschoolexcerciselib.mvpview.ArenaExamAnswerCardView;
import com.solnevik.netschoolexcerciselib.mvpview.ArenaExamMainView;
import com.solnevik.netschoolexcerciselib.mvpview.ArenaExamQuestionMainView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 出题、保存、交卷时各 presenter 定下的规则：模块名、作答记录对齐、分批保存与失败退回、交卷合并本地题目。 */
@RunWith(RobolectricTestRunner.class)
public class PracticePresentersTest {
    private BackendServer server;
    private final Views views = new Views();

    @Before
    public void setUp() throws Exception {
        server = login();
    }

    /** 记下各 presenter 交回的结果 */
    static class Views implements ArenaExamMainView, ArenaExamQuestionMainView, ArenaExamAnswerCardView {
        RealExamBean pager, practice, submitted;
        boolean failed, saved;
        List<Integer> partlySaved, partlyFailed;
        /**
         * Starts at -1 so that a reported index of 0 can still be told apart from no callback at
         * all.
         */
        int arenaSaved = -1;

        public void onSetPagerDatas(RealExamBean bean) { pager = bean; }
        public void onGetPractiseData(RealExamBean bean) { practice = bean; }
        public void onArenaInfoSuccess(ArenaDetailBean bean) { }
        public void onCollectionSuccess(int currentItem) { }
        public void onCollectionCanceled(int currentItem) { }
        public void onGetShareContent(ShareInfoBean shareInfoBean) { }
        public void onSaveAnswerCardSucc() { saved = true; }
        public void onSaveAnswerCardPartlySucc(List<Integer> list) { partlySaved = list; }
        public void onSaveAnswerCardPartlyFail(List<Integer> list) { partlyFailed = list; }
        public void onSaveArenaAnswerCardSucc(int index) { arenaSaved = index; }
        public void onSubmitArenaAnswerCardResult(RealExamBean bean) { submitted = bean; }
        public void onSubmitAnswerResult(RealExamBean bean) { submitted = bean; }
        public void onSubmitMokaoAnswerResult(boolean isReport, RealExamBean bean) { submitted = bean; }
        public void showProgressBar() { }
        public void dismissProgressBar() { }
        public void onSetData(Object data) { }
        public void onLoadDataFailed() { failed = true; }
    }

    /** 按类型出题并取回题目，如同 ArenaExamActivity */
    private RealExamBean start(int type, long id) throws Exception {
        ArenaExamPresenterImpl presenter = new ArenaExamPresenterImpl(null, views);
        Bundle bundle = new Bundle();
        bundle.putLong("point_ids", id);
        // getPaperData has to finish before getPractice, because getPractice takes the paper that
        // arrives through onSetPagerDatas.
        presenter.getPaperData(type, bundle);
        waitUntil("paper", () -> views.pager != null);
        presenter.getPractice(views.pager);
        waitUntil("questions", () -> views.practice != null);
        return views.practice;
    }

    private Store.Practice stored(RealExamBean bean) {
        for (Store.Practice p : server.store.practices) {
            // Practices are matched by id; if none matches, the test fails with an AssertionError
            // naming the id.
            if (p.id == bean.id) {
                return p;
            }
        }
        throw new AssertionError("no practice " + bean.id);
    }

    @Test
    public void paperQuestionsAreNamedAfterTheirModule() throws Exception {
        // Type 3 loads paper 102, which has 2 常识判断 questions first: index 1 is the last of them,
        // index 2 is the first of the 3 数量关系 questions (id 30012), and indices 5 and 6 are 判断推理.
        RealExamBean bean = start(3, 102);
        // 102：常识判断 2 道、数量关系 3 道、判断推理 2 道
        assertEquals(7, bean.paper.questionBeanList.size());
        assertEquals("常识判断", bean.paper.questionBeanList.get(1).name);
        assertEquals("数量关系", bean.paper.questionBeanList.get(2).name);
        assertEquals("判断推理", bean.paper.questionBeanList.get(6).name);
        assertEquals(30012, bean.paper.questionBeanList.get(2).id);
    }

    @Test
    public void aPointWithoutQuestionsIsALoadFailure() throws Exception {
        ArenaExamPresenterImpl presenter = new ArenaExamPresenterImpl(null, views);
        Bundle bundle = new Bundle();
        bundle.putLong("point_ids", 392);
        // Type 6 at point 392 gets no questions, and the presenter reports onLoadDataFailed
        // instead of handing over a paper.
        presenter.getPaperData(6, bundle);
        waitUntil("failure", () -> views.failed);
        assertNull(views.pager);
    }

    @Test
    public void reviewByIdsAlignsTheLatestRecordAndFavourites() throws Exception {
        Store.Record record = new Store.Record();
        record.answers.addAll(Arrays.asList(1, 3));
        record.times.addAll(Arrays.asList(10, 20));
        // The record stored for question 30002 under UID is what the review lines up with; 30004
        // is marked as a favourite but has no record.
        server.store.records.computeIfAbsent(UID, k -> new java.util.HashMap<>()).put(30002, record);
        Store.of(server.store.collects, UID).add(30004);

        // The question ids go in as one comma-separated string, together with paper 102.
        new ArenaExamPresenterImpl(null, views).getPracticeInfoList("30002,30004", 102);
        waitUntil("review", () -> views.practice != null);
        List<ArenaExamQuestionBean> list = views.practice.paper.questionBeanList;
        ArenaExamQuestionBean first = list.get(0);
        assertEquals("错误解析", first.name);
        // The record's first answer and time (1 and 10) are applied; answer 1 is marked wrong (2),
        // and 30004, which has no record, keeps userAnswer 0.
        assertEquals(1, first.userAnswer);
        assertEquals(2, first.isCorrect);
        assertEquals(10, first.usedTime);
        assertFalse(first.isFaverated);
        assertEquals(0, list.get(1).userAnswer);
        assertTrue(list.get(1).isFaverated);
        // The reviewed questions also fill wrongQuestionBeanList, so the two lists are equal.
        assertEquals(list, views.practice.paper.wrongQuestionBeanList);
    }

    @Test
    public void partialSavesSendTheirBatchAndAFailedBatchComesBack() throws Exception {
        // Type 2 at point 393 yields five questions, as the stored answers list below shows.
        RealExamBean bean = start(2, 393);
        List<ArenaExamQuestionBean> qs = bean.paper.questionBeanList;
        qs.get(0).userAnswer = 1;
        qs.get(0).usedTime = 7;
        qs.get(2).userAnswer = 12;
        ArenaQuestionMainPresenterImpl presenter = new ArenaQuestionMainPresenterImpl(null, views);
        // Only indices 0 and 2 are sent, and on success the presenter hands the same index list
        // back.
        presenter.saveAnswerCardPartly(bean, Arrays.asList(0, 2));
        waitUntil("partial save", () -> views.partlySaved != null);
        assertEquals(Arrays.asList(0, 2), views.partlySaved);
        // Indices that were not sent stay 0, while 1 and 12 land at positions 0 and 2 of the five.
        assertEquals(Arrays.asList(1, 0, 12, 0, 0), stored(bean).answers);
        assertEquals(7, (int) stored(bean).times.get(0));

        // 交卷：回来的练习沿用本地题目，按答案标出对错（30001 答 1 对，30003 答 12 错）
        new ArenaExamAnswerCardPresenterImpl(null, views).submitAnswerCard(bean);
        waitUntil("submit", () -> views.submitted != null);
        // The submitted practice reuses the local list object, so the marks land on qs itself (1
        // right, 2 wrong, 0 unanswered), and rcount counts the one right answer.
        assertSame(qs, views.submitted.paper.questionBeanList);
        assertEquals(1, views.submitted.rcount);
        assertEquals(1, qs.get(0).isCorrect);
        assertEquals(2, qs.get(2).isCorrect);
        assertEquals(0, qs.get(1).isCorrect);

        // 交卷后再存，替身拒绝，这批下标交回界面重排
        qs.get(1).userAnswer = 3;
        // The practice is already submitted, so the backend rejects this batch and
        // onSaveAnswerCardPartlyFail receives index 1.
        presenter.saveAnswerCardPartly(bean, Arrays.asList(1));
        waitUntil("failed partial save", () -> views.partlyFailed != null);
        assertEquals(Arrays.asList(1), views.partlyFailed);
    }

    @Test
    public void arenaSavesOneQuestionThenSubmitsTheWholeCard() throws Exception {
        RealExamBean bean = start(7, 392);
        List<ArenaExamQuestionBean> qs = bean.paper.questionBeanList;
        // Question 1 is given its own correct answer so that the submit marks it right.
        qs.get(1).userAnswer = qs.get(1).answer;
        ArenaQuestionMainPresenterImpl presenter = new ArenaQuestionMainPresenterImpl(null, views);
        // saveAnswerCardForArena saves a single index, marks that question as submitted, and
        // reports the index back.
        presenter.saveAnswerCardForArena(bean.id, 1, bean);
        waitUntil("arena save", () -> views.arenaSaved == 1);
        assertTrue(qs.get(1).isSubmitted);
        assertEquals(qs.get(1).answer, (int) stored(bean).answers.get(1));

        presenter.submitAnswerCard(bean.id, bean);
        waitUntil("arena submit", () -> views.submitted != null);
        assertSame(qs, views.submitted.paper.questionBeanList);
        assertEquals(1, views.submitted.rcount);
        assertEquals(1, qs.get(1).isCorrect);
        // After submission the stored practice has status 3.
        assertEquals(3, stored(bean).status);
    }
}
