/*
 * Runs a paged exam screen. It takes the exam paper from the hosting activity, builds one question
 * view per page in a ViewPager, and puts in a title fragment chosen by requestType. A one-second
 * Rx timer adds to currentUsedTime. updateUsedTime adds that count to the question at prevIndex
 * when the page changes or the paper is saved or submitted, then writes the bean back to the
 * activity. Answers go out through ArenaQuestionMainPresenterImpl, and its callbacks update the
 * bean, move pages, broadcast progress or show the error view. EventBus messages also move pages,
 * so the fragment registers in onInitView and unregisters in onDestroyView.
 */
package com.solnevik.netschoolexcerciselib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.solnevik.netschoolcommonlib.base.UniApplicationContext;
import com.solnevik.netschoolcommonlib.customview.CommonErrorView;
import com.solnevik.netschoolcommonlib.customview.NoScrollViewPager;
import com.solnevik.netschoolcommonlib.listener.ITimer;
import com.solnevik.netschoolcommonlib.ui.BaseFragment;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.activity.AthleticHomeActivity;
import com.solnevik.netschoolexcerciselib.customview.ArenaQuestionView;
import com.solnevik.netschoolexcerciselib.event.ArenaExamMessageEvent;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaExamQuestionBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ExamMainFrgSavedState;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;
import com.solnevik.netschoolexcerciselib.mvppresenter.ArenaQuestionMainPresenterImpl;
import com.solnevik.netschoolexcerciselib.mvpview.ArenaExamQuestionMainView;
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

public class ArenaExamQuestionMainFragment extends BaseFragment implements ITimer, ArenaExamQuestionMainView{

    private String tag = "ArenaExamQuestionMainFragment";
    NoScrollViewPager vpQuestion;
    PercentRelativeLayout layoutTitleBar;
    CommonErrorView layoutErrorView;
    private RealExamBean realExamBean;
    private ArenaDetailBean arenaDetailBean;
    private Gson mGson;
    /**
     * Selects behaviour throughout: 20 turns off swiping and saves one question at a time, 102
     * pages through wrongQuestionBeanList, 100 or more skips the timer and time tracking, and
     * other values below 100 get the swipe-to-submit touch listener.
     */
    private int requestType = 0;
    private Bundle extraArgs = null;
    private int requestIndex = 0;
    /**
     * Guards startTimer so only one interval subscription runs at a time.
     */
    private boolean isTimerStart = false;
    /**
     * Counts every timer tick for the whole session, while currentUsedTime counts only the ticks
     * since the last updateUsedTime.
     */
    private int totalTime = 0;
    /**
     * Page that time and batch saves are charged to; it moves to the new page only after
     * onPageSelected has stored the old page's time, and onResume returns the pager to it.
     */
    private int prevIndex = 0;
    private int currentUsedTime = 0;
    private int totalCount = 0;
    private CompositeSubscription compositeSubscription;
    private Subscription timerSubscription;
    private QuestionPagerAdapter pagerAdapter;
    List<ArenaExamQuestionBean> questionList = new ArrayList<>();
    /**
     * Cached view per question, the same length as questionList; getCount returns its length, so
     * the pager is empty until initQuestionList allocates it.
     */
    private View[] viewList;
    /**
     * 0 while answering, 1 once a submit has started; at 1 updateUsedTime does nothing and the
     * error view's retry submits instead of saving.
     */
    private int currentStep = 0;

    /**
     * Decides where onSubmitArenaAnswerCardResult goes: the home activity when true, the statistic
     * fragment otherwise.
     */
    private boolean isSubmitForBack = false;
    private ViewPager.OnPageChangeListener onVpPageChangeListener;
    private View.OnTouchListener onVpTouchListener;
    private ArenaQuestionMainPresenterImpl mPresenter;

    /**
     * Indexes of answered but unsubmitted questions waiting for a batch save; additions are made
     * under its lock.
     */
    final List<Integer> submitIdList = new ArrayList<>();
    /**
     * Batch size. A 30-question paper sends a batch each time 10 indexes have gathered, and a
     * paper of 10 or fewer never sends partial batches.
     */
    private final int MAX_PARTLY_SUBMIT_COUNT = 10;
    /**
     * X position at the first move of the current gesture, or -1 when none is recorded.
     */
    private int lastX = -1;

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_exam_question_main_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        vpQuestion = (NoScrollViewPager) rootView.findViewById(R.id.arena_exam_question_main_pager);
        layoutTitleBar = (PercentRelativeLayout) rootView.findViewById(R.id.arena_exam_question_main_title_layout);
        layoutErrorView = (CommonErrorView) rootView.findViewById(R.id.arena_exam_main_error_layout);
        if (args != null) {
            // 试卷请求类型，略
            requestType = args.getInt("request_type");
            // 答题卡点击对应请求项的index;已做过试卷进入分析模式,则为题目顺序index
            extraArgs = args.getBundle("extra_args");
            if (extraArgs != null) {
                requestIndex = extraArgs.getInt("request_index", 0);
                // Starts prevIndex at the opening page so its time is charged correctly on the
                // first page change.
                prevIndex = requestIndex;
            }
        }
        pagerAdapter = new QuestionPagerAdapter();
        // Only neighbouring pages stay attached; pages further away are removed but remain cached
        // in viewList.
        vpQuestion.setOffscreenPageLimit(1);

        // 练习模式在最后一页左滑放开时提交，lastX为-1表示尚未记录起点
        onVpTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        int curX = (int) event.getX();
                        // Only the first move of a gesture records lastX, because every release
                        // puts it back to -1.
                        if(lastX <= 0) {
                            lastX = curX;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        int upX = (int) event.getX();
                        // 切换到最后一页左滑放开才提交试卷
                        if (vpQuestion.getCurrentItem() == (viewList.length - 1) && (lastX - upX) >= DisplayUtil.dp2px(40)) {
                            // Stores the last question's time before the activity handles the
                            // pager click; returning true consumes the release.
                            updateUsedTime();
                            lastX = -1;
                            mActivity.onFragmentClickEvent(R.id.arena_exam_question_main_pager, null);
                            return true;
                        } else {
                            // lastX还原为-1
                            lastX = -1;
                        }
                        break;
                }
                return false;
            }
        };

        onVpPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Charges the ticks to prevIndex, the page being left, before prevIndex moves to
                // position.
                updateUsedTime();
                // 更新题目保存状态
                if (isDataInvalid()) {
                    // The page being left joins the batch only if it is answered (userAnswer not
                    // 0) and not yet marked submitted; the contains check keeps the queue free of
                    // duplicates.
                    if (prevIndex < realExamBean.paper.questionBeanList.size() && realExamBean.paper.questionBeanList.get(prevIndex).userAnswer != 0 && !realExamBean.paper.questionBeanList.get(prevIndex).isSubmitted) {
                        synchronized (submitIdList) {
                            if (!submitIdList.contains(prevIndex)) {
                                submitIdList.add(prevIndex);
                                // Sends nothing until the queue reaches MAX_PARTLY_SUBMIT_COUNT.
                                saveAnswerPartly();
                            }
                        }
                    }
                }

                prevIndex = position;
                // Posts event type 2 carrying the new page's isFaverated so subscribers can show
                // its favourite state.
                ArenaExamMessageEvent event = new ArenaExamMessageEvent(2);
                Bundle bundle = new Bundle();
                bundle.putBoolean("current_favor_state", questionList.get(prevIndex).isFaverated);
                event.extraBundle = bundle;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        compositeSubscription = new CompositeSubscription();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The presenter adds its requests to compositeSubscription, so onDestroyView cancels any
        // still running.
        mPresenter = new ArenaQuestionMainPresenterImpl(compositeSubscription, this);

        layoutErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickErrorLayout();
            }
        });
    }

    private void initViewState() {
        currentUsedTime = 0;
        realExamBean = (RealExamBean) mActivity.getDataFromActivity("");
        arenaDetailBean = (ArenaDetailBean) mActivity.getDataFromActivity("arena_detail_info");
        // The paper must have questionBeanList, and for requestType 102 also
        // wrongQuestionBeanList; otherwise the activity is closed.
        if (realExamBean == null || realExamBean.paper == null
                || (requestType == 102 && realExamBean.paper.wrongQuestionBeanList == null)
                || realExamBean.paper.questionBeanList == null) {
            LogUtils.e("ArenaExamQuestionMainFragment getArguments is null, close fragment");
            mActivity.finish();
        }else {
            // Must run before setAdapter because getCount reads viewList.
            initQuestionList();
            if (requestType == 20) {
                vpQuestion.setScrollEnable(false);
            } else {
                vpQuestion.setScrollEnable(true);
            }
            vpQuestion.setAdapter(pagerAdapter);
            // The page-change listener is added only after this, so opening on requestIndex does
            // not charge time or queue a save.
            vpQuestion.setCurrentItem(requestIndex);
            if (requestType < 100
                    && requestType != 20) {
                vpQuestion.setOnTouchListener(onVpTouchListener);
            }
            vpQuestion.addOnPageChangeListener(onVpPageChangeListener);
            // Ends by setting the title for the mode and starting the timer, which does nothing
            // for requestType 100 or more.
            pagerAdapter.notifyDataSetChanged();
            initTitle();
            startTimer();
        }
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        initViewState();
    }

    public int getCurrentItemIndex() {
        return vpQuestion.getCurrentItem();
    }

    /**
     * Compares answer with userAnswer over the full questionBeanList, whatever list the pager
     * shows.
     */
    public int getCorrectCount() {
        int correctCount = 0;
        for (int i=0; i<realExamBean.paper.questionBeanList.size(); i++) {
            if (realExamBean.paper.questionBeanList.get(i).answer
                    == realExamBean.paper.questionBeanList.get(i).userAnswer) {
                correctCount++;
            }
        }
        return correctCount;
    }

    @Override
    protected void onSaveState(Bundle outState) {
        // The state goes to shared preferences as JSON, not into outState; onRestoreState reads it
        // back and clears it.
        if (outState == null) {
            outState = new Bundle();
        }
        ExamMainFrgSavedState state = new ExamMainFrgSavedState();
        state.requestType = requestType;
        state.requestIndex = requestIndex;
        state.totalTime = totalTime;
        state.prevIndex = prevIndex;
        state.currentUsedTime = currentUsedTime;
        state.totalCount = totalCount;

        state.realExamBean = realExamBean;
        state.arenaDetailBean = arenaDetailBean;
        if (mGson == null) {
            mGson = new Gson();
        }
        String strExamBean = mGson.toJson(state);
        SpUtils.setArenaMainFrgExamBeanBundle(strExamBean);
        super.onSaveState(outState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (mGson == null) {
            mGson = new Gson();
        }
        String strExamBean = SpUtils.getArenaMainFrgExamBeanBundle();
        if (!TextUtils.isEmpty(strExamBean)) {
            ExamMainFrgSavedState state = mGson.fromJson(strExamBean, ExamMainFrgSavedState.class);
            if (state != null) {
                requestType = state.requestType;
                requestIndex = state.requestIndex;
                totalTime = state.totalTime;
                prevIndex = state.prevIndex;
                currentUsedTime = state.currentUsedTime;
                totalCount = state.totalCount;

                realExamBean = state.realExamBean;
                arenaDetailBean = state.arenaDetailBean;
            }
        }
        SpUtils.clearArenaMainFrgExamBeanBundle();
        // initViewState zeroes currentUsedTime and reads realExamBean again from the activity, so
        // the restored time is kept aside and put back afterwards.
        int restoredUsedTime = currentUsedTime;
        initViewState();
        currentUsedTime = restoredUsedTime;
    }

    private void initTitle() {
        // Picks the title by mode: arena title with extraArgs for 20, analysis title with only
        // from_error_activity for 100 or more, otherwise exercise title with remained_time added
        // to extraArgs. The last two branches need extraArgs to be non-null.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        BaseFragment titleFragment;
        if (requestType == 20) {
            titleFragment = ArenaExamArenaTitleFragment.newInstance(extraArgs);
        } else if (requestType >= 100) {
            Bundle arg = new Bundle();
            arg.putBoolean("from_error_activity", extraArgs.getBoolean("from_error_activity"));
            titleFragment = ArenaExamAnalysisTitleFragment.newInstance(arg);
        } else {
            extraArgs.putInt("remained_time", realExamBean.remainingTime);
            titleFragment = ArenaExamExerciseTitleFragment.newInstance(requestType, extraArgs);
        }
        ft.replace(R.id.arena_exam_question_main_title_layout, titleFragment, titleFragment.getClass().getSimpleName());
        // Allowing state loss lets this commit even when it runs from onRestoreState.
        ft.commitAllowingStateLoss();
    }


    private void initQuestionList() {
        questionList.clear();

        // isDataInvalid is true when the held bean has a non-empty question list; otherwise the
        // bean is fetched again from the activity.
        if (!isDataInvalid()) {
            realExamBean = (RealExamBean) getDataFromActivity("");
        }

        if (requestType == 102) {
            questionList.addAll(realExamBean.paper.wrongQuestionBeanList);
        } else {
            questionList.addAll(realExamBean.paper.questionBeanList);
        }
        totalCount = questionList.size();
        // A new array drops every cached page view, so all pages are built again.
        viewList = new View[totalCount];
    }

    private boolean isDataInvalid() {
        return realExamBean != null && realExamBean.paper != null
                && realExamBean.paper.questionBeanList != null && realExamBean.paper.questionBeanList.size() > 0;
    }

    @Override
    public void startTimer() {
        // 非练习模式，不开启计时器，不集计使用时长
        if (isTimerStart || requestType >= 100) return;
        isTimerStart = true;
        // Ticks are delivered on the main thread, so the counters change on the same thread that
        // reads and resets them.
        timerSubscription = Observable.interval(1, TimeUnit.SECONDS).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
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

    @Override
    public void finishTimer() {
        isTimerStart = false;
        // 交卷时更新一遍最后一题的时间
        updateUsedTime();
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    // 更新当前题目答题时间
    public void updateUsedTime() {
        // Example: prevIndex 3 with usedTime 12 and currentUsedTime 7 gives usedTime 19, and
        // currentUsedTime goes back to 0. If the activity has no questions, the ticks are kept and
        // added on a later call.
        if (currentStep == 1 || requestType >= 100) return;
        LogUtils.i("updateUsedTime: currentUsedTime=" + currentUsedTime + ", prevIndex=" + prevIndex);
        // Reads the activity's bean so the time lands in the instance the activity holds, then
        // passes it back through updateDataFromFragment.
        RealExamBean bean = (RealExamBean) mActivity.getDataFromActivity("");
        if (bean != null && bean.paper != null
                && bean.paper.questionBeanList != null && bean.paper.questionBeanList.size() > 0) {
            realExamBean = bean;
            if (prevIndex < realExamBean.paper.questionBeanList.size()) {
                realExamBean.paper.questionBeanList.get(prevIndex).usedTime += currentUsedTime;
            }
            mActivity.updateDataFromFragment(tag, realExamBean);
            currentUsedTime = 0;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(ArenaExamMessageEvent event) {
        // Handles only type 1 events with request_index inside viewList.
        if (event != null && event.type > 0) {
            if (event.type == 1) {
                if (event.extraBundle != null) {
                    int index = event.extraBundle.getInt("request_index", -1);
                    if (index < 0 || index >= viewList.length) return;
                    if ("ArenaExamQuestionAdapter".equals(event.tag)) {
                        // For requestType 20 the question is saved and the presenter callback
                        // moves to the next page; in other modes the pager advances, and on the
                        // last page the time is stored and the pager click goes to the activity.
                        if (requestType == 20 && index >= 0) {
                                saveAnswer();
                        } else if (index < totalCount - 1) {
                            vpQuestion.setCurrentItem(index + 1, false);
                        } else {
                            updateUsedTime();
                            mActivity.onFragmentClickEvent(R.id.arena_exam_question_main_pager, null);
                        }
                    } else if ("ArenaAnswerCardFragment".equals(event.tag)) {
                        // A pick on the answer card jumps to that page without animation and pops
                        // the card off the back stack.
                        vpQuestion.setCurrentItem(index, false);
                        mActivity.getSupportFragmentManager().popBackStackImmediate();
                    }
                }
            }
        }
    }

    /**
     * Retry from the error view repeats the submit after one has started, otherwise the save.
     */
    public void onClickErrorLayout() {
        if (currentStep == 1) {
            submitAnswer();
        } else {
            saveAnswer();
        }
    }

    /**
     * 保存答案
     */
    public void saveAnswer() {
        int index = vpQuestion.getCurrentItem();
        if (requestType == 20) {
            // Not the last page: time is stored, then the question is saved by index with
            // practiceId, unless it is unanswered and not single-choice, in which case a toast is
            // shown.
            if (index < realExamBean.paper.questionBeanList.size() - 1) {
                updateUsedTime();
                // 未作答的不能提交
                if (!realExamBean.paper.questionBeanList.get(index).isSingleChoice
                        && realExamBean.paper.questionBeanList.get(index).userAnswer == 0) {
                    ToastUtils.showShort("\u672a\u4f5c\u7b54\u7684\u9898\u76ee\u4e0d\u5141\u8bb8\u63d0\u4ea4\uff0c\u8bf7\u4f5c\u7b54\u540e\u63d0\u4ea4");
                } else {
                    mPresenter.saveAnswerCardForArena(arenaDetailBean.practiceId, index, realExamBean);
                }
            } else if (index == realExamBean.paper.questionBeanList.size() - 1) {
                // 最后一题，直接提交试卷
                submitAnswer();
            }
        } else {
            // Other modes save the whole card; success sets RESULT_OK and finishes the activity.
            mPresenter.saveAnswerCard(realExamBean);
        }
    }

    /**
     * 交卷
     */
    public void submitAnswer() {
        // finishTimer counts the last question's time; currentStep 1 then marks the paper as
        // submitted. It stops later updateUsedTime calls, and the error view's retry then repeats
        // the submit.
        isSubmitForBack = false;
        finishTimer();
        currentStep = 1;
        mPresenter.submitAnswerCard(arenaDetailBean.practiceId, realExamBean);
    }

    public void submitAnswerForBack() {
        // Same as submitAnswer, except the result then returns to the home activity.
        isSubmitForBack = true;
        finishTimer();
        currentStep = 1;
        mPresenter.submitAnswerCard(arenaDetailBean.practiceId, realExamBean);
    }

    public void saveAnswerPartly() {
        // Example: with 25 questions and 10 queued indexes, all 10 are sent.
        if (totalCount > MAX_PARTLY_SUBMIT_COUNT &&  submitIdList != null && submitIdList.size() >= MAX_PARTLY_SUBMIT_COUNT) {
            updateUsedTime();
            // The queue is copied and cleared before the request so new indexes can gather
            // meanwhile; failed ones are queued again in onSaveAnswerCardPartlyFail.
            List<Integer> tmpList = new ArrayList<>(submitIdList);
            submitIdList.clear();
            mPresenter.saveAnswerCardPartly(realExamBean, tmpList);
        }
    }

    @Override
    public void onSaveAnswerCardSucc() {
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    @Override
    public void onSaveAnswerCardPartlySucc(List<Integer> list) {
        if (list != null && list.size() > 0) {
            for (int index: list) {
                if ((index < totalCount) && isDataInvalid() && (index < totalCount)) {
                    // Marking isSubmitted keeps onPageSelected from queueing these questions
                    // again.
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
                    // Each failed index is added back only if it is not already queued.
                    if (!submitIdList.contains(index)) {
                        submitIdList.add(index);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveArenaAnswerCardSucc(int index) {
        // 保存答案成功跳转到下一题
        LogUtils.i("onSaveArenaAnswerCardSucc: index=" + index);
        layoutErrorView.setVisibility(View.GONE);
        // 更新activity中的realExamBean
        mActivity.updateDataFromFragment(tag, realExamBean);
        // The last index goes on to submit the paper; any earlier index moves the pager to the
        // next page.
        if (index == totalCount - 1) {
            // 提交试卷
            submitAnswer();
        } else if (index >= 0 && index < totalCount - 1){
            // 跳转到下一题
            vpQuestion.setCurrentItem(index + 1, false);
        }
        // 发送广播刷新我的界面进度
        Intent intent = new Intent("com.athletic.progress.mine");
        // Counts are read after the page move, so current_item is the page now shown.
        intent.putExtra("correct_count", getCorrectCount());
        intent.putExtra("current_item", getCurrentItemIndex());
        mActivity.sendBroadcast(intent);
    }

    @Override
    public void onSubmitArenaAnswerCardResult(RealExamBean bean) {
        layoutErrorView.setVisibility(View.GONE);
        // 更新activity中的realExamBean
        realExamBean = bean;
        mActivity.updateDataFromFragment(tag, realExamBean);
        // 发送广播刷新我的界面进度
        Intent intent = new Intent("com.athletic.progress.mine");
        intent.putExtra("correct_count", getCorrectCount());
        // Reports one past the current page, unlike the save broadcast.
        intent.putExtra("current_item", getCurrentItemIndex() + 1);
        mActivity.sendBroadcast(intent);
        // 后退？跳转到首页：跳转到统计界面
        if (isSubmitForBack) {
            Intent homeIntent = new Intent(mActivity, AthleticHomeActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(homeIntent);
            mActivity.finish();
        } else {
            openArenaStatisticFragment();
        }
    }

    public void openArenaStatisticFragment() {
        Bundle bundle = new Bundle();
        ArenaStatisticFragment fragment = ArenaStatisticFragment.newInstance(bundle);
        mActivity.replaceFragment(fragment, R.id.arena_exam_question_main_pager, false);
    }

    @Override
    public void onLoadDataFailed() {
        // The shown error view stays until a later save or submit succeeds; clicking it retries
        // through onClickErrorLayout.
        layoutErrorView.updateUI();
        layoutErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagerAdapter != null) {
            // The adapter's default item position keeps existing pages, and instantiateItem
            // rebinds their question data.
            pagerAdapter.notifyDataSetChanged();
        }
        // If prevIndex is not the page shown, onPageSelected runs with its time and batch
        // handling.
        vpQuestion.setCurrentItem(prevIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer, cancels presenter requests and ends the EventBus registration made in
        // onInitView.
        finishTimer();
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static ArenaExamQuestionMainFragment newInstance(int reqType, Bundle extraBundle) {
        ArenaExamQuestionMainFragment questionFragment = new ArenaExamQuestionMainFragment();
        Bundle args = new Bundle();
        // onInitView reads these keys; extra_args supplies request_index and from_error_activity,
        // and initTitle adds remained_time to it.
        args.putInt("request_type", reqType);
        args.putBundle("extra_args", extraBundle);
        questionFragment.setArguments(args);
        return questionFragment;
    }

    // ===============PagerAdatper======================

    class QuestionPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in viewList, so instantiateItem reuses it later.
            if (position < viewList.length) {
                container.removeView(viewList[position]);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtils.i("instantiateItem: position=" + position + " start");
            // Builds an ArenaQuestionView with the application context on first use, then binds
            // the current questionList entry on every call so cached views show current data.
            View view = viewList[position];
            if (view == null && position < totalCount) {
                // 初始化问题Item
                view = new ArenaQuestionView(UniApplicationContext.getContext(),
                        ArenaExamQuestionMainFragment.this, questionList.get(position), requestType, totalCount, position);
            }
            if (view instanceof ArenaQuestionView) {
                ((ArenaQuestionView) view).setQuestionBean(questionList.get(position));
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
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key.
            return arg0 == arg1;
        }
    }
}
