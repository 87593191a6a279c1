/*
 * Runs an exam screen that loads a paper or a finished practice through a presenter and swaps
 * question, answer-card, report, statistic, draft and correction fragments in one container.
 * Launch extras pick the mode by request type (20 for arena, below 100 for a paper, 100 and above
 * for analysis, 102 for wrong questions), and that type is changed later as the user moves from
 * report to analysis. Fragments read and write the shared exam beans through getDataFromActivity
 * and updateDataFromFragment, and EventBus messages carry the settings, favourite, share and
 * correction actions. State for recreation is saved as JSON in SpUtils, not in the saved-instance
 * bundle.
 */
package com.solnevik.netschoolexcerciselib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.solnevik.netschoolcommonlib.customview.CommonErrorView;
import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.ShareUtil;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.event.ArenaExamMainUpdateEvent;
import com.solnevik.netschoolexcerciselib.event.ArenaExamMessageEvent;
import com.solnevik.netschoolexcerciselib.fragment.ArenaAnswerCardFragment;
import com.solnevik.netschoolexcerciselib.fragment.ArenaDraftFragment;
import com.solnevik.netschoolexcerciselib.fragment.ArenaExamAnswerReportFragment;
import com.solnevik.netschoolexcerciselib.fragment.ArenaExamQuestionMainFragment;
import com.solnevik.netschoolexcerciselib.fragment.ArenaQuestionCorrectFragment;
import com.solnevik.netschoolexcerciselib.fragment.ArenaStatisticFragment;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaExamQuestionBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ExamActSavedState;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;
import com.solnevik.netschoolexcerciselib.mvppresenter.ArenaExamPresenterImpl;
import com.solnevik.netschoolexcerciselib.mvpview.ArenaExamMainView;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;
import com.solnevik.netschoolexcerciselib.network.tcp.NettyClient;
import com.solnevik.netschoolexcerciselib.utils.ArenaImageUtil;
import com.umeng.socialize.UMShareAPI;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:竞技场考试的主界面
 */

public class ArenaExamActivity extends BaseActivity implements ArenaExamMainView {
    //上一次截屏的时间
    private long lastScreenShotTime = 0L;

    //来自标识
    private int requestType;
    /**
     * Launch arguments; onInitView replaces a missing bundle with an empty one, so later reads
     * such as getBoolean never see null, and several click branches write flags back into it
     * before reloading.
     */
    private Bundle extraArgs = null;

    /**
     * True when the launcher asks to resume an earlier practice; it sends onLoadData to
     * getPractiseDetails instead of fetching a new paper.
     */
    private boolean isContinueAnswer;
    /**
     * Read from extraArgs on every onLoadData; when set, loaded data opens the answer report
     * instead of the question pages.
     */
    private boolean isShowArenaStatistic;

    /**
     * Created only in onInitView when the launch data passes its checks, so every presenter call
     * assumes that check succeeded.
     */
    private ArenaExamPresenterImpl mPresenter;

    PowerManager powerManager;
    /**
     * Partial wake lock taken in onCreate and released in onDestroy, keeping the CPU running for
     * the whole life of the screen.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Container for question fragments; onRestoreInstanceState also uses it to post the delayed
     * screenshot.
     */
    PercentFrameLayout questionContainerId;

    /**
     * Exam data shared with the fragments; its paper holds the full question list and, once built,
     * the wrong-question list that shownQuestions picks from.
     */
    private RealExamBean realExamBean;
    private ArenaDetailBean arenaDetailBean;
    /**
     * Created lazily by whichever of onSaveInstanceState or restoreSavedBundle runs first.
     */
    private Gson mGson;

    /**
     * Set by favourite changes, wrong-question deletion and submission, so onBackPressed returns
     * RESULT_OK and the caller can refresh its list.
     */
    private boolean isExerciseStateChanged = false;
    /**
     * Shown on a load failure; tapping it runs onLoadData again with the current request type and
     * arguments.
     */
    CommonErrorView layoutErrorView;

    @Override
    protected int onSetRootViewId() {
       return R.layout.activity_arena_exam_layout;
    }

    @Override
    public boolean setSupportFragment() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Font scale and night mode are applied to the resources before super.onCreate, so the
        // layout inflated there already uses them; mode 1 gives 0.9, mode 2 gives 1.15, any other
        // value 1.0.
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (SpUtils.getFontSizeMode() == 1) {
            config.fontScale = (float) 0.9;
        } else if (SpUtils.getFontSizeMode() == 2) {
            config.fontScale = (float) 1.15;
        } else {
            config.fontScale = (float) 1.0;
        }
        int mMode=SpUtils.getDayNightMode();
        if (mMode==1){
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }else{
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        getResources().updateConfiguration(config, dm);
        super.onCreate(savedInstanceState);
        questionContainerId=(PercentFrameLayout) findViewById(R.id.arena_exam_main_question_container);
        layoutErrorView=(CommonErrorView) findViewById(R.id.arena_exam_main_error_layout);
        layoutErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickErrorLayout();
            }
        });
        // Registration is guarded because onCreate runs again after recreate and the subscriber
        // must not be added twice.
        setSupportProgress(true);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        powerManager=(PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock=powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"ArenaExamActivity");
        wakeLock.acquire();
        // Together with the wake lock, this keeps the display on while an exam is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onInitView() {
        // Any launch without an intent, or an arena launch (type 20) without an arena_info bean
        // whose arenaId is above 0, clears isInitSucc and leaves mPresenter null.
        if (originIntent != null) {
            requestType = originIntent.getIntExtra("request_from", 0);
            extraArgs = originIntent.getBundleExtra("extra_args");
            if (extraArgs == null) {
                extraArgs = new Bundle();
            }
            isContinueAnswer = extraArgs.getBoolean("continue_answer", false);
            if (requestType == 20) {
                arenaDetailBean = (ArenaDetailBean) extraArgs.getSerializable("arena_info");
            }
            //requestFrom Arena但是没有查到详细信息或者arenaId为0就关闭
            if ((requestType != 20) || (arenaDetailBean != null && arenaDetailBean.arenaId > 0)) {
                mPresenter = new ArenaExamPresenterImpl(compositeSubscription, this);
                // After a recreate, the request type and beans come back from the JSON that
                // onSaveInstanceState stored, overriding what the intent held.
                if (isRestoreState) {
                    restoreSavedBundle();
                }
            } else {
                LogUtils.e("ArenaExamActivity get arena detail info is null or arenaId=0 , close activity");
                isInitSucc = false;
            }
        } else {
            isInitSucc = false;
        }
    }

    @Override
    protected int getFragmentContainerId(int clickId) {
        return R.id.arena_exam_main_question_container;
    }

    /**
     * 显示竞技场考试主界面
     *
     * @param context     发起请求的上下文
     * @param requestFrom 标识发起请求的界面，以及类型等
     * @param bundle      额外的参数
     */
    public static void show(Activity context, int requestFrom, Bundle bundle) {
        // Any caller's onActivityResult gets request code 1033 and, when favourites or answers
        // changed, RESULT_OK from onBackPressed.
        Intent intent = new Intent(context, ArenaExamActivity.class);
        intent.putExtra("request_from", requestFrom);
        intent.putExtra("extra_args", bundle);
        context.startActivityForResult(intent, 1033);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Puts the shared configuration back to a scale of 1.0 so other screens are not left with
        // this screen's font size; onCreate sets it again on the next creation.
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        config.fontScale = (float) 1.0;
        getResources().updateConfiguration(config, dm);
    }

    @Override
    public void onLoadData() {
        //剥离统计页面逻辑
        isShowArenaStatistic = extraArgs.getBoolean("show_statistic");
        if (isShowArenaStatistic) {
            // An arena statistic page needs no request and is shown at once; every other statistic
            // view first loads practice details and then shows the report from onGetPractiseData.
            if (requestType == 20) {
                //竞技场统计页面
                Bundle bundle = new Bundle();
                ArenaStatisticFragment fragment = ArenaStatisticFragment.newInstance(bundle);
                replaceFragment(fragment, R.id.arena_exam_question_main_pager, false);
            } else if (requestType == 9) {
                //查看报告
                mPresenter.getPractiseDetails(extraArgs);
            } else {
                mPresenter.getPractiseDetails(extraArgs);
            }
        } else {
            //走原来的流程,请求数据
            if (requestType == 20) {
                //竞技场的请求有两个接口，一个是获取对战详情的接口（公用接口），一个是获取竞技场试卷的接口
                if (arenaDetailBean.players != null && !arenaDetailBean.players.isEmpty()) {
                    mPresenter.getPractiseDetails(arenaDetailBean.practiceId);
                } else {
                    mPresenter.getArenaDetailInfo(arenaDetailBean.arenaId);
                }
            } else if (requestType < 100) {
                if (!isContinueAnswer) {
                    mPresenter.getPaperData(requestType, extraArgs);
                } else {
                    //表示继续做的请求
                    mPresenter.getPractiseDetails(extraArgs);
                }
            } else {
                // Types 100 and above load a list of exercises by ids when exerciseIdList is
                // given, otherwise a single practice from the extras.
                if (extraArgs != null && extraArgs.containsKey("exerciseIdList")) {
                    String ids = extraArgs.getString("exerciseIdList");
                    mPresenter.getPracticeInfoList(ids, requestType);
                } else {
                    mPresenter.getPractiseDetails(extraArgs);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (null == outState) {
            outState = new Bundle();
        }
        //javabean
        ExamActSavedState state = new ExamActSavedState();
        state.requestType = requestType;
        state.isContinueAnswer = isContinueAnswer;
        state.realExamBean=realExamBean;
        state.arenaDetailBean=arenaDetailBean;
        if (mGson==null){
            mGson=new Gson();
        }
        String strState=mGson.toJson(state);
        SpUtils.setArenaExamActExamBeanBundle(strState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.i("activity is onRestoreInstanceState");
        // The flag is set just before recreate by the night-mode and font events; after 150 ms the
        // rebuilt screen is captured as the background of the settings screen and event 100 is
        // posted.
        if (SpUtils.getArenaExamActRecreateState()&&questionContainerId!=null){
            questionContainerId.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap screenBmp=ArenaImageUtil.screenShootForArenaMore(rootView);
                    if (screenBmp!=null){
                        screenBmp.setHasAlpha(false);
                    }
                    ArenaSettingMoreActivity.moreBg=screenBmp;
                    EventBus.getDefault().post(new ArenaExamMessageEvent(100));
                }
            },150);
        }
    }

    /**
     * Reads the stored JSON once and then clears it, so a later recreate without a fresh save
     * restores nothing; an empty string leaves the fields as onInitView set them.
     */
    private void restoreSavedBundle(){
        if (mGson==null){
            mGson=new Gson();
        }
        String strState= SpUtils.getArenaExamActExamBeanBundle();
        if (!TextUtils.isEmpty(strState)){
            ExamActSavedState state=mGson.fromJson(strState,ExamActSavedState.class);
            if (state!=null){
                requestType=state.requestType;
                isContinueAnswer=state.isContinueAnswer;
                realExamBean=state.realExamBean;
                arenaDetailBean=state.arenaDetailBean;
            }
        }
        SpUtils.clearArenaExamActExamBeanBundle();
    }

    @Override
    public void showProgressBar() {
        super.showProgress();
    }

    @Override
    public void dismissProgressBar() {
        hideProgess();
    }

    @Override
    public void onSetData(Object respData) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the acquire in onCreate.
        wakeLock.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onArenaInfoSuccess(ArenaDetailBean bean) {
        // The returned bean lacks the ids the request was made with, so arenaId and practiceId are
        // copied from the launch bean before it is replaced.
        LogUtils.i("onArenaInfoSuccess: "+bean.toString());
        bean.arenaId=arenaDetailBean.arenaId;
        bean.practiceId=arenaDetailBean.practiceId;
        arenaDetailBean = bean;
        LogUtils.i("onArenaInfoSuccess2: "+bean.toString());
        mPresenter.getPractiseDetails(arenaDetailBean.practiceId);
    }

    /**
     * 加载首页问题 点击错误页
     */
    public void onClickErrorLayout() {
        onLoadData();
    }

    /**
     * 加载失败
     */
    @Override
    public void onLoadDataFailed() {
        layoutErrorView.updateUI();
        layoutErrorView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(ArenaExamMessageEvent event) {
        if (event != null) {
            // Type 101 captures the current screen as the settings background and answers with
            // 102, passing the same extra bundle on.
            if (event.type == 101) {
                Bitmap screenBmp = ArenaImageUtil.screenShootForArenaMore(rootView);
                if (screenBmp != null) {
                    screenBmp.setHasAlpha(false);
                }
                ArenaSettingMoreActivity.moreBg = screenBmp;
                ArenaExamMessageEvent capturedEvent = new ArenaExamMessageEvent(102);
                capturedEvent.extraBundle = event.extraBundle;
                EventBus.getDefault().post(capturedEvent);
            } else if (event.type == 201) {
                //夜间模式和白天模式切换
                SpUtils.setArenaExamActRecreateState(true);
                recreate();
            } else if (event.type == 200) {
                //字体大小调整
                SpUtils.setArenaExamActRecreateState(true);
                recreate();
            } else if (event.type == 202) {
                //收藏
                if (event.extraBundle != null) {
                    int currentItem = event.extraBundle.getInt("current_item");
                    collectQuestion(currentItem);
                }
            } else if (event.type == 203) {
                //纠错
                if (event.extraBundle != null) {
                    int currentItem = event.extraBundle.getInt("current_item");
                    openCorrectErrorFragment(currentItem, shownQuestions());
                }
            } else if (event.type == 204) {
                //分享
                if (event.extraBundle != null) {
                    int type = event.extraBundle.getInt("share_type", 0);
                    if (type == 1) {
                        int currentItem = event.extraBundle.getInt("current_item");
                        // Share type 1 shares the question on the current page and is skipped when
                        // the index is past the shown list; type 2 shares the whole exam by its
                        // id.
                        if (currentItem < shownQuestions().size()) {
                            mPresenter.getShareContents(shownQuestions().get(currentItem).id, type);
                        }
                    } else if (type == 2) {
                        mPresenter.getShareContents(realExamBean.id, type);
                    }
                }
            } else if (event.type == 1) {
                //从答题报告跳到指定题目的解析
                if (event.extraBundle != null) {
                    int index = event.extraBundle.getInt("request_index", -1);
                    // Only the answer report may jump to one question: the type becomes 100 (full
                    // analysis), the page starts at request_index and the fragment goes on the
                    // back stack so Back returns to the report.
                    if ("ArenaExamAnswerReportFragment".equals(event.tag)) {
                        requestType = 100;
                        realExamBean.lastIndex = index;
                        setQuestionMain(true);
                    }
                }
            }
        }
    }

    /**
     * Opens the correction page for the question at currentItem in the given list; an index at or
     * past the list size does nothing.
     */
    private void openCorrectErrorFragment(int currentItem, List<ArenaExamQuestionBean> correctList) {
        if (null != correctList && currentItem < correctList.size()) {
            Bundle correctBundle = new Bundle();
            int practiseId = correctList.get(currentItem).id;
            correctBundle.putInt("practice_id", practiseId);
            ArenaQuestionCorrectFragment fragment = ArenaQuestionCorrectFragment.newInstance(correctBundle);
            addFragment(ArenaExamQuestionMainFragment.class.getSimpleName()
                    , fragment, R.id.arena_exam_question_analysis_correct, true);
        }
    }

    /**
     * 收藏或取消收藏当前题目
     *
     * @param currentItem
     */
    private void collectQuestion(int currentItem) {
        // Toggles the favourite of the shown question: a favourited one is removed, any other is
        // added, and the result arrives in onCollectionCanceled or onCollectionSuccess with the
        // same index.
        if (currentItem < shownQuestions().size()) {
            if (shownQuestions().get(currentItem).isFaverated) {
                mPresenter.cancelCollection(shownQuestions().get(currentItem).id, currentItem);
            } else {
                mPresenter.collectExercise(shownQuestions().get(currentItem).id, currentItem);
            }
        }
    }

    @Override
    public void onCollectionCanceled(int currentItem) {
        isExerciseStateChanged = true;
        // Uses the same shownQuestions list as collectQuestion, so the index points at the
        // question that was toggled as long as requestType has not changed meanwhile.
        shownQuestions().get(currentItem).isFaverated = false;
         sendFavorUpdateEvent(false);
    }

    @Override
    public void onCollectionSuccess(int currentItem) {
        isExerciseStateChanged = true;
        shownQuestions().get(currentItem).isFaverated = true;
        sendFavorUpdateEvent(true);
    }

    private void sendFavorUpdateEvent(boolean flag) {
        //发送收藏更新消息
        ArenaExamMessageEvent event = new ArenaExamMessageEvent(2);
        Bundle bundle = new Bundle();
        bundle.putBoolean("current_favor_state", flag);
        event.extraBundle = bundle;
        EventBus.getDefault().post(event);
    }

    /**
     * 分享
     *
     * @param shareInfoBean
     */
    @Override
    public void onGetShareContent(ShareInfoBean shareInfoBean) {
        ShareUtil.share(this, shareInfoBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results come back through onActivityResult and are forwarded to the share SDK so
        // it can finish the share flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(ArenaExamMainUpdateEvent event) {
        if (event != null && "ArenaExamQuestionAdapter".equals(event.tag) && event.questionBean != null) {
            // Replaces the question with the same id by the adapter's copy but keeps the stored
            // usedTime, so timing recorded here is not overwritten; the loop stops at the first
            // match.
            for (int i = 0; i < realExamBean.paper.questionBeanList.size(); i++) {
                if (realExamBean.paper.questionBeanList.get(i).id == event.questionBean.id) {
                    event.questionBean.usedTime = realExamBean.paper.questionBeanList.get(i).usedTime;
                    realExamBean.paper.questionBeanList.set(i, event.questionBean);
                    return;
                }
            }
        }
    }

    /**
     * 提交成功后显示报告
     * @param arg
     */
    public void showAnswerReportFragment(Bundle arg) {
        // The report counts as finished unless the caller's bundle sets is_report_finished to
        // false.
        boolean isReportFinished = true;
        if (arg != null) {
            isReportFinished = arg.getBoolean("is_report_finished", true);
        }
        ArenaExamAnswerReportFragment fragment = ArenaExamAnswerReportFragment.newInstance(requestType, isReportFinished);
        replaceFragment(fragment, R.id.arena_answer_card_submit_tv, false);
    }

    /**
     * 回退的时候可能要更新列表
     */
    @Override
    public void onBackPressed() {
        if (isExerciseStateChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public Object getDataFromActivity(String tag) {
        // "request_type" returns the boxed request type, "arena_detail_info" the arena bean, and
        // any other tag, null included, the exam bean.
        return "request_type".equals(tag) ? requestType : ("arena_detail_info".equals(tag) ? arenaDetailBean : realExamBean);
    }

    @Override
    public void updateDataFromFragment(String tag, Object data) {
        // Null data is ignored, so a fragment cannot clear the shared beans; unknown tags are
        // ignored too.
        if (data != null) {
            if ("ArenaExamQuestionMainFragment".equals(tag)) {
                realExamBean = (RealExamBean) data;
            } else if ("ArenaAnswerCardFragment".equals(tag)) {
                realExamBean = (RealExamBean) data;
            } else if ("arena_info".equals(tag)) {
                arenaDetailBean = (ArenaDetailBean) data;
            }
        }
    }

    /**
     * 赋予题目数据源并设置 ViewPager 和 adapter
     *
     * @param beans
     */
    @Override
    public void onSetPagerDatas(RealExamBean beans) {
        // Hides the error view left by an earlier failure; the answers are then fetched for this
        // paper and arrive in onGetPractiseData.
        layoutErrorView.setVisibility(View.GONE);
        realExamBean = beans;
        mPresenter.getPractice(realExamBean);
    }

    /**
     * 答案获取成功
     *
     * @param beans
     */
    @Override
    public void onGetPractiseData(RealExamBean beans) {
        layoutErrorView.setVisibility(View.GONE);
        realExamBean = beans;
        // Analysis modes (100 and above) always start on the first page; below 100, lastIndex is
        // kept from the server, so a resumed practice reopens where it stopped.
        if (requestType >= 100) {
            realExamBean.lastIndex = 0;
        }

        if (isShowArenaStatistic) {
            showAnswerReportFragment(null);
        } else {
            // In wrong-question mode (a finished practice loaded again, e.g. an arena from the
            // history) the wrong list is built from its marked answers. An empty one only shows a
            // toast. The question screen is still opened.
            if (requestType == 102) {
                buildWrongQuestionList();
                if (Method.isListEmpty(realExamBean.paper.wrongQuestionBeanList)) {
                    ToastUtils.showShort("本次测试没有错题");
                }
            }
            setQuestionMain();
        }
    }

    private void setQuestionMain() {
        setQuestionMain(false);
    }

    /**
     * isStack puts the question fragment on the back stack; the analysis views opened from the
     * report use true so Back returns to the report.
     */
    private void setQuestionMain(boolean isStack) {
        Bundle bundle = new Bundle();
        bundle.putInt("request_index", realExamBean.lastIndex);
        if (requestType == 20) {
            // Copies the paper's question count into the arena bean, which fragments read through
            // getDataFromActivity.
            arenaDetailBean.qcount = realExamBean.paper.qcount;
        }
        //错题解析中删除处理
        bundle.putBoolean("from_error_activity",extraArgs.getBoolean("from_error_activity"));
        ArenaExamQuestionMainFragment fragment = ArenaExamQuestionMainFragment.newInstance(requestType, bundle);
        replaceFragment(fragment, R.id.arena_exam_main_question_container, isStack);
    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle arg) {
        if (clickId == R.id.arena_answer_card_submit_tv) {
            //点击提交的报告，一进来就把第一个报告的fragment出栈
            getSupportFragmentManager().popBackStack();
            showAnswerReportFragment(arg);
            isExerciseStateChanged = true;
        } else if (clickId == R.id.arena_exam_question_analysis_correct) {
            //纠错
            if (arg != null) {
                int currentItem = arg.getInt("current_item");
                openCorrectErrorFragment(currentItem, shownQuestions());
            }
        } else if (clickId == R.id.arena_exam_question_main_title_draft
                || clickId == R.id.arena_exam_question_analysis_draft || clickId == R.id.arena_athletic_title_draft) {
            //草稿纸
            ArenaDraftFragment draftFragment = ArenaDraftFragment.newInstance();
            addFragment(
                    ArenaExamQuestionMainFragment.class.getSimpleName(),
                    draftFragment, clickId, true, false);
        } else if (clickId == R.id.arena_exam_question_main_title_more || clickId == R.id.arena_exam_question_analysis_more) {
            //更多
            LogUtils.i("System.currentTimeMillis() - lastTime = " + (System.currentTimeMillis() - lastScreenShotTime));
            // Opens the settings screen at most once per second; with the last open at 10 000 ms,
            // a click at 10 400 ms is ignored and one at 11 000 ms goes through, while the first
            // click always passes because the time starts at 0.
            if ((System.currentTimeMillis() - lastScreenShotTime) >= 1000) {
                Intent intent = new Intent(this, ArenaSettingMoreActivity.class);
                intent.putExtra("click_id", clickId);
                if (null != arg) {
                    int currentItem = arg.getInt("current_item");
                    if (currentItem < shownQuestions().size()) {
                        intent.putExtra("collection_flag", shownQuestions().get(currentItem).isFaverated);
                    }
                }
                intent.putExtra("extra_arg", arg);
                startActivityForResult(intent, 1002);
                lastScreenShotTime = System.currentTimeMillis();
            }
        } else if (clickId == R.id.arena_exam_question_analysis_answer_card || clickId == R.id.arena_exam_question_main_title_answer_card
                || clickId==R.id.arena_exam_question_main_pager) {
            Bundle analysisAnswerBundle = new Bundle();
            if (arg != null) {
                analysisAnswerBundle.putBoolean("auto_submit",
                        arg.getBoolean("auto_submit"));
            }
            ArenaAnswerCardFragment answerFragment = ArenaAnswerCardFragment.newInstance(requestType, analysisAnswerBundle);
            addFragment(ArenaExamQuestionMainFragment.class.getSimpleName(),
                    answerFragment, clickId, true, true, false);
        } else if (clickId == R.id.arena_exam_answer_report_practise_again_tv) {
            //再来一次
            isContinueAnswer = false;
            extraArgs.putBoolean("show_statistic", false);
            // Practise again restores the request type from the launch intent and clears the
            // resume and statistic flags, so onLoadData fetches a fresh paper.
            requestType = originIntent.getIntExtra("request_from", 0);
            onLoadData();
        } else if (clickId == R.id.arena_exam_question_analysis_delete_wrong) {
            if(arg!=null){
                int currentItem = arg.getInt("current_item");
                deleteWrongQuestion(currentItem);
            }
        } else if (clickId == R.id.arena_exam_statistic_continue_pk) {
            //继续排位赛
            NettyClient.getInstance().writeMessage(10003,0);
            // arg is read without a null check here; the chosen arena type goes to the matching
            // screen, and this screen finishes after starting it.
            int arenaType=arg.getInt("arena_type");
            Intent intent=new Intent(ArenaExamActivity.this, AthleticMatchingActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("type",arenaType);
            intent.putExtra("config",bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (clickId == R.id.arena_exam_answer_report_analysis_wrong||clickId==R.id.arena_exam_statistic_analysis_wrong) {
            //错题解析
            if (clickId==R.id.arena_exam_statistic_analysis_wrong&&(extraArgs.getBoolean("show_statistic")||realExamBean==null||realExamBean.paper==null)){
                //统计页面获取错题页面
                extraArgs.putBoolean("show_statistic", false);
                requestType = 102;
                if (realExamBean==null) {
                    realExamBean = new RealExamBean();
                }
                realExamBean.lastIndex = 0;
                if (arg!=null) {
                    extraArgs.putLong("practice_id", arg.getLong("practice_id"));
                    onLoadData();
                }
            }else {
                // With a paper in memory the wrong list is built locally; an empty list only shows
                // a toast and the screen stays as it is.
                buildWrongQuestionList();
                if (Method.isListEmpty(realExamBean.paper.wrongQuestionBeanList)) {
                    ToastUtils.showShort("本次测试没有错题");
                } else {
                    requestType = 102;
                    realExamBean.lastIndex = 0;
                    setQuestionMain(true);
                }
            }

        } else if (clickId == R.id.arena_exam_answer_report_analysis_all||clickId==R.id.arena_exam_statistic_analysis_all) {
            //全部解析和大数据报告
            if (requestType == 20 && clickId == R.id.arena_exam_statistic_analysis_all&&extraArgs.getBoolean("show_statistic")) {
                //竞技场统计页面的全部解析需要先重新请求数据
                extraArgs.putBoolean("show_statistic", false);
                requestType = 100;
                if (realExamBean==null) {
                    realExamBean = new RealExamBean();
                }
                realExamBean.lastIndex = 0;
                extraArgs.putLong("practice_id", arg.getLong("practice_id"));
                onLoadData();
            }else{
                requestType = 100;
                realExamBean.lastIndex = 0;
                setQuestionMain(true);
            }
        } else if (clickId == R.id.arena_athletic_title_favor) {
            // Favourite button on the arena title bar; a missing current_item counts as index 0.
            if (arg!=null){
                int currentItem=arg.getInt("current_item",0);
                collectQuestion(currentItem);
            }
        }
    }

    /**
     * 错题解析中删除错题
     * @param currentItem
     */
    private void deleteWrongQuestion(int currentItem) {
        // Deletes the shown wrong question on the server by its id and marks the practice as
        // changed; the local list is not updated here.
        if (currentItem<shownQuestions().size()){
            isExerciseStateChanged = true;
            ExerciseServiceProvider.deleteWrongQuestion(compositeSubscription,
                    shownQuestions().get(currentItem).id);
        }
    }

    private void buildWrongQuestionList() {
        // Built only when the list is empty or missing, so a list from the server or an earlier
        // call is reused; questions with isCorrect equal to 2 are taken in paper order, and null
        // entries are skipped.
        if (Method.isListEmpty(realExamBean.paper.wrongQuestionBeanList)) {
            realExamBean.paper.wrongQuestionBeanList = new ArrayList<>();
            for (ArenaExamQuestionBean bean : realExamBean.paper.questionBeanList) {
                if (bean != null) {
                    if (bean.isCorrect == 2) {
                        realExamBean.paper.wrongQuestionBeanList.add(bean);
                    }
                }
            }
        }
    }

    /**
     * The questions the pages show, where a page's index points: the wrong ones in wrong-question
     * analysis (102).
     */
    private List<ArenaExamQuestionBean> shownQuestions() {
        return requestType == 102 ? realExamBean.paper.wrongQuestionBeanList : realExamBean.paper.questionBeanList;
    }
}
