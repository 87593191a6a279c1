/*
 * Sends a finished paper's answers to the server and passes the graded result to an
 * ArenaExamAnswerCardView. Each submit method checks the bean and builds a JSON answer array from
 * the question list. It posts the array through ExerciseServiceProvider with the shared
 * CompositeSubscription. The callback then hides the progress bar and reports either a failure or
 * a result bean that carries the local question lists. The two methods differ in endpoint, view
 * callback and how a null response is reported.
 */
package com.solnevik.netschoolexcerciselib.mvppresenter;

import com.google.gson.JsonArray;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;
import com.solnevik.netschoolexcerciselib.mvpview.ArenaExamAnswerCardView;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;
import com.solnevik.netschoolexcerciselib.utils.ArenaExamDataConverts;

import rx.subscriptions.CompositeSubscription;

public class ArenaExamAnswerCardPresenterImpl {
    private ArenaExamAnswerCardView mView;
    /**
     * Composite passed along with every request; when the caller supplies it, the caller can
     * cancel all requests started here by unsubscribing it.
     */
    private CompositeSubscription mCompositeSubscription = null;

    /**
     * A null composite is replaced by a new one, so the submit methods always pass a non-null
     * composite on.
     */
    public ArenaExamAnswerCardPresenterImpl(CompositeSubscription mSubscription, ArenaExamAnswerCardView view) {
        mCompositeSubscription = mSubscription;
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mView = view;
    }

    public void submitMoKao(final RealExamBean realExamBean) {
        // The progress bar is shown before validation, so the early return below must dismiss it
        // again.
        mView.showProgressBar();
        if (realExamBean == null || realExamBean.paper == null || realExamBean.paper.questionBeanList == null) {
            LogUtils.e("getArenaDetailInfo direct return, realExamBean == null || realExamBean.paper == null || realExamBean.paper.questionBeanList == null");
            mView.dismissProgressBar();
            return;
        }

        JsonArray jsonArray = ArenaExamDataConverts.createAnswerCardJson(realExamBean.paper.questionBeanList);
        ExerciseServiceProvider.submitGufenAnswer(mCompositeSubscription, realExamBean.id, jsonArray, new NetResponse() {

            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                mView.dismissProgressBar();
                mView.onLoadDataFailed();
            }

            @Override
            public void onSuccess(BaseResponseModel responseModel) {
                mView.dismissProgressBar();
                // A null data field counts as a submitted-but-empty result, reported as false with
                // no bean rather than as a load failure.
                if (responseModel.data == null) {
                    mView.onSubmitMokaoAnswerResult(false, null);
                } else {
                    RealExamBean resultBean = (RealExamBean) responseModel.data;
                    // The user's local question and wrong-question lists are copied onto the
                    // server's bean before dealExamBeanAnswers runs, so the view receives the
                    // graded result together with the answered questions.
                    resultBean.paper.questionBeanList = realExamBean.paper.questionBeanList;
                    resultBean.paper.wrongQuestionBeanList = realExamBean.paper.wrongQuestionBeanList;
                    ArenaExamDataConverts.dealExamBeanAnswers(resultBean);
                    mView.onSubmitMokaoAnswerResult(true, resultBean);
                }
            }
        });
    }

    public void submitAnswerCard(final RealExamBean realExamBean) {
        // Validation comes before the progress bar here, so this early return has nothing to
        // dismiss.
        if (realExamBean == null || realExamBean.paper == null || realExamBean.paper.questionBeanList == null) {
            LogUtils.e("getArenaDetailInfo direct return, realExamBean == null || realExamBean.paper == null || realExamBean.paper.questionBeanList == null");
            return;
        }

        JsonArray jsonArray = ArenaExamDataConverts.createAnswerCardJson(realExamBean.paper.questionBeanList);
        mView.showProgressBar();
        ExerciseServiceProvider.submitAnswerCard(mCompositeSubscription, realExamBean.id, jsonArray, new NetResponse() {

            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                mView.dismissProgressBar();
                mView.onLoadDataFailed();
                ToastUtils.showShort("提交失败，请您重新提交");
            }

            @Override
            public void onSuccess(BaseResponseModel responseModel) {
                super.onSuccess(responseModel);
                mView.dismissProgressBar();
                // Unlike submitMoKao, a null data field is treated as a load failure and no result
                // callback is made.
                if (responseModel.data == null) {
                    mView.onLoadDataFailed();
                    return;
                }
                RealExamBean resultBean = (RealExamBean) responseModel.data;
                resultBean.paper.questionBeanList = realExamBean.paper.questionBeanList;
                resultBean.paper.wrongQuestionBeanList = realExamBean.paper.wrongQuestionBeanList;
                ArenaExamDataConverts.dealExamBeanAnswers(resultBean);
                mView.onSubmitAnswerResult(resultBean);
            }
        });
    }
}
