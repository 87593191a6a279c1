/*
 * Runs the title bar of a live arena match: a two-page ViewPager (player page and operation page),
 * a one-second countdown that submits answers through the parent ArenaExamQuestionMainFragment at
 * zero, and a broadcast receiver that opens the parent's statistics screen when a result for this
 * arena arrives. onInitView wires views, registers the receiver and EventBus and starts the timer;
 * onLoadData or onRestoreState then loads arena data and builds the pages. Many methods cast
 * getParentFragment() to ArenaExamQuestionMainFragment, so it must be that parent. onSaveState
 * keeps the time in the bundle and the arena data as JSON through SpUtils.
 */
package com.solnevik.netschoolexcerciselib.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.solnevik.netschoolcommonlib.base.UniApplicationContext;
import com.solnevik.netschoolcommonlib.customview.CustomConfirmDialog;
import com.solnevik.netschoolcommonlib.listener.ITimer;
import com.solnevik.netschoolcommonlib.ui.BaseFragment;
import com.solnevik.netschoolcommonlib.utils.DialogUtils;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.customview.ArenaAthleticTitleOperationView;
import com.solnevik.netschoolexcerciselib.customview.ArenaAthleticTitleUserView;
import com.solnevik.netschoolexcerciselib.event.ArenaExamMessageEvent;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaProgressBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;
import com.solnevik.netschoolexcerciselib.network.tcp.NettyClient;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ArenaExamArenaTitleFragment extends BaseFragment implements ITimer
        , ArenaAthleticTitleOperationView.AthleticTitleOperationListener
        , ArenaAthleticTitleUserView.AthleticTitleUserListener {

    /**
     * Two fixed pages: index 0 is the ArenaAthleticTitleUserView built from arenaDetailBean, index
     * 1 the ArenaAthleticTitleOperationView; the adapter, setTimeText and onEventUpdate all reach
     * the pages by these indexes.
     */
    private final View[] viewList = new View[2];

    /**
     * Seconds left in the match; set from RealExamBean.remainingTime on first load or from the
     * saved bundle on restore, and lowered by one on each timer tick.
     */
    private int totalTime = 0;
    private Subscription timerSubscription;

    ViewPager viewPager;
    View viewDividerOne, viewDividerTwo;
    private AthleticTitleAdapter mAdapter;
    private RealExamBean realExamBean;
    private ArenaDetailBean arenaDetailBean;

    private CustomConfirmDialog confirmDialog;
    private BroadcastReceiver broadcastReceiver;

    private Gson mGson;

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_exam_arena_title_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        viewPager = (ViewPager) rootView.findViewById(R.id.arena_exam_arena_title_view_pager);
        viewDividerOne = rootView.findViewById(R.id.arena_exam_arena_title_sep_one);
        viewDividerTwo = rootView.findViewById(R.id.arena_exam_arena_title_sep_two);
        registerBroadcastReceiver();
        startTimer();
        // Checked first because EventBus throws if the same subscriber is registered twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }



    @Override
    protected void onLoadData() {
        super.onLoadData();
        initViewState();
    }

    /**
     * Loads match data and builds the pages. When onRestoreState has already filled
     * arenaDetailBean, restored is true, so both the activity's copy and
     * RealExamBean.remainingTime are skipped and the restored totalTime is kept. With no arena
     * data or no player list the activity is finished instead of showing an empty title.
     */
    private void initViewState() {
        realExamBean = (RealExamBean) mActivity.getDataFromActivity("");
        boolean restored = arenaDetailBean != null;
        if (!restored) {
            arenaDetailBean = (ArenaDetailBean) mActivity.getDataFromActivity("arena_detail_info");
        }
        if (arenaDetailBean != null && arenaDetailBean.players != null) {
            intPlayers();
            if (realExamBean != null && !restored) {
                totalTime = realExamBean.remainingTime;
            }
            initViewPager();
            setTimeText();
        } else {
            LogUtils.e("ArenaExamArenaTitleFragment arenaDetailBean is null, close fragment");
            mActivity.finish();
        }
    }

    private void initViewPager() {
        ArenaAthleticTitleUserView userView = new ArenaAthleticTitleUserView(UniApplicationContext.getContext(), arenaDetailBean);
        userView.setAthleticTitleUserListener(this);
        viewList[0] = userView;
        ArenaAthleticTitleOperationView operationView = new ArenaAthleticTitleOperationView(UniApplicationContext.getContext());
        operationView.setAthleticTitleOperationListener(this);
        viewList[1] = operationView;
        mAdapter = new AthleticTitleAdapter();
        viewPager.setAdapter(mAdapter);

        // Swaps the two divider backgrounds so the divider for the selected page gets the gray
        // color and the other the separator drawable.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    viewDividerOne.setBackgroundResource(R.color.gray011);
                    viewDividerTwo.setBackgroundResource(R.drawable.arena_athletic_title_sep_bg);
                } else {
                    viewDividerOne.setBackgroundResource(R.drawable.arena_athletic_title_sep_bg);
                    viewDividerTwo.setBackgroundResource(R.color.gray011);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The extra holds JSON for ArenaProgressBean; any parse error is printed and leaves
     * progressBean null, so nothing happens. The parent's openArenaStatisticFragment is called
     * only when the parsed arenaId equals the current arena's, so results for other arenas are
     * ignored.
     */
    private void registerBroadcastReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if ("com.athletic.result".equals(action)) {
                    String mAthleticResult = intent.getStringExtra("player");
                    if (!TextUtils.isEmpty(mAthleticResult)) {
                        Gson gson = new Gson();
                        ArenaProgressBean.ArenaProgressDataBean progressBean = null;
                        ArenaProgressBean response = null;
                        try {
                            response = gson.fromJson(mAthleticResult, new TypeToken<ArenaProgressBean>() {
                            }.getType());
                            if (response != null) {
                                progressBean = response.data;
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (progressBean != null && arenaDetailBean != null) {
                            if (progressBean.arenaId == arenaDetailBean.arenaId) {
                                ArenaExamQuestionMainFragment mainFragment = (ArenaExamQuestionMainFragment) getParentFragment();
                                mainFragment.openArenaStatisticFragment();
                            }
                        }
                    }
                }
            }
        };
        IntentFilter mIntentFilterArena = new IntentFilter();
        mIntentFilterArena.addAction("com.athletic.result");
        // Registered on the activity, so onDestroy unregisters it from that same activity.
        mActivity.registerReceiver(broadcastReceiver, mIntentFilterArena);
    }


    /**
     * Moves the current user to the front of players by swapping, so the user page can treat index
     * 0 as the current user. Example: players [A, B, C] with the user as C gives index 2 and the
     * list [C, B, A]. If the user is not found or is already first, index stays 0 and nothing is
     * swapped, so player 0 still gets the progress. The front player gets a fresh progress bean
     * seeded with the parent's current item index and correct count.
     */
    private void intPlayers() {
        int index = 0;
        for (int i = 0; i < arenaDetailBean.players.size(); i++) {
            if (arenaDetailBean.players.get(i).uid == UserInfoUtil.userId) {
                index = i;
                break;
            }
        }
        if (index > 0) {
            ArenaDetailBean.Player tmpPlayer = arenaDetailBean.players.get(index);
            arenaDetailBean.players.set(index, arenaDetailBean.players.get(0));
            arenaDetailBean.players.set(0, tmpPlayer);
        }
        arenaDetailBean.players.get(0).progressDataBean = new ArenaProgressBean.ArenaProgressDataBean();
        arenaDetailBean.players.get(0).progressDataBean.acount = ((ArenaExamQuestionMainFragment) getParentFragment()).getCurrentItemIndex();
        arenaDetailBean.players.get(0).progressDataBean.rcount = ((ArenaExamQuestionMainFragment) getParentFragment()).getCorrectCount();
    }

    /**
     * Consumes every back press and shows the exit dialog instead.
     */
    @Override
    public boolean onBackPressed() {
        onClickBack();
        return true;
    }

    /**
     * The dialog is created once and reused. Each call installs the listener below after showing,
     * replacing the one set at creation, so confirming writes message 10003 with 0 through
     * NettyClient and then finishes the activity.
     */
    @Override
    public void onClickBack() {
        if (confirmDialog == null) {
            confirmDialog = DialogUtils.createExitConfirmDialog(mActivity, "提示", "未做完试题将按答错计算\n是否确定退出本次竞技？", "取消", "确定");
            confirmDialog.setPositiveColor(getResources().getColor(R.color.blue_deep));
            confirmDialog.setNegativeColor(getResources().getColor(R.color.blue_deep));
            confirmDialog.setPositiveButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ArenaExamQuestionMainFragment) getParentFragment()).submitAnswerForBack();
                }
            });
        }

        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }

        confirmDialog.setPositiveButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NettyClient.getInstance().writeMessage(10003, 0);//退出竞技
                mActivity.finish();
            }
        });
    }

    /**
     * Only the time goes into the bundle; the arena data, including the reordered players and
     * seeded progress, is stored as JSON through SpUtils, where onRestoreState reads it.
     */
    @Override
    protected void onSaveState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putInt("totalTime", totalTime);
        if (mGson == null) {
            mGson = new Gson();
        }
        String strArenaInfo = mGson.toJson(arenaDetailBean);
        SpUtils.setArenaTitleFrgArenaInfoBundle(strArenaInfo);
        super.onSaveState(savedInstanceState);
    }

    /**
     * Restores totalTime and arenaDetailBean before initViewState, which then sees restored as
     * true and keeps both rather than reloading from the activity. An empty stored string leaves
     * arenaDetailBean unchanged.
     */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            totalTime = savedInstanceState.getInt("totalTime");
        }
        if(mGson == null){
            mGson = new Gson();
        }
        String strArenaInfo = SpUtils.getArenaTitleFrgArenaInfoBundle();
        if(!TextUtils.isEmpty(strArenaInfo)){
            arenaDetailBean = mGson.fromJson(strArenaInfo,ArenaDetailBean.class);
        }
        initViewState();
    }

    /**
     * Only the user page shows the time; until initViewPager fills viewList[0] this does nothing.
     */
    private void setTimeText() {
        if (viewList[0] instanceof ArenaAthleticTitleUserView) {
            ((ArenaAthleticTitleUserView) viewList[0]).setTimerText(totalTime);
        }
    }

    /**
     * Ticks every second on the main thread; onBackpressureDrop discards ticks not yet requested
     * downstream instead of buffering them. Example: totalTime 3 goes 2, 1, 0, and the third tick
     * shows the toast, stops the timer and calls the parent's submitAnswer. If totalTime is still
     * 0, the first tick takes it to -1 and submits at once.
     */
    @Override
    public void startTimer() {
        timerSubscription = Observable.interval(1, TimeUnit.SECONDS).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                totalTime--;
                if (totalTime <= 0) {
                    ToastUtils.showShort("时间到，交卷啦!");
                    finishTimer();
                    ((ArenaExamQuestionMainFragment) getParentFragment()).submitAnswer();
                }
                setTimeText();
            }
        });
    }


    /**
     * Unsubscribes only a live subscription, so the later call from onDestroy after a timeout
     * submission does nothing.
     */
    @Override
    public void finishTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    /**
     * Sends the parent's current item index so the activity acts on the question now shown.
     */
    @Override
    public void onClickFavor() {
        Bundle args = new Bundle();
        args.putInt("current_item", ((ArenaExamQuestionMainFragment) getParentFragment()).getCurrentItemIndex());
        mActivity.onFragmentClickEvent(R.id.arena_athletic_title_favor, args);
    }

    @Override
    public void onClickDraft() {
        mActivity.onFragmentClickEvent(R.id.arena_athletic_title_draft, null);
    }

    @Override
    public void onClickCorrectError() {
        Bundle args = new Bundle();
        args.putInt("current_item", ((ArenaExamQuestionMainFragment) getParentFragment()).getCurrentItemIndex());
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_correct, args);
    }

    /**
     * Only type-2 events with an extra bundle update the favor icon on the operation page; a
     * missing flag counts as not favored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(ArenaExamMessageEvent event) {
        if (event == null || event.type != 2 || event.extraBundle == null) {
            return;
        }
        boolean isFavor = event.extraBundle.getBoolean("current_favor_state", false);
        ((ArenaAthleticTitleOperationView) viewList[1]).setFavorState(isFavor);
    }

    /**
     * Stops the timer, leaves EventBus, closes the dialog and unregisters the receiver added in
     * onInitView, so none of them act after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        finishTimer();
        EventBus.getDefault().unregister(this);
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (broadcastReceiver != null) {
            mActivity.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Serves the two prebuilt views from viewList instead of inflating; each view is its own page
     * key, so isViewFromObject compares by identity.
     */
    private class AthleticTitleAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position < viewList.length) {
                container.removeView(viewList[position]);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList[position];
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return viewList.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Passes the given bundle through unchanged as the fragment arguments.
     */
    public static ArenaExamArenaTitleFragment newInstance(Bundle extraBundle) {
        ArenaExamArenaTitleFragment questionFragment = new ArenaExamArenaTitleFragment();
        questionFragment.setArguments(extraBundle);
        return questionFragment;
    }
}
