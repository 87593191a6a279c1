/*
 * Filled by ArenaQuestionMainPresenterImpl: onSaveAnswerCardSucc follows a full save, the Partly
 * pair follows a background batch, and the arena pair follows a single save or a submission.
 */
package com.solnevik.netschoolexcerciselib.mvpview;

import com.solnevik.netschoolcommonlib.mvpview.BaseView;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;

import java.util.List;

/**
 * 题目主界面：保存答案（整卷、分批、竞技单题）与竞技交卷的结果。
 * 分批保存回传该批题目在 questionBeanList 中的下标。
 */
public interface ArenaExamQuestionMainView extends BaseView {

    void onSaveAnswerCardSucc();

    void onSaveAnswerCardPartlySucc(List<Integer> list);

    /**
     * Receives the same list object passed to saveAnswerCardPartly, including any indexes that
     * were out of range.
     */
    void onSaveAnswerCardPartlyFail(List<Integer> list);

    void onSaveArenaAnswerCardSucc(int index);

    void onSubmitArenaAnswerCardResult(RealExamBean bean);
}
