/*
 * Shows the answer card for the exam that the host activity holds, and submits it through
 * ArenaExamAnswerCardPresenterImpl. The exam bean lives in the activity. initViewState,
 * onViewCreated and onHiddenChanged each read it back with getDataFromActivity and push it into
 * ArenaAnswerCardView. Request type 9 is submitted with submitMoKao and every other type with
 * submitAnswerCard. The presenter answers through onSubmitAnswerResult or
 * onSubmitMokaoAnswerResult, which store the bean in the activity and hand control back to it with
 * onFragmentClickEvent. When auto_submit is set in the extra arguments, submission starts during
 * view setup and the back button is disabled.
 */
package com.solnevik.netschoolexcerciselib.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.ui.BaseFragment;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.customview.ArenaAnswerCardView;
import com.solnevik.netschoolexcerciselib.event.ArenaExerciseFinishEvent;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;
import com.solnevik.netschoolexcerciselib.mvppresenter.ArenaExamAnswerCardPresenterImpl;
import com.solnevik.netschoolexcerciselib.mvpview.ArenaExamAnswerCardView;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * 答题卡
 */

public class ArenaAnswerCardFragment extends BaseFragment implements ArenaExamAnswerCardView {
    ArenaAnswerCardView answerCardView;
    LinearLayout layoutTitleBar;
    ImageView btnBack;
    TextView btnSubmit;
    /**
     * Shared with the presenter, which receives it in its constructor; it is unsubscribed in
     * onDestroy.
     */
    CompositeSubscription compositeSubscription;
    ArenaExamAnswerCardPresenterImpl mPresenter;

    RealExamBean realExamBean;

    /**
     * Read first from the request_type argument and then replaced in onViewCreated by the
     * activity's request_type value; values below 100 show the submit button.
     */
    int requestType = 0; //练习类型

    private boolean isAutoSubmit; //是否自动提交

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_answer_card_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        layoutTitleBar = (LinearLayout) rootView.findViewById(R.id.arena_exam_answer_card_title_layout);
        btnBack = (ImageView) rootView.findViewById(R.id.arena_exam_answer_card_title_back);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        answerCardView = (ArenaAnswerCardView) rootView.findViewById(R.id.arena_answer_card_layout_id);

        btnSubmit = (TextView) rootView.findViewById(R.id.arena_answer_card_submit_tv);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSubmit();
            }
        });

        // auto_submit sits inside the nested extra_args bundle built by newInstance, not at the
        // top level, so without either bundle the flag stays false.
        if (args != null) {
            requestType = args.getInt("request_type");
            Bundle bundle = args.getBundle("extra_args");
            if (bundle != null) {
                isAutoSubmit = bundle.getBoolean("auto_submit");
            }
        }


        layoutTitleBar.setVisibility(View.VISIBLE);

        // Must exist before the presenter is built, because the presenter takes it, and before the
        // auto-submit below uses the presenter.
        compositeSubscription = new CompositeSubscription();

        mPresenter = new ArenaExamAnswerCardPresenterImpl(compositeSubscription, this);

        // Loads the bean first so that submit has data to send.
        if (isAutoSubmit) { //自动提交
            realExamBean = (RealExamBean) mActivity.getDataFromActivity("");
            submit();
        }

        if (requestType < 100) {
            btnSubmit.setVisibility(View.VISIBLE);
        } else {
            btnSubmit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();

        initViewState();
    }

    @Override
    protected void onRestoreState(@Nullable Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);

        initViewState();
    }

    /**
     * Runs on load and on restore. If the bean or its paper is missing there is nothing to draw,
     * so the host activity is finished instead.
     */
    private void initViewState() {
        realExamBean = (RealExamBean) mActivity.getDataFromActivity("");
        if (realExamBean != null && realExamBean.paper != null) {
            answerCardView.setData(realExamBean, requestType, "ArenaAnswerCardFragment");
        } else {
            LogUtils.e("realExamBean is null, close this page");
            mActivity.finish();
        }
    }

    /**
     * 提交答案
     */
    private void submit() {
        // Type 9 goes to submitMoKao, whose result arrives in onSubmitMokaoAnswerResult; every
        // other type reaches onSubmitAnswerResult.
        if (requestType == 9) {
            mPresenter.submitMoKao(realExamBean);
        } else {
            mPresenter.submitAnswerCard(realExamBean);
        }
    }

    public void onBack() {
        // For an auto-submitted card the back button does nothing.
        if (isAutoSubmit) {
            return;
        }

        mActivity.getSupportFragmentManager().popBackStack();
    }

    public void onClickSubmit() {
        submit();
    }

    /**
     * Returns true only when the bean has a paper with at least one question, so an empty
     * questionBeanList gives false and onViewCreated then leaves the card as it is.
     */
    private boolean isDataInvalid(RealExamBean bean) {
        return bean != null && bean.paper != null && bean.paper.questionBeanList != null && bean.paper.questionBeanList.size() > 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RealExamBean bean = (RealExamBean) getDataFromActivity("");
        requestType = (Integer) getDataFromActivity("request_type");
        if (isDataInvalid(bean)) {
            realExamBean = bean;

            answerCardView.updateViews(realExamBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Re-reads the bean each time the fragment becomes visible again; the isAdded and view
        // checks make a callback that arrives before setup or after detaching do nothing.
        if (!hidden && isAdded() && answerCardView != null) {
            realExamBean = (RealExamBean) mActivity.getDataFromActivity("");

            answerCardView.updateViews(realExamBean);
        }
    }

    @Override
    public void onSubmitAnswerResult(RealExamBean bean) {
        realExamBean = bean;

        // 应该把数据放回去
        mActivity.updateDataFromFragment("ArenaAnswerCardFragment", realExamBean);

        // The from key tells the activity which fragment sent the submit-button id, and the
        // updated bean is already stored by this point.
        Bundle bundle = new Bundle();
        bundle.putString("from", "ArenaAnswerCardFragment");
        mActivity.onFragmentClickEvent(R.id.arena_answer_card_submit_tv, bundle);

        // Posted sticky, so a subscriber that registers later still receives the finish event; the
        // mock-exam path never posts it.
        EventBus.getDefault().postSticky(new ArenaExerciseFinishEvent());
    }

    @Override
    public void onSubmitMokaoAnswerResult(boolean isReport, RealExamBean bean) {
        // is_report_finished mirrors isReport. When isReport is false, the earlier realExamBean,
        // not the returned one, is written back to the activity.
        Bundle bundle = new Bundle();
        bundle.putString("from", "ArenaAnswerCardFragment");
        if (isReport) {
            realExamBean = bean;
            bundle.putBoolean("is_report_finished", true);
        } else {
            bundle.putBoolean("is_report_finished", false);
        }

        // 应该把数据放回去
        mActivity.updateDataFromFragment("ArenaAnswerCardFragment", realExamBean);
        mActivity.onFragmentClickEvent(R.id.arena_answer_card_submit_tv, bundle);
    }

    /**
     * extraBundle is stored as extra_args, which is where onInitView looks for auto_submit.
     */
    public static ArenaAnswerCardFragment newInstance(int type, Bundle extraBundle) {
        ArenaAnswerCardFragment fragment = new ArenaAnswerCardFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("request_type", type);
        bundle.putBundle("extra_args", extraBundle);

        fragment.setArguments(bundle);

        return fragment;
    }
}
