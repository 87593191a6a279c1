/*
 * View callbacks for an answer card: the result of submitting answers, and a Mokao variant that
 * also reports whether the answer was right.
 */
package com.melnono.zhuantiku.sydw.mvpview.arena;

import com.melnono.zhuantiku.sydw.mvpmodel.exercise.RealExamBeans;
import com.melnono.zhuantiku.sydw.mvpview.BaseView;

public interface ArenaExamAnswerCardView extends BaseView {
    void onSubmitAnswerResult(RealExamBeans.RealExamBean bean);

    void onSubmitMokaoAnswerResult(boolean isRight, RealExamBeans.RealExamBean bean);
}
