/*
 * Declares the two submit-result callbacks a view adds to BaseView, each receiving the practice
 * the server returned.
 */
package com.solnevik.netschoolexcerciselib.mvpview;

import com.solnevik.netschoolcommonlib.mvpview.BaseView;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;

/**
 * 答题卡交卷的结果；模考估分另带报告是否已生成。
 */
public interface ArenaExamAnswerCardView extends BaseView {

    void onSubmitAnswerResult(RealExamBean bean);

    void onSubmitMokaoAnswerResult(boolean isReport, RealExamBean bean);
}
