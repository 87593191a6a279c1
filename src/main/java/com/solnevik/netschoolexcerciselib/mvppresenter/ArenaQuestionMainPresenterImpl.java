/*
 * Turns the local question list into an answer-card JSON with ArenaExamDataConverts and sends it
 * through ExerciseServiceProvider, reporting results to an ArenaExamQuestionMainView. The three
 * save methods all call the provider's saveAnswerCard. The full save and the arena single save
 * show a progress bar; the background batch does not. Arena submission sends the whole card and
 * joins the server's result to the local question lists before marking answers. Every method first
 * checks for paper.questionBeanList and returns without any request when it is missing.
 */
package com.solnevik.netschoolexcerciselib.mvppresenter;

import com.google.gson.JsonArray;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaExamQuestionBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;
import com.solnevik.netschoolexcerciselib.mvpview.ArenaExamQuestionMainView;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;
import com.solnevik.netschoolexcerciselib.utils.ArenaExamDataConverts;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 做题主界面的答案保存：退出时整卷保存（PUT p/v1/practices/{id}/answers）、做题途中分批保存、
 * 竞技逐题保存与竞技交卷（PUT p/v1/practices/{id}）。
 */
public class ArenaQuestionMainPresenterImpl {
    private ArenaExamQuestionMainView mView;
    /**
     * Passed into every provider call this presenter makes.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * A null subscription gets a private one here, as in the other presenters.
     */
    public ArenaQuestionMainPresenterImpl(CompositeSubscription mSubscription, ArenaExamQuestionMainView view) {
        mCompositeSubscription = mSubscription;
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mView = view;
    }

    /**
     * True only when bean, paper and questionBeanList are all non-null; an empty list still
     * passes.
     */
    private static boolean hasQuestions(RealExamBean bean) {
        return bean != null && bean.paper != null && bean.paper.questionBeanList != null;
    }

    /** questionBeanList 中这些下标的题目（越界的略过） */
    private static List<ArenaExamQuestionBean> pick(RealExamBean bean, List<Integer> indexes) {
        // Keeps the order and any duplicates of indexes. For example, [2, 9, -1] on a 5-question
        // list yields only the question at 2, and [1, 1] yields the same question twice.
        List<ArenaExamQuestionBean> list = new ArrayList<>();
        for (int index : indexes) {
            if (index >= 0 && index < bean.paper.questionBeanList.size()) {
                list.add(bean.paper.questionBeanList.get(index));
            }
        }
        return list;
    }

    /**
     * 保存整卷的作答，成功后由界面退出。
     */
    public void saveAnswerCard(RealExamBean realExamBean) {
        // Returns after logging, so the view gets neither a success nor a failure callback.
        if (!hasQuestions(realExamBean)) {
            LogUtils.e("saveAnswerCard direct return, realExamBean has no questions");
            return;
        }
        JsonArray card = ArenaExamDataConverts.createAnswerCardJson(realExamBean.paper.questionBeanList);
        // The bar shown here is dismissed in both callbacks before anything else runs.
        mView.showProgressBar();
        ExerciseServiceProvider.saveAnswerCard(mCompositeSubscription, realExamBean.id, card, new NetResponse() {
            @Override
            public void onError(int errorCode) {
                mView.dismissProgressBar();
                mView.onLoadDataFailed();
                ToastUtils.showShort("保存失败，请您重试");
            }

            @Override
            public void onSuccess(BaseResponseModel responseModel) {
                mView.dismissProgressBar();
                // Exiting the screen is left to the view's onSaveAnswerCardSucc.
                mView.onSaveAnswerCardSucc();
            }
        });
    }

    /**
     * 在后台保存一批已作答的题（indexes 为其在 questionBeanList 中的下标），不显示加载框；
     * 结果连同这批下标交回界面，失败的由界面放回待存队列。
     */
    public void saveAnswerCardPartly(RealExamBean realExamBean, final List<Integer> indexes) {
        // Null or empty index lists are ignored, so no request is sent for them.
        if (!hasQuestions(realExamBean) || indexes == null || indexes.isEmpty()) {
            return;
        }
        // Out-of-range indexes are dropped from the card, but both callbacks hand back the
        // caller's original indexes list unchanged.
        JsonArray card = ArenaExamDataConverts.createAnswerCardJson(pick(realExamBean, indexes));
        // No progress bar and no toast on this path, so it can run while the user keeps answering.
        ExerciseServiceProvider.saveAnswerCard(mCompositeSubscription, realExamBean.id, card, new NetResponse() {
            @Override
            public void onError(int errorCode) {
                mView.onSaveAnswerCardPartlyFail(indexes);
            }

            @Override
            public void onSuccess(BaseResponseModel responseModel) {
                mView.onSaveAnswerCardPartlySucc(indexes);
            }
        });
    }

    /**
     * 竞技：保存第 index 题的作答，成功后该题记为已保存。
     */
    public void saveAnswerCardForArena(long practiceId, final int index, final RealExamBean realExamBean) {
        // An out-of-range index is rejected before anything is built.
        if (!hasQuestions(realExamBean) || index < 0 || index >= realExamBean.paper.questionBeanList.size()) {
            return;
        }
        // Wraps the single index in a list so that pick and the card builder can be reused; the
        // card then holds exactly one question.
        List<Integer> indexes = new ArrayList<>();
        indexes.add(index);
        JsonArray card = ArenaExamDataConverts.createAnswerCardJson(pick(realExamBean, indexes));
        mView.showProgressBar();
        // Saves into the practiceId argument, not realExamBean.id.
        ExerciseServiceProvider.saveAnswerCard(mCompositeSubscription, practiceId, card, new NetResponse() {
            @Override
            public void onError(int errorCode) {
                mView.dismissProgressBar();
                mView.onLoadDataFailed();
            }

            @Override
            public void onSuccess(BaseResponseModel responseModel) {
                mView.dismissProgressBar();
                // The flag is set only after the server accepts the answer, and before the view
                // callback so that the callback already sees it. On failure it stays false.
                realExamBean.paper.questionBeanList.get(index).isSubmitted = true;
                mView.onSaveArenaAnswerCardSucc(index);
            }
        });
    }

    /**
     * 竞技交卷：回来的练习没有本地题目，沿用本地的题目与错题列表后再按其答案标记对错。
     */
    public void submitAnswerCard(long practiceId, final RealExamBean realExamBean) {
        if (!hasQuestions(realExamBean)) {
            LogUtils.e("submitAnswerCard direct return, realExamBean has no questions");
            return;
        }
        // The card is built from the whole questionBeanList, not only the questions not yet
        // flagged isSubmitted.
        JsonArray card = ArenaExamDataConverts.createAnswerCardJson(realExamBean.paper.questionBeanList);
        mView.showProgressBar();
        // Goes to the provider's submit call, not the save call used by the other three methods.
        ExerciseServiceProvider.submitAnswerCard(mCompositeSubscription, practiceId, card, new NetResponse() {
            @Override
            public void onError(int errorCode) {
                mView.dismissProgressBar();
                mView.onLoadDataFailed();
                ToastUtils.showShort("提交失败，请您重新提交");
            }

            @Override
            public void onSuccess(BaseResponseModel responseModel) {
                mView.dismissProgressBar();
                // Requires the response data to be a RealExamBean with a non-null paper, because
                // paper is written to directly below.
                RealExamBean resultBean = (RealExamBean) responseModel.data;
                // The local question objects are shared by reference, not copied, so anything
                // dealExamBeanAnswers changes on them is also visible through realExamBean.
                resultBean.paper.questionBeanList = realExamBean.paper.questionBeanList;
                resultBean.paper.wrongQuestionBeanList = realExamBean.paper.wrongQuestionBeanList;
                // Must run after the two assignments above so that it works on the local
                // questions.
                ArenaExamDataConverts.dealExamBeanAnswers(resultBean);
                mView.onSubmitArenaAnswerCardResult(resultBean);
            }
        });
    }
}
