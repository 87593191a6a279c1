/*
 * Runs an exam session. It picks a loading path from the "request_from" code and the "extra_args"
 * bundle it was started with, asks ArenaExamPresenterImpl for the paper or practice, and swaps
 * fragments into its containers as results and clicks arrive: question pager, answer card, report,
 * statistics, draft and correction. The current paper lives in realExamBean. Fragments read it
 * through getDataFromActivity and replace it through updateDataFromFragment, and presenter
 * callbacks and EventBus events also overwrite or change it. requestType both selects the loading
 * path and tells fragments which mode to show, and click handlers reassign it (to 100 or 102)
 * before rebuilding the question fragment. Font scale and night mode must be applied before
 * super.onCreate, and a wake lock is held from onCreate until onDestroy.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.BaseActivity;
import com.melnono.zhuantiku.sydw.business.arena.fragment.ArenaAnswerCardFragment;
import com.melnono.zhuantiku.sydw.business.arena.fragment.ArenaDraftFragment;
import com.melnono.zhuantiku.sydw.business.arena.fragment.ArenaExamAnswerReportFragment;
import com.melnono.zhuantiku.sydw.business.arena.fragment.ArenaExamQuestionMainFragment;
import com.melnono.zhuantiku.sydw.business.arena.fragment.ArenaQuestionCorrectFragment;
import com.melnono.zhuantiku.sydw.business.arena.fragment.ArenaStatisticFragment;
import com.melnono.zhuantiku.sydw.event.ArenaExamMainUpdateEvent;
import com.melnono.zhuantiku.sydw.event.ArenaExamMessageEvent;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaDetailBean;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaExamQuestionBean;
import com.melnono.zhuantiku.sydw.mvpmodel.exercise.RealExamBeans;
import com.melnono.zhuantiku.sydw.mvpmodel.me.ShareInfoBean;
import com.melnono.zhuantiku.sydw.mvppresenter.arena.ArenaExamPresenterImpl;
import com.melnono.zhuantiku.sydw.mvpview.arena.ArenaExamMainView;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.melnono.zhuantiku.sydw.network.tcp.NettyClient;
import com.melnono.zhuantiku.sydw.utils.CommonUtils;
import com.melnono.zhuantiku.sydw.utils.ImageUtil;
import com.melnono.zhuantiku.sydw.utils.LogUtils;
import com.melnono.zhuantiku.sydw.utils.ShareUtil;
import com.melnono.zhuantiku.sydw.utils.SpUtils;
import com.melnono.zhuantiku.sydw.view.CommonErrorView;
import com.umeng.socialize.UMShareAPI;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 竞技场做题界面
 */
public class ArenaExamActivity extends BaseActivity implements ArenaExamMainView {
    /**
     * Created in onInitView only when the start data is usable, and left null otherwise; all
     * loading, collecting and sharing requests go through it.
     */
    private ArenaExamPresenterImpl mPresenter;
    /**
     * Mode code from the "request_from" extra. 20 is the real-time arena, codes of 100 and above
     * load by ID list or show analysis, and 102 shows only the wrong questions.
     */
    private int requestType;
    /**
     * True when extra_args asked to resume; then codes below 100 fetch practice details instead of
     * a new paper.
     */
    private boolean isContinueAnswer;
    /**
     * onInitView replaces a missing bundle with an empty one; onLoadData and the click handlers
     * also write flags such as show_statistic and practice_id back into it.
     */
    private Bundle extraArgs = null;
    /**
     * Paper being answered, shared with the fragments; its question lists are indexed by
     * current_item when collecting, correcting, sharing and deleting.
     */
    private RealExamBeans.RealExamBean realExamBean;
    /**
     * Read again from show_statistic on every onLoadData; when true, loaded practice data opens
     * the answer report instead of the question pager.
     */
    private boolean isShowArenaStatistic;
    /**
     * Only filled in mode 20; onArenaInfoSuccess replaces it but carries over its arenaId and
     * practiceId.
     */
    private ArenaDetailBean arenaDetailBean;

    /**
     * Its post queue is used to delay the screenshot taken after a restore.
     */
    @BindView(R.id.arena_exam_main_question_container)
    PercentFrameLayout questionContainerId;
    /**
     * Shown when loading fails; a click on it runs onLoadData again.
     */
    @BindView(R.id.arena_exam_main_error_layout)
    CommonErrorView layoutErrorView;

    PowerManager powerManager;
    /**
     * Partial wake lock acquired in onCreate and released in onDestroy, so the CPU keeps running
     * while the exam is open.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Time of the last opening of the More screen, in milliseconds. A tap at 5,400 after one at
     * 5,000 is dropped, while a tap at 6,000 goes through.
     */
    private long lastScreenShotTime = 0;

    @Override
    protected int onSetRootViewId() {
        return R.layout.layout_activity_arena_exam;
    }

    @Override
    public boolean setSupportFragment() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Font scale from settings is written into the resource configuration before
        // super.onCreate so the layout is inflated with it. Mode 1 gives 0.9, mode 2 gives 1.15,
        // and any other value gives 1.0.
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (SpUtils.getFontSizeMode() == 1) {
            config.fontScale = 0.9F;
        } else if (SpUtils.getFontSizeMode() == 2) {
            config.fontScale = 1.15F;
        } else {
            config.fontScale = 1.0F;
        }
        // The local night mode is also set on the delegate before super.onCreate, so this screen
        // alone follows the stored day/night choice.
        int nightMode = SpUtils.getDayNightMode();
        if (nightMode == 1) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        getResources().updateConfiguration(config, dm);
        super.onCreate(savedInstanceState);
        setSupportProgress(true);
        // The check keeps a recreated or re-entered instance from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        //申请唤醒锁
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial lock only keeps the CPU awake; the window flag below keeps the display on.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ArenaExamActivity");
        wakeLock.acquire();
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onInitView() {
        // Without a start intent, or in mode 20 without a usable arena bean, isInitSucc is set
        // false and no presenter is created.
        if (originIntent != null) {
            requestType = originIntent.getIntExtra("request_from", 0);
            extraArgs = originIntent.getBundleExtra("extra_args");
            if (extraArgs == null) {
                extraArgs = new Bundle();
            }
            isContinueAnswer = extraArgs.getBoolean("continue_answer", false);
            // Only mode 20 carries an arena_info object.
            if (requestType == 20) {
                arenaDetailBean = (ArenaDetailBean) extraArgs.getSerializable("arena_info");
            }
            //如果是实时竞技作答，但是数据为空的情况，无法继续
            if (requestType == 20 && (arenaDetailBean == null || arenaDetailBean.arenaId <= 0)) {
                LogUtils.e("ArenaExamActivity get arena detail info is null or arenaId=0 , close activity");
                isInitSucc = false;
            } else
                mPresenter = new ArenaExamPresenterImpl(compositeSubscription, this);
        } else {
            isInitSucc = false;
        }
    }

    @Override
    protected int getFragmentContainerId(int clickId) {
        return R.id.arena_exam_main_question_container;//默认
    }

    /**
     * from becomes requestType and args becomes extraArgs in onInitView; a null args is replaced
     * there by an empty bundle.
     */
    public static void show(Context context, int from, Bundle args) {
        Intent intent = new Intent(context, ArenaExamActivity.class);
        intent.putExtra("request_from", from);
        intent.putExtra("extra_args", args);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The scale is reset to 1.0 on stop; onCreate applies the stored setting again the next
        // time this screen is created.
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //将字体恢复原来的大小
        config.fontScale = 1.0F;
        getResources().updateConfiguration(config, dm);
    }

    @Override
    public void onLoadData() {
        // The request depends on show_statistic, requestType and isContinueAnswer. Example: mode
        // 20 with no statistics and an arena bean with an empty players list first fetches arena
        // detail, and onArenaInfoSuccess then fetches the practice; with players present, it goes
        // straight to the practice.
        isShowArenaStatistic = extraArgs.getBoolean("show_statistic");
        if (isShowArenaStatistic) {
            if (requestType == 20) {
                //具体实时竞技统计页面
                Bundle bundle = new Bundle();
                bundle.putSerializable("arena_info", arenaDetailBean);
                ArenaStatisticFragment fragment = ArenaStatisticFragment.newInstance(bundle);
                // The statistic fragment goes into the question pager id and needs no presenter
                // call, since the arena bean is passed in directly.
                replaceFragment(fragment, R.id.arena_exam_question_main_pager, false);
            } else if (requestType == 9) {
                //技能过关
                mPresenter.getPractiseDetails(extraArgs);
            } else {
                mPresenter.getPractiseDetails(extraArgs);
            }
        } else {
            if (requestType == 20) {
                //实时竞技，已有arena则不请求
                if (arenaDetailBean.players == null || arenaDetailBean.players.isEmpty()) {
                    mPresenter.getArenaDetailInfo(arenaDetailBean.arenaId);
                } else {//直接获取paperId之后的数据
                    mPresenter.getPractiseDetails(arenaDetailBean.practiceId);
                }
            } else if (requestType < 100) {
                //获取试卷 与requestType有关；
                if (!isContinueAnswer) {
                    // Codes below 100 load a new paper for that code unless the session is
                    // resuming.
                    mPresenter.getPaperData(requestType, extraArgs);
                } else {
                    mPresenter.getPractiseDetails(extraArgs);
                }
            } else {
                //获取试卷集合，一般是id集合
                if (extraArgs != null && extraArgs.containsKey("exerciseIdList")) {
                    // The ID list is passed on as one string together with the mode code.
                    String ids = extraArgs.getString("exerciseIdList");
                    //获取id集合，加载试题
                    mPresenter.getPracticeInfoList(ids, requestType);
                } else {
                    mPresenter.getPractiseDetails(extraArgs);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // Saves the fields onRestoreInstanceState reads back, under the same keys, so a rebuilt
        // activity resumes the same mode and paper.
        outState.putInt("request_type", requestType);
        outState.putBoolean("is_continue", isContinueAnswer);
        outState.putBundle("extra_bundle", extraArgs);
        outState.putSerializable("real_exam_bean", realExamBean);
        outState.putSerializable("arena_info", arenaDetailBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Each field is overwritten from the saved bundle, so values set in onInitView give
            // way to the saved ones.
            requestType = savedInstanceState.getInt("request_type");
            isContinueAnswer = savedInstanceState.getBoolean("is_continue");
            extraArgs = savedInstanceState.getBundle("extra_bundle");
            realExamBean = (RealExamBeans.RealExamBean) savedInstanceState.getSerializable("real_exam_bean");
            arenaDetailBean = (ArenaDetailBean) savedInstanceState.getSerializable("arena_info");
        }
        LogUtils.i("activity is onRestoreInstanceState");
        //手机后台释放应用时重新onRestoreInstanceState
        if (questionContainerId != null) {
            // The 150 ms delay lets the restored layout draw before it is captured. The capture is
            // stored as the More screen background, and event 100 is posted.
            questionContainerId.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap screenBmp = ImageUtil.screenShootForArenaMore(rootView);
                    if (screenBmp != null) {
                        // The bitmap is marked opaque before it is used as a background.
                        screenBmp.setHasAlpha(false);
                    }
                    ArenaSettingMoreActivity.moreBg = screenBmp;
                    EventBus.getDefault().post(new ArenaExamMessageEvent(100));
                }
            }, 150);
        }
    }

    @Override
    public void showProgressBar() {
        showProgress();
    }

    @Override
    public void dismissProgressBar() {
        hideProgess();
    }

    /**
     * Left empty; data arrives through the typed callbacks.
     */
    @Override
    public void onSetData(Object respData) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the acquire in onCreate.
        wakeLock.release();
    }

    @Override
    public void onArenaInfoSuccess(ArenaDetailBean bean) {
        //保留原有的arenaId、practiceId
        bean.arenaId = arenaDetailBean.arenaId;
        bean.practiceId = arenaDetailBean.practiceId;
        // The fetched bean becomes current, keeping the ids that came with the start data.
        arenaDetailBean = bean;
        //获取实际的试题
        mPresenter.getPractiseDetails(arenaDetailBean.practiceId);
    }

    @OnClick(R.id.arena_exam_main_error_layout)
    public void onClickErrorLayout() {
        // Reruns the whole loading decision with the current fields, which click handlers may have
        // changed since the first load.
        onLoadData();
    }

    @Override
    public void onLoadDataFailed() {
        //加载失败
        layoutErrorView.updateUI();
        layoutErrorView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(ArenaExamMessageEvent event) {
        // Handles ArenaExamMessageEvent on the main thread by event.type; types not listed here
        // are ignored.
        if (event != null) {
            // 101 asks for a screenshot: it is stored for the More screen, and the reply is a 102
            // event carrying the same extra bundle.
            if (event.type == 101) {
                //截图作为更多页面的背景
                Bitmap screenBmp = ImageUtil.screenShootForArenaMore(rootView);
                if (screenBmp != null) {
                    screenBmp.setHasAlpha(false);
                }
                ArenaSettingMoreActivity.moreBg = screenBmp;
                ArenaExamMessageEvent capturedEvent = new ArenaExamMessageEvent(102);
                capturedEvent.extraBundle = event.extraBundle;
                EventBus.getDefault().post(capturedEvent);
            } else if (event.type == 201) {
                //重新生成界面
                recreate();
            } else if (event.type == 200) {
                // recreate runs onCreate again, which re-reads font size and night mode from
                // SpUtils.
                recreate();
            } else if (event.type == 202) {
                //收藏或取消收藏试题
                if (event.extraBundle != null) {
                    // current_item is 0 when the key is missing.
                    int currentItem = event.extraBundle.getInt("current_item");
                    collectQuestion(currentItem);
                }
            } else if (event.type == 203) {
                //纠错
                if (event.extraBundle != null) {
                    int currentItem = event.extraBundle.getInt("current_item");
                    // Like the click path below, type 102 indexes the wrong-question list.
                    openCorrectErrorFragment(currentItem, requestType == 102 ? realExamBean.paper.wrongQuestionBeanList : realExamBean.paper.questionBeanList);
                }
            } else if (event.type == 204) {
                //分享，获取分享的数据
                if (event.extraBundle != null) {
                    // share_type 1 shares the question at current_item, and 2 shares the whole
                    // paper by realExamBean.id; any other value, including the default 0, does
                    // nothing.
                    int type = event.extraBundle.getInt("share_type", 0);
                    if (type == 1) {//当前试题
                        int currentItem = event.extraBundle.getInt("current_item");
                        // An index past the end of the question list is ignored.
                        if (currentItem < realExamBean.paper.questionBeanList.size()) {
                            mPresenter.getShareContents(realExamBean.paper.questionBeanList.get(currentItem).id, type);//当前试题的id
                        }
                    } else if (type == 2) {//整张试卷
                        mPresenter.getShareContents(realExamBean.id, type);//试卷id
                    }
                }
            } else if (event.type == 1) {
                //部分弹框接受事件
                if (event.extraBundle != null) {
                    // A missing request_index gives -1, which is then written into lastIndex.
                    int index = event.extraBundle.getInt("request_index", -1);
                    if ("ArenaExamAnswerReportFragment".equals(event.tag)) {
                        //跳转到试题解析
                        requestType = 100;
                        realExamBean.lastIndex = index;
                        setQuestionMain(true);
                    }
                }
            }
        }
    }

    //打开纠错页面，第一套是整张试卷，第二套是错题集合
    private void openCorrectErrorFragment(int currentItem, List<ArenaExamQuestionBean> correctList) {
        // A null list or an index past its end is ignored; the id of the chosen question is sent
        // as practice_id.
        if (correctList != null && currentItem < correctList.size()) {
            Bundle correctBundle = new Bundle();
            int practiseId = correctList.get(currentItem).id;
            correctBundle.putInt("practice_id", practiseId);
            //跳转到纠错页面
            ArenaQuestionCorrectFragment fragment = ArenaQuestionCorrectFragment.newInstance(correctBundle);
            // Added over the question fragment into the correction id, on the back stack under the
            // question fragment's simple name.
            addFragment(ArenaExamQuestionMainFragment.class.getSimpleName(), fragment, R.id.arena_exam_question_analysis_correct, true);
        }
    }

    //收藏题目
    private void collectQuestion(int currentItem) {
        // The stored isFaverated flag chooses between cancel and collect. The index is passed
        // along so the callback updates the same entry.
        if (currentItem < realExamBean.paper.questionBeanList.size()) {
            if (realExamBean.paper.questionBeanList.get(currentItem).isFaverated) {//取消收藏
                mPresenter.cancelCollection(realExamBean.paper.questionBeanList.get(currentItem).id, currentItem);
            } else {//收藏
                mPresenter.collectExercise(realExamBean.paper.questionBeanList.get(currentItem).id, currentItem);
            }
        }
    }

    /**
     * 取消收藏回调
     */
    @Override
    public void onCollectionCanceled(int currentItem) {
        // The flag is set on the entry at the index given with the request, and fragments are then
        // told the new state.
        realExamBean.paper.questionBeanList.get(currentItem).isFaverated = false;//取消收藏
        sendFavorUpdateEvent(false);
    }

    /**
     * 收藏回调
     */
    @Override
    public void onCollectionSuccess(int currentItem) {
        realExamBean.paper.questionBeanList.get(currentItem).isFaverated = true;
        sendFavorUpdateEvent(true);
    }

    private void sendFavorUpdateEvent(boolean flag) {
        // Type 2 carries current_favor_state so that listening fragments can redraw the favour
        // state.
        ArenaExamMessageEvent event = new ArenaExamMessageEvent(2);
        Bundle bundle = new Bundle();
        bundle.putBoolean("current_favor_state", flag);
        event.extraBundle = bundle;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onGetShareContent(ShareInfoBean shareInfoBean) {
        String desc = shareInfoBean.desc;
        String title = shareInfoBean.title;
        String url = shareInfoBean.url;
        // The title, description and URL from the server are handed to ShareUtil.
        ShareUtil.test(this, desc, title, url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share API so that share flows started from this screen
        // receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(ArenaExamMainUpdateEvent event) {
        if (event != null) {
            // An edited question from the adapter replaces the entry with the same id, keeping the
            // stored usedTime. An id that is not in the list changes nothing.
            if ("ArenaExamQuestionAdapter".equals(event.tag) && event.questionBean != null) {
                for (int i = 0; i < realExamBean.paper.questionBeanList.size(); i++) {
                    if (realExamBean.paper.questionBeanList.get(i).id == event.questionBean.id) {
                        event.questionBean.usedTime = realExamBean.paper.questionBeanList.get(i).usedTime;//保留原题的作答用时
                        realExamBean.paper.questionBeanList.set(i, event.questionBean);
                        break;
                    }
                }
            }
        }
    }

    public void showAnswerReportFragment(Bundle arg) {
        // is_report_finished is true when arg or the key is missing.
        boolean isReportFinished = true;
        if (arg != null) {
            isReportFinished = arg.getBoolean("is_report_finished", true);
        }
        ArenaExamAnswerReportFragment fragment = ArenaExamAnswerReportFragment.newInstance(requestType, realExamBean, isReportFinished);
        replaceFragment(fragment, R.id.arena_answer_card_submit_tv, false);
    }

    @Override
    public Serializable getDataFromActivity(String tag) {
        // The tag request_type returns the mode code boxed as an Integer; any other tag returns
        // the paper.
        return "request_type".equals(tag) ? requestType : realExamBean;
    }

    @Override
    public void updateDataFromFragment(String tag, Serializable data) {
        // Both fragment tags replace the paper; null data and other tags are ignored.
        if (data != null) {
            if ("ArenaExamQuestionMainFragment".equals(tag)) {
                realExamBean = (RealExamBeans.RealExamBean) data;
            } else if ("ArenaAnswerCardFragment".equals(tag)) {
                realExamBean = (RealExamBeans.RealExamBean) data;
            }
        }
    }

    @Override
    public void onSetPagerDatas(RealExamBeans beans) {
        // Once the paper arrives, its practice is requested, and the result comes back in
        // onGetPractiseData.
        layoutErrorView.setVisibility(View.GONE);
        realExamBean = beans.data;
        mPresenter.getPractice(realExamBean);
    }

    @Override
    public void onGetPractiseData(RealExamBeans.RealExamBean beans) {
        layoutErrorView.setVisibility(View.GONE);
        realExamBean = beans;
        // Codes of 100 and above always start at the first question, overriding any saved
        // lastIndex.
        if (requestType >= 100) {
            realExamBean.lastIndex = 0;//从第一题开始显示
        }
        //是统计界面就显示答题报告，否则显示做题界面
        if (isShowArenaStatistic) {
            showAnswerReportFragment(null);
        } else {
            // In mode 102 with no wrong questions, the pager still opens after the toast.
            if (requestType == 102 &&
                    (realExamBean.paper.wrongQuestionBeanList == null || realExamBean.paper.wrongQuestionBeanList.size() == 0)) {
                CommonUtils.showToast("本次测试没有错题");
            }
            setQuestionMain();
        }
    }

    private void setQuestionMain() {
        setQuestionMain(false);
    }

    private void setQuestionMain(boolean isStack) {
        // Builds the question fragment from lastIndex and the paper; with isStack true it goes on
        // the back stack so back returns to the previous page.
        Bundle bundle = new Bundle();
        bundle.putInt("request_index", realExamBean.lastIndex);
        bundle.putSerializable("exam_bean_data", realExamBean);
        if (requestType == 20) {
            // In mode 20 the arena bean takes the paper's question count before it is passed on.
            arenaDetailBean.qcount = realExamBean.paper.qcount;
            bundle.putSerializable("arena_info", arenaDetailBean);
        }
        // from_error_activity is false when the key is missing.
        bundle.putBoolean("from_error_activity", extraArgs.getBoolean("from_error_activity"));
        ArenaExamQuestionMainFragment fragment = ArenaExamQuestionMainFragment.newInstance(requestType, bundle);
        replaceFragment(fragment, R.id.arena_exam_main_question_container, isStack);
    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle arg) {
        // Click ids from child fragments; arg may be null for some ids, and the branches that read
        // it mostly check for that first.
        switch (clickId) {
            case R.id.arena_exam_question_main_title_draft:
            case R.id.arena_athletic_title_draft:
            case R.id.arena_exam_question_analysis_draft: {//草稿
                // The draft is layered on top, with the clicked id as its container, under the
                // question fragment's tag.
                ArenaDraftFragment draftFragment = ArenaDraftFragment.newInstance();
                addFragment(ArenaExamQuestionMainFragment.class.getSimpleName(), draftFragment, clickId, true, false);
            }
            break;
            case R.id.arena_athletic_title_favor: {//收藏
                if (arg != null) {
                    int currentItem = arg.getInt("current_item");
                    collectQuestion(currentItem);
                }
            }
            break;
            case R.id.arena_answer_card_submit_tv: {//提交
                // The answer card is popped off the back stack before the report replaces the main
                // content.
                getSupportFragmentManager().popBackStack();
                showAnswerReportFragment(arg);
            }
            break;
            case R.id.arena_exam_statistic_analysis_wrong:
            case R.id.arena_exam_answer_report_analysis_wrong: {//查看错题
                // The statistic wrong-question button needs a new fetch when statistics were
                // showing or no paper is loaded. Mode 102 then goes through onLoadData, which for
                // codes of 100 and above without exerciseIdList loads practice details from
                // extraArgs.
                if (clickId == R.id.arena_exam_statistic_analysis_wrong
                        && (extraArgs.getBoolean("show_statistic") || realExamBean == null || realExamBean.paper == null)) {
                    //跳转到statistic页面的错题,需要重新请求试题
                    extraArgs.putBoolean("show_statistic", false);
                    requestType = 102;
                    if (realExamBean == null) {
                        realExamBean = new RealExamBeans.RealExamBean();
                    }
                    realExamBean.lastIndex = 0;
                    // Without arg no load starts; only the flags and mode have changed.
                    if (arg != null) {
                        long practiceId = arg.getLong("practice_id");
                        extraArgs.putLong("practice_id", practiceId);
                        onLoadData();
                    }
                } else {
                    // Without a wrong list from the server, one is rebuilt from questionBeanList
                    // using entries whose isCorrect is 2; a list that is already filled is kept.
                    if (realExamBean.paper.wrongQuestionBeanList == null || realExamBean.paper.wrongQuestionBeanList.size() == 0) {
                        realExamBean.paper.wrongQuestionBeanList = new ArrayList<>();
                        //遍历questionBeanList
                        for (ArenaExamQuestionBean bean : realExamBean.paper.questionBeanList) {
                            if (bean != null && bean.isCorrect == 2) {
                                realExamBean.paper.wrongQuestionBeanList.add(bean);
                            }
                        }
                    }
                    if (realExamBean.paper.wrongQuestionBeanList == null || realExamBean.paper.wrongQuestionBeanList.size() == 0) {
                        CommonUtils.showToast("本次测试没有错题");
                    } else {
                        // Wrong-question analysis starts at its first entry and is stacked above
                        // the report.
                        requestType = 102;//错题解析
                        realExamBean.lastIndex = 0;
                        setQuestionMain(true);
                    }
                }
            }
            break;
            case R.id.arena_exam_statistic_analysis_all:
            case R.id.arena_exam_answer_report_analysis_all: {//查看全部
                // Works like the wrong-question branch, but only in mode 20 while statistics were
                // showing; mode 100 then loads practice details from extraArgs.
                if (requestType == 20 && clickId == R.id.arena_exam_statistic_analysis_all && extraArgs.getBoolean("show_statistic")) {
                    //跳转到statistic页面的全部,需要重新请求试题
                    extraArgs.putBoolean("show_statistic", false);
                    requestType = 100;
                    if (realExamBean == null) {
                        realExamBean = new RealExamBeans.RealExamBean();
                    }
                    realExamBean.lastIndex = 0;
                    long practiceId = arg.getLong("practice_id");
                    extraArgs.putLong("practice_id", practiceId);
                    onLoadData();
                } else {
                    // Otherwise the loaded paper is reused in mode 100 from the first question,
                    // stacked above the report.
                    requestType = 100;
                    realExamBean.lastIndex = 0;
                    setQuestionMain(true);
                }
            }
            break;
            case R.id.arena_exam_answer_report_practise_again_tv: {//再次练习
                // The original request_from code is restored and the resume and statistic flags
                // are cleared, so codes below 100 load a new paper.
                isContinueAnswer = false;
                extraArgs.putBoolean("show_statistic", false);
                requestType = originIntent.getIntExtra("request_from", 0);
                onLoadData();
            }
            break;
            case R.id.arena_exam_statistic_continue_pk: {//继续PK
                //发送退出指令
                NettyClient.getInstance().writeMessage(10003, 0);
                //重新开启匹配页面
                int arenaType = arg.getInt("arena_type");
                Intent matchIntent = new Intent(this, AthleticMatchingActivity.class);
                Bundle matchBundle = new Bundle();
                matchBundle.putInt("type", arenaType);
                matchIntent.putExtra("config", matchBundle);
                matchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(matchIntent);
                finish();
            }
            break;
            case R.id.arena_exam_question_main_pager:
            case R.id.arena_exam_question_main_title_answer_card://答题卡页面
            case R.id.arena_exam_question_analysis_answer_card: {//答题卡
                // The answer card gets the current paper and mode; auto_submit is copied only when
                // arg is given.
                Bundle analysisAnswerBundle = new Bundle();
                analysisAnswerBundle.putSerializable("exam_bean_data", realExamBean);
                if (arg != null) {
                    analysisAnswerBundle.putBoolean("auto_submit", arg.getBoolean("auto_submit"));
                }
                ArenaAnswerCardFragment answerFragment = ArenaAnswerCardFragment.newInstance(requestType, analysisAnswerBundle);
                addFragment(ArenaExamQuestionMainFragment.class.getSimpleName(), answerFragment, clickId, true, true, false);
            }
            break;
            case R.id.arena_exam_question_analysis_correct: {//纠错
                if (arg != null) {
                    int currentItem = arg.getInt("current_item");
                    List<ArenaExamQuestionBean> correctList;
                    // Mode 102 indexes the wrong-question list, and every other mode indexes the
                    // full list, as in event 203.
                    if (requestType == 102) {
                        correctList = realExamBean.paper.wrongQuestionBeanList;//第二套
                    } else {
                        correctList = realExamBean.paper.questionBeanList;//第一套
                    }
                    openCorrectErrorFragment(currentItem, correctList);
                }
            }
            break;
            case R.id.arena_exam_question_analysis_delete_wrong: {
                if (arg != null) {
                    int currentItem = arg.getInt("current_item");
                    //删除错题
                    deleteWrongQuestion(currentItem);
                }
            }
            break;
            case R.id.arena_exam_question_main_title_more:
            case R.id.arena_exam_question_analysis_more: {//更多
                LogUtils.i("System.currentTimeMillis() - lastTime = " + (System.currentTimeMillis() - lastScreenShotTime));
                // This stops a double tap from taking two screenshots and opening the More screen
                // twice.
                if (System.currentTimeMillis() - lastScreenShotTime >= 1000) {
                    lastScreenShotTime = System.currentTimeMillis();
                    Intent intent = new Intent(this, ArenaSettingMoreActivity.class);
                    intent.putExtra("click_id", clickId);
                    //判断是否收藏，显示状态都可以来自extraArg
                    if (arg != null)
                    {
                        int currentItem = arg.getInt("current_item");
                        // collection_flag is set only when the index is inside the list; arg
                        // itself is forwarded as extra_arg.
                        if (currentItem < realExamBean.paper.questionBeanList.size())
                            intent.putExtra("collection_flag", realExamBean.paper.questionBeanList.get(currentItem).isFaverated);
                    }

                    intent.putExtra("extra_arg", arg);
                    startActivityForResult(intent, 1002);
                }
            }
            break;
            default:
                break;
        }
    }

    private void deleteWrongQuestion(int currentItem) {
        // Mode 102 picks from the wrong list and other modes from the full list, matching the
        // correction path.
        List<ArenaExamQuestionBean> deleteList = requestType == 102 ? realExamBean.paper.wrongQuestionBeanList : realExamBean.paper.questionBeanList;
        if (deleteList != null && currentItem < deleteList.size()) {
            // Only the server request is made; the entry stays in realExamBean.
            ServiceProvider.deleteWrongQuestion(compositeSubscription, deleteList.get(currentItem).id);
        }
    }
}
