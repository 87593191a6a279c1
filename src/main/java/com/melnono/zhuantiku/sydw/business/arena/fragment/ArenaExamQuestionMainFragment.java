/*
 * Runs a paged exam screen. It reads a request type and an exam bean from its arguments, builds
 * one ArenaQuestionView per question inside a NoScrollViewPager, and picks a title child fragment
 * by type. A one-second RxJava timer counts total seconds and seconds spent on the current
 * question. updateUsedTime adds the per-question count to the bean shared with the host activity
 * whenever the page changes, a save starts or the timer stops. Saves and submits go through
 * ArenaQuestionMainPresenterImpl, which answers through the ArenaExamQuestionMainView callbacks,
 * while EventBus messages from the question adapter and the answer card drive page navigation.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.BaseFragment;
import com.melnono.zhuantiku.sydw.business.arena.activity.AthleticHomeActivity;
import com.melnono.zhuantiku.sydw.business.arena.customview.ArenaQuestionView;
import com.melnono.zhuantiku.sydw.event.ArenaExamMessageEvent;
import com.melnono.zhuantiku.sydw.listener.ITimer;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaDetailBean;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaExamQuestionBean;
import com.melnono.zhuantiku.sydw.mvpmodel.exercise.RealExamBeans;
import com.melnono.zhuantiku.sydw.mvppresenter.arena.ArenaQuestionMainPresenterImpl;
import com.melnono.zhuantiku.sydw.mvpview.arena.ArenaExamQuestionMainView;
import com.melnono.zhuantiku.sydw.utils.CommonUtils;
import com.melnono.zhuantiku.sydw.utils.DisplayUtil;
import com.melnono.zhuantiku.sydw.utils.LogUtils;
import com.melnono.zhuantiku.sydw.view.CommonErrorView;
import com.melnono.zhuantiku.sydw.view.NoScrollViewPager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ArenaExamQuestionMainFragment extends BaseFragment implements ITimer, ArenaExamQuestionMainView {
    /**
     * Used as the log tag and also passed as the sender tag to every updateDataFromFragment call.
     */
    private String tag = ArenaExamQuestionMainFragment.class.getSimpleName();
    @BindView(R.id.arena_exam_question_main_pager)
    NoScrollViewPager vpQuestion;
    @BindView(R.id.arena_exam_question_main_title_layout)
    PercentRelativeLayout layoutTitleBar;
    @BindView(R.id.arena_exam_main_error_layout)
    CommonErrorView layoutErrorView;
    /**
     * Branches behaviour throughout: 20 disables swiping and saves answers one question at a time,
     * values of 100 or more skip timing and use the analysis title, and 102 pages through
     * wrongQuestionBeanList instead of questionBeanList.
     */
    private int requestType = 0;
    private Bundle extraArgs = null;
    private int requestIndex = 0;
    private Subscription timerSubscription;
    private boolean isTimerStart = true;
    /**
     * totalTime counts every timer tick for the session; currentUsedTime counts ticks since the
     * last updateUsedTime, which resets it to 0.
     */
    private int totalTime = 0;
    /**
     * Index of the page last shown; onPageSelected charges time and queues saves against it before
     * overwriting it with the new position.
     */
    private int prevIndex = 0;
    private int currentUsedTime = 0;
    private int totalCount = 0;
    private QuestionPagerAdapter pagerAdapter;
    /**
     * Questions bound to the pager, in the same order as viewList.
     */
    List<ArenaExamQuestionBean> questionList = new ArrayList<>();
    /**
     * Page view cache sized to totalCount in initQuestionList; the adapter fills slots lazily and
     * reports its length as the page count.
     */
    private View[] viewList;
    private int currentStep = 0; // 0未提交会根据策略针对性的保存答案，1已提交
    /**
     * Set by submitAnswerForBack and cleared by submitAnswer; decides whether the submit result
     * returns home or opens the statistics fragment.
     */
    private boolean isSubmitForBack = false;
    private ArenaDetailBean arenaDetailBean;
    /**
     * Indexes of answered pages waiting for a partial save; additions are synchronized on the
     * list, and saveAnswerPartly moves its contents into a copy before sending.
     */
    final List<Integer> submitIdList = new ArrayList<>();
    private ArenaQuestionMainPresenterImpl mPresenter;
    private CompositeSubscription compositeSubscription;
    private final int MAX_PARTLY_SUBMIT_COUNT = 10; // 答题超过一定数量会分批次保存答题卡
    /**
     * X position of the first move event of the current drag, or -1 when no drag is being tracked.
     */
    private int lastX = -1;

    @Override
    public int onSetRootViewId() {
        return R.layout.layout_fragment_arena_exam_question_main;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // Reads the values newInstance stored; extra_args carries the start index, the exam bean
        // and the arena detail.
        if (args != null) {
            requestType = args.getInt("request_type");
            extraArgs = args.getBundle("extra_args");
            if (null != extraArgs) {
                requestIndex = extraArgs.getInt("request_index", 0);
                prevIndex = requestIndex;

                realExamBean = (RealExamBeans.RealExamBean) extraArgs.getSerializable("exam_bean_data");
                arenaDetailBean = (ArenaDetailBean) extraArgs.getSerializable("arena_info");
            }
        }

        currentUsedTime = 0;
        // Without a paper (or, for type 102, its wrong-question list) there is nothing to page
        // through, so the host activity is finished and setup stops before any view wiring.
        if (null == realExamBean || null == realExamBean.paper || (requestType == 102 && realExamBean.paper.wrongQuestionBeanList == null)
                || null == realExamBean.paper.questionBeanList) {
            LogUtils.e("ArenaExamQuestionMainFragment getArguments is null, close fragment");
            mActivity.finish();
            return;
        }

        initQuestionList();

        pagerAdapter = new QuestionPagerAdapter();
        // With swiping off, type 20 moves between pages only through saveAnswer and
        // onSaveArenaAnswerCardSucc.
        if (requestType == 20) {
            vpQuestion.setScrollEnable(false);
        } else {
            vpQuestion.setScrollEnable(true);
        }
        vpQuestion.setAdapter(pagerAdapter);
        // Keeps one neighbour page alive on each side; pages further away go through destroyItem
        // but stay cached in viewList.
        vpQuestion.setOffscreenPageLimit(1);
        vpQuestion.setCurrentItem(requestIndex);
        // Detects a swipe past the last page, only for types below 100 other than 20.
        if (requestType < 100 && requestType != 20) {
            vpQuestion.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int currentX = (int) event.getX();
                            // lastX is set once per gesture, from the first move event, so the
                            // distance measured on release spans the whole drag.
                            if (lastX <= 0) lastX = currentX;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            int upX = (int) event.getX();
                            // On the last page a leftward drag of at least dp2px(40) pixels counts
                            // as leaving the paper: with lastX 500 and upX 420 the 80-pixel
                            // distance is compared to that limit; if it passes, page time is
                            // flushed, the activity is notified and returning true consumes the
                            // event.
                            if (vpQuestion.getCurrentItem() == viewList.length - 1) {
                                if ((lastX - upX) >= DisplayUtil.dp2px(40)) {
                                    lastX = -1;
                                    updateUsedTime();
                                    mActivity.onFragmentClickEvent(R.id.arena_exam_question_main_pager, null);
                                    return true;
                                }
                            }
                            // Reset after every other release so the next drag starts fresh.
                            lastX = -1;
                            break;
                    }

                    return false;
                }
            });
        }
        vpQuestion.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // prevIndex still points at the page being left, so its seconds are charged before
                // the index moves.
                updateUsedTime();

                // 保存答案卡
                if (isDataInvalid() && prevIndex < realExamBean.paper.questionBeanList.size() && realExamBean.paper.questionBeanList.get(prevIndex).userAnswer != 0 && !realExamBean.paper.questionBeanList.get(prevIndex).isSubmitted) {
                    synchronized (submitIdList) {
                        if (!submitIdList.contains(prevIndex)) {
                            submitIdList.add(prevIndex);

                            // Sends nothing until enough indexes have collected; see
                            // saveAnswerPartly.
                            saveAnswerPartly();
                        }
                    }
                }

                prevIndex = position;

                // Type 2 event carrying the favourite state of the newly shown page for
                // subscribers.
                ArenaExamMessageEvent arenaExamMessageEvent = new ArenaExamMessageEvent(2);
                Bundle bundle = new Bundle();
                bundle.putBoolean("current_favor_state", questionList.get(prevIndex).isFaverated);
                arenaExamMessageEvent.extraBundle = bundle;
                EventBus.getDefault().post(arenaExamMessageEvent);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter.notifyDataSetChanged();

        // Passed to the presenter below and unsubscribed in onDestroyView.
        compositeSubscription = new CompositeSubscription();
        // The guard prevents registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        initTitle();
        startTimer();
        mPresenter = new ArenaQuestionMainPresenterImpl(compositeSubscription, this);
    }

    public int getCurrentItemIndex() {
        return vpQuestion.getCurrentItem();
    }

    /**
     * Counts questions in questionBeanList whose answer equals userAnswer; an unanswered item
     * (userAnswer 0) counts only if its answer is also 0.
     */
    public int getCorrectCount() {
        int correctCount = 0;
        for (int i = 0; i < realExamBean.paper.questionBeanList.size(); i++) {
            if (realExamBean.paper.questionBeanList.get(i).answer == realExamBean.paper.questionBeanList.get(i).userAnswer) {
                correctCount ++;
            }
        }

        return correctCount;
    }

    @Override
    protected void onSaveState(Bundle saveInstance) {
        if (null == saveInstance) saveInstance = new Bundle();

        saveInstance.putInt("request_type", requestType);
        saveInstance.putBundle("extra_bundle", extraArgs);
        saveInstance.putInt("request_index", requestIndex);
        saveInstance.putInt("totalTime", totalTime);
        saveInstance.putInt("prevIndex", prevIndex);
        saveInstance.putInt("currentUsedTime", currentUsedTime);
        saveInstance.putInt("totalCount", totalCount);
        saveInstance.putBoolean("isTimerStart", isTimerStart);
        saveInstance.putSerializable("real_exam_bean", realExamBean);
        saveInstance.putSerializable("arena_info", arenaDetailBean);

        super.onSaveState(saveInstance);
    }

    /**
     * Restores the fields written in onSaveState, rebuilds the question list from the restored
     * bean and starts the timer again.
     */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);

        if (savedInstanceState != null) {
            requestType = savedInstanceState.getInt("request_type");
            extraArgs = savedInstanceState.getBundle("extra_bundle");
            requestIndex = savedInstanceState.getInt("request_index");
            totalTime = savedInstanceState.getInt("totalTime");
            prevIndex = savedInstanceState.getInt("prevIndex");
            currentUsedTime = savedInstanceState.getInt("currentUsedTime");
            totalCount = savedInstanceState.getInt("totalCount");
            isTimerStart = savedInstanceState.getBoolean("isTimerStart");
            realExamBean = (RealExamBeans.RealExamBean)savedInstanceState.getSerializable("real_exam_bean");
            arenaDetailBean = (ArenaDetailBean)savedInstanceState.getSerializable("arena_info");
        }
        initQuestionList();
        startTimer();
    }

    /**
     * Type 20 gets the arena title, types of 100 or more the analysis title with only the
     * from_error_activity flag, all others the exercise title; commitAllowingStateLoss lets the
     * transaction run even after state has been saved.
     */
    private void initTitle() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        BaseFragment fragment;
        if (requestType == 20) {
            fragment = ArenaExamArenaTitleFragment.newInstance(extraArgs);
        } else if (requestType >= 100) {
            Bundle arg = new Bundle();
            arg.putBoolean("from_error_activity", extraArgs.getBoolean("from_error_activity"));
            fragment = ArenaExamAnalysisTitleFragment.newInstance(arg);
        } else {
            fragment = ArenaExamExerciseTitleFragment.newInstance(requestType, extraArgs);
        }
        ft.replace(R.id.arena_exam_question_main_title_layout, fragment, fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }

    /**
     * Clearing first keeps repeated calls from onInitView and onRestoreState from duplicating
     * entries. When the local bean has no questions, the activity's bean is used. totalCount and
     * the viewList size are derived here, so the pager count follows the chosen list.
     */
    private void initQuestionList() {
        questionList.clear();
        if (!isDataInvalid()) realExamBean = (RealExamBeans.RealExamBean) getDataFromActivity("");

        if (requestType == 102) {
            questionList.addAll(realExamBean.paper.wrongQuestionBeanList);
        } else {
            questionList.addAll(realExamBean.paper.questionBeanList);
        }
        totalCount = questionList.size();
        viewList = new View[totalCount];
    }

    private RealExamBeans.RealExamBean realExamBean;

    /**
     * Returns true only when the bean, its paper and a non-empty questionBeanList are all present.
     */
    private boolean isDataInvalid() {
        return null != realExamBean && null != realExamBean.paper
                && null != realExamBean.paper.questionBeanList
                && realExamBean.paper.questionBeanList.size() > 0;
    }

    /**
     * Only types below 100 are timed. Each tick is delivered on the main thread and bumps both
     * counters; onBackpressureDrop discards ticks the subscriber cannot keep up with. finishTimer
     * unsubscribes.
     */
    @Override
    public void startTimer() {
        if (requestType < 100) {
            isTimerStart = true;
            timerSubscription = Observable.interval(1, TimeUnit.SECONDS).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Long aLong) {
                    totalTime ++;
                    currentUsedTime ++;
                }
            });
        }
    }

    /**
     * Flushes the current question's seconds before unsubscribing, so the last stretch of time is
     * kept.
     */
    @Override
    public void finishTimer() {
        isTimerStart = false;
        updateUsedTime();
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) timerSubscription.unsubscribe();
    }

    /**
     * Adds currentUsedTime to the usedTime of the question at prevIndex in the activity's bean,
     * hands the bean back and zeroes the counter; for example, 12 seconds on a page whose usedTime
     * is 5 leaves 17. It returns early after submission (currentStep 1) and for types 100 and up.
     * When the activity's bean has no questions, the counter is not reset and keeps accumulating.
     */
    private void updateUsedTime() {
        if (currentStep == 1 || requestType >= 100) return;

        RealExamBeans.RealExamBean bean = (RealExamBeans.RealExamBean) mActivity.getDataFromActivity("");
        if (null == bean || null == bean.paper || null == bean.paper.questionBeanList
                || bean.paper.questionBeanList.size() <= 0) return;

        realExamBean = bean;
        if (prevIndex < realExamBean.paper.questionBeanList.size())
            realExamBean.paper.questionBeanList.get(prevIndex).usedTime += currentUsedTime;
        mActivity.updateDataFromFragment(tag, realExamBean);
        currentUsedTime = 0;
    }

    /**
     * Only type 1 events with a request_index inside viewList are acted on; time is flushed before
     * each page move so it lands on the page being left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(ArenaExamMessageEvent event) {
        if (event == null || event.type <= 0) return;

        if (event.type == 1 && event.extraBundle != null) {
            int reqIndex = event.extraBundle.getInt("request_index", -1);
            if (reqIndex < 0 || reqIndex >= viewList.length) return;


            // From the question adapter: type 20 saves the answer card, other types move to the
            // next page or, on the last page, notify the activity.
            if ("ArenaExamQuestionAdapter".equals(event.tag)) {
                if (requestType == 20 && reqIndex >= 0) {
                    saveAnswer();
                } else {
                    if (reqIndex < totalCount - 1) {
                        updateUsedTime();
                        vpQuestion.setCurrentItem(reqIndex + 1, false);

                    } else if (viewList.length > totalCount) {
                        updateUsedTime();
                        mActivity.onFragmentClickEvent(R.id.arena_exam_question_main_pager, null);
                    } else {
                        updateUsedTime();
                        mActivity.onFragmentClickEvent(R.id.arena_exam_question_main_pager, null);
                    }
                }
            } else if ("ArenaAnswerCardFragment".equals(event.tag)) {
                updateUsedTime();
                vpQuestion.setCurrentItem(reqIndex, false);
                mActivity.getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    /**
     * The error view acts as a retry button: after submission it repeats the submit, otherwise the
     * save.
     */
    @OnClick(R.id.arena_exam_main_error_layout)
    public void onClickErrorLayout() {
        if (currentStep == 1) submitAnswer();
        else saveAnswer();
    }

    /**
     * 保存答题卡
     */
    public void saveAnswer() {
        // In type 20, an item before the last gets a per-question save, refused with a toast when
        // a non-single-choice question has userAnswer 0; the last item submits the whole card
        // instead. Other types save the full card.
        int index = vpQuestion.getCurrentItem();
        if (requestType == 20) {
            if (index < realExamBean.paper.questionBeanList.size() - 1) {
                updateUsedTime();

                if (!realExamBean.paper.questionBeanList.get(index).isSingleChoice && realExamBean.paper.questionBeanList.get(index).userAnswer == 0) {
                    CommonUtils.showToast("未作答的题目不允许提交，请作答后提交");
                } else {
                    mPresenter.saveAnswerCardForArena(arenaDetailBean.practiceId, index, realExamBean);
                }
            } else if (index == realExamBean.paper.questionBeanList.size() - 1) {
                submitAnswer();
            }
        } else {
            mPresenter.saveAnswerCard(realExamBean);
        }
    }

    /**
     * 提交答题卡
     */
    public void submitAnswer() {
        isSubmitForBack = false;
        updateUsedTime();
        currentStep = 1;
        finishTimer();

        mPresenter.submitAnswerCard(arenaDetailBean.practiceId, realExamBean);
    }

    /**
     * Same sequence as submitAnswer, but the result handler then returns to AthleticHomeActivity.
     */
    public void submitAnswerForBack() {
        isSubmitForBack = true;
        updateUsedTime();
        currentStep = 1;
        finishTimer();

        mPresenter.submitAnswerCard(arenaDetailBean.practiceId, realExamBean);
    }

    /**
     * 有选择的保存答案
     */
    public void saveAnswerPartly() {
        if (totalCount <= MAX_PARTLY_SUBMIT_COUNT || submitIdList == null || submitIdList.size() < MAX_PARTLY_SUBMIT_COUNT) return;

        updateUsedTime();
        List<Integer> tmpList = new ArrayList<>(submitIdList);
        submitIdList.clear();

        mPresenter.saveAnswerCardPartly(realExamBean, tmpList);
    }

    @Override
    public void onSaveAnswerCardSucc() {
        mActivity.finish();
    }

    @Override
    public void onSaveAnswerCardPartlySucc(List<Integer> list) {
        if (list != null && list.size() > 0) {
            for (int index : list) {
                if (index >= totalCount) continue;
                if (isDataInvalid() && index < totalCount) {
                    realExamBean.paper.questionBeanList.get(index).isSubmitted = true;
                }
            }
        }

        mActivity.updateDataFromFragment(tag, realExamBean);
    }

    @Override
    public void onSaveAnswerCardPartlyFail(List<Integer> list) {
        if (list != null && list.size() > 0) {
            synchronized (submitIdList) {
                for (int index : list) {
                    if (!submitIdList.contains(index)) submitIdList.add(index);
                }
            }
        }
    }

    @Override
    public void onSaveArenaAnswerCardSucc(int index) {
        LogUtils.i("onSaveArenaAnswerCardSucc: index=" + index);
        layoutErrorView.setVisibility(View.GONE);

        mActivity.updateDataFromFragment(tag, realExamBean);

        if (index == totalCount - 1) {
            submitAnswer();
        } else {
            if (index >= 0 && index < totalCount - 1)
                vpQuestion.setCurrentItem(index + 1, false);
        }

        Intent intent = new Intent("com.athletic.progress.mine");
        intent.putExtra("correct_count", getCorrectCount());
        intent.putExtra("current_item", getCurrentItemIndex());
        mActivity.sendBroadcast(intent);
    }

    @Override
    public void onSubmitArenaAnswerCardResult(RealExamBeans.RealExamBean realExamBean) {
        layoutErrorView.setVisibility(View.GONE);
        this.realExamBean = realExamBean;
        mActivity.updateDataFromFragment(tag, this.realExamBean);

        Intent intent = new Intent("com.athletic.progress.mine");
        intent.putExtra("correct_count", getCorrectCount());
        intent.putExtra("current_item", getCurrentItemIndex() + 1);
        mActivity.sendBroadcast(intent);

        if (isSubmitForBack) {
            Intent it = new Intent(mActivity, AthleticHomeActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing AthleticHomeActivity in the task and
            // removes the activities above it.
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(it);

            mActivity.finish();
        } else {
            openArenaStatisticFragment();
        }
    }

    /**
     * Replaces the pager with statistics, passing the bean and arena detail under the same keys
     * onInitView reads.
     */
    public void openArenaStatisticFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("exam_bean_data", realExamBean);
        bundle.putSerializable("arena_info", arenaDetailBean);
        ArenaStatisticFragment statisticFragment = ArenaStatisticFragment.newInstance(bundle);
        mActivity.replaceFragment(statisticFragment, R.id.arena_exam_question_main_pager, false);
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
    public void onSetData(Object o) {

    }

    /**
     * Shows the error layout; tapping it retries through onClickErrorLayout.
     */
    @Override
    public void onLoadDataFailed() {
        layoutErrorView.updateUI();
        layoutErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Pages come from the viewList cache: views are built on first visit, and after destroyItem
     * they stay in the array so a revisit reuses them.
     */
    class QuestionPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position < viewList.length) {
                container.removeView(viewList[position]);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtils.i("instantiateItem: position=" + position + " start");
            View view = viewList[position];
            // The question bean is set again on every instantiate, so a cached view shows the
            // current data from questionList.
            if (null == view && position < totalCount) {
                view = new ArenaQuestionView(mActivity, ArenaExamQuestionMainFragment.this, questionList.get(position), requestType, totalCount, position);
            }

            if (view instanceof ArenaQuestionView) {
                ((ArenaQuestionView)view).setQuestionBean(questionList.get(position));
            }

            viewList[position] = view;
            container.addView(view);
            LogUtils.i("instantiateItem: position=" + position + " end");
            return view;
        }

        @Override
        public int getCount() {
            return viewList.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Refreshes the pages and returns to prevIndex, the last selected page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != pagerAdapter) pagerAdapter.notifyDataSetChanged();
        vpQuestion.setCurrentItem(prevIndex);
    }

    /**
     * Stops the timer (flushing time), releases the presenter's subscriptions and unregisters from
     * EventBus, undoing what onInitView set up.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        finishTimer();
        if (null != compositeSubscription && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the type and extra bundle under the keys onInitView reads back from args.
     */
    public static ArenaExamQuestionMainFragment newInstance(int exerciseType, Bundle bundle) {
        ArenaExamQuestionMainFragment fragment = new ArenaExamQuestionMainFragment();
        Bundle args = new Bundle();
        args.putInt("request_type", exerciseType);
        args.putBundle("extra_args", bundle);
        fragment.setArguments(args);

        return fragment;
    }

}
