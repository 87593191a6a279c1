/*
 * Shows an answer card for an exam paper and submits it. onInitView reads the request type, an
 * auto-submit flag and the paper from the arguments, and fills answerCardView from them. It then
 * creates a presenter that shares the CompositeSubscription, which onDestroy releases.
 * onViewCreated and onHiddenChanged reload the paper from the host activity's cache under the key
 * "". A submit goes to the presenter, and its result callbacks write the bean back to the activity
 * cache and tell the activity through onFragmentClickEvent with the submit button id.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.BaseFragment;
import com.melnono.zhuantiku.sydw.business.arena.customview.ArenaAnswerCardView;
import com.melnono.zhuantiku.sydw.event.ArenaExerciseFinishEvent;
import com.melnono.zhuantiku.sydw.mvpmodel.exercise.RealExamBeans;
import com.melnono.zhuantiku.sydw.mvppresenter.arena.ArenaExamAnswerCardPresenterImpl;
import com.melnono.zhuantiku.sydw.mvpview.arena.ArenaExamAnswerCardView;
import com.melnono.zhuantiku.sydw.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * 答题卡界面
 */
public class ArenaAnswerCardFragment extends BaseFragment implements ArenaExamAnswerCardView {

    @BindView(R.id.arena_exam_answer_card_title_layout)
    LinearLayout layoutTitleBar;

    @BindView(R.id.arena_exam_answer_card_title_back)
    ImageView btnBack;      //返回按钮

    @BindView(R.id.arena_answer_card_layout_id)
    ArenaAnswerCardView answerCardView;

    @BindView(R.id.arena_answer_card_submit_tv)
    TextView btnSubmit;     //交卷按钮

    CompositeSubscription compositeSubscription;

    ArenaExamAnswerCardPresenterImpl mPresenter;

    RealExamBeans.RealExamBean realExamBean;
    /**
     * Chooses both behaviour and layout: 9 selects the mock-exam submission, and any value below
     * 100 shows the submit button.
     */
    int requestType = 0;
    /**
     * When true, init submits at once and the back button is ignored.
     */
    private boolean isAutoSubmit;

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_answer_card_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        if (null != args) {
            requestType = args.getInt("request_type");
            Bundle bundle = args.getBundle("extra_args");
            if (null != bundle) {
                isAutoSubmit = bundle.getBoolean("auto_submit");
                realExamBean = (RealExamBeans.RealExamBean) bundle.getSerializable("exam_bean_data");
            }
        }

        // A missing bean or paper finishes the host activity; returning here also skips creating
        // the subscription and presenter, so nothing later in init touches a null bean.
        if (null == realExamBean || null == realExamBean.paper) {
            LogUtils.e("realExamBean is null, close this page");
            mActivity.finish();
            return;
        }

        answerCardView.setData(realExamBean, requestType, ArenaAnswerCardFragment.class.getSimpleName());

        layoutTitleBar.setVisibility(View.VISIBLE);

        // The subscription is created first because the presenter is built with it; onDestroy
        // later unsubscribes everything the presenter added.
        compositeSubscription = new CompositeSubscription();
        mPresenter = new ArenaExamAnswerCardPresenterImpl(compositeSubscription, this);

        // This must come after the presenter is created, because submit() calls mPresenter; moving
        // it above would dereference null.
        if (isAutoSubmit) {
            submit();
        }

        // Example: requestType 9 gives 9 < 100, so the button is VISIBLE; 100 or more hides it
        // with GONE.
        if (requestType < 100) {
            btnSubmit.setVisibility(View.VISIBLE);
        } else {
            btnSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * Routes on requestType: 9 uses submitMoKao, and every other value uses submitAnswerCard; the
     * result comes back through one of the two result callbacks below.
     */
    private void submit() {
        //模考提交
        if (requestType == 9) {
            mPresenter.submitMoKao(realExamBean);
            return;
        }

        mPresenter.submitAnswerCard(realExamBean);
    }

    @OnClick(R.id.arena_exam_answer_card_title_back)
    public void onBack() {
        // During an auto submit, the back click returns without popping the back stack.
        if (isAutoSubmit) {
            return;
        }
        mActivity.getSupportFragmentManager().popBackStack();
    }

    @OnClick(R.id.arena_answer_card_submit_tv)
    public void onClickSubmit() {
        submit();
    }

    /**
     * Returns true only for a non-null bean whose paper has a non-null, non-empty question list;
     * for an empty list it returns false, and onViewCreated then keeps the bean from the
     * arguments.
     */
    private boolean isDataInvalid(RealExamBeans.RealExamBean dataObj) {
        if (null != dataObj && null != dataObj.paper && null != dataObj.paper.questionBeanList && dataObj.paper.questionBeanList.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The exam bean is cached in the activity under the empty key, and the request type read
        // here replaces the value taken from the arguments.
        RealExamBeans.RealExamBean dataObj = (RealExamBeans.RealExamBean) getDataFromActivity("");
        requestType = (Integer) getDataFromActivity("request_type");
        if (isDataInvalid(dataObj)) {
            realExamBean = dataObj;
            answerCardView.updateViews(realExamBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where init finished the activity early and never created
        // the subscription.
        if (null != compositeSubscription && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isAdded()) {
            if (null != answerCardView) {
                //显示时刷新数据
                realExamBean = (RealExamBeans.RealExamBean) mActivity.getDataFromActivity("");
                answerCardView.updateViews(realExamBean);
            }
        }
    }

    @Override
    public void showProgressBar() {
        mActivity.showProgress();
    }

    @Override
    public void dismissProgressBar() {
        mActivity.hideProgess();
    }

    @Override
    public void onSetData(Object respObj) {
    }

    @Override
    public void onLoadDataFailed() {
    }

    /**
     * Stores the returned bean, caches it in the activity under this class's simple name, then
     * notifies the activity with the submit button id and a "from" tag; the sticky post keeps the
     * finish event for subscribers that register afterwards.
     */
    @Override
    public void onSubmitAnswerResult(RealExamBeans.RealExamBean resultObj) {
        realExamBean = resultObj;
        //数据设置到Activity缓存
        mActivity.updateDataFromFragment(ArenaAnswerCardFragment.class.getSimpleName(), realExamBean);

        Bundle bundle = new Bundle();
        bundle.putString("from", ArenaAnswerCardFragment.class.getSimpleName());
        mActivity.onFragmentClickEvent(R.id.arena_answer_card_submit_tv, bundle);

        //触发练习结束事件
        EventBus.getDefault().postSticky(new ArenaExerciseFinishEvent());

    }

    /**
     * The bean is replaced only when isReport is true; otherwise the previous bean is cached
     * again, and "is_report_finished" tells the activity which case occurred.
     */
    @Override
    public void onSubmitMokaoAnswerResult(boolean isReport, RealExamBeans.RealExamBean resultObj) {
        //数据设置到Activity缓存
        Bundle bundle = new Bundle();
        bundle.putString("from", ArenaAnswerCardFragment.class.getSimpleName());
        if (isReport) {
            realExamBean = resultObj;
            bundle.putBoolean("is_report_finished", true);
        } else {
            bundle.putBoolean("is_report_finished", false);
        }
        mActivity.updateDataFromFragment(ArenaAnswerCardFragment.class.getSimpleName(), realExamBean);

        mActivity.onFragmentClickEvent(R.id.arena_answer_card_submit_tv, bundle);

    }

    /**
     * onInitView reads "request_type" from the top level and expects "auto_submit" and
     * "exam_bean_data" inside the nested "extra_args" bundle.
     */
    public static ArenaAnswerCardFragment newInstance(int requestType, Bundle extraBundle) {
        ArenaAnswerCardFragment questionFragment = new ArenaAnswerCardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("request_type", requestType);
        bundle.putBundle("extra_args", extraBundle);
        questionFragment.setArguments(bundle);
        return questionFragment;
    }
}
