/*
 * Runs the title bar shown during an arena exam. It has a two-page ViewPager, with a player page
 * that shows the time and a page of operation buttons, plus a one-second countdown. onInitView
 * reads the arena details and exam data from args, moves the current user to the first player
 * slot, builds the pages, registers a broadcast receiver, shows the time and starts the timer. If
 * arena details or the player list are missing, it finishes the activity instead. The countdown,
 * the back dialog, the receiver and the button clicks all cast getParentFragment() to
 * ArenaExamQuestionMainFragment to submit answers, read progress or open statistics. onDestroy
 * stops the timer, unregisters from EventBus and the activity, and closes the dialog.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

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

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.UniApplicationContext;
import com.melnono.zhuantiku.sydw.base.BaseFragment;
import com.melnono.zhuantiku.sydw.business.arena.customview.ArenaAthleticTitleOperationView;
import com.melnono.zhuantiku.sydw.business.arena.customview.ArenaAthleticTitleUserView;
import com.melnono.zhuantiku.sydw.event.ArenaExamMessageEvent;
import com.melnono.zhuantiku.sydw.listener.ITimer;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaDetailBean;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaProgressBean;
import com.melnono.zhuantiku.sydw.mvpmodel.exercise.RealExamBeans;
import com.melnono.zhuantiku.sydw.network.tcp.NettyClient;
import com.melnono.zhuantiku.sydw.utils.CommonUtils;
import com.melnono.zhuantiku.sydw.utils.DialogUtils;
import com.melnono.zhuantiku.sydw.utils.LogUtils;
import com.melnono.zhuantiku.sydw.utils.UserInfoUtil;
import com.melnono.zhuantiku.sydw.view.CustomConfirmDialog;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ArenaExamArenaTitleFragment extends BaseFragment implements ITimer,
        ArenaAthleticTitleOperationView.AthleticTitleOperationListener,
        ArenaAthleticTitleUserView.AthleticTitleUserListener {
    @BindView(R.id.arena_exam_arena_title_view_pager)
    ViewPager viewPager;
    @BindView(R.id.arena_exam_arena_title_sep_one)
    View viewDividerOne;
    @BindView(R.id.arena_exam_arena_title_sep_two)
    View viewDividerTwo;
    private Subscription timerSubscription;
    private CustomConfirmDialog confirmDialog;
    private AthleticTitleAdapter mAdapter;
    /**
     * Pages in pager order. Index 0 is the user view that shows the time, and index 1 is the
     * operation view. The adapter serves these same two instances, so its count is fixed at 2.
     */
    private final View[] viewList = new View[2];
    private ArenaDetailBean arenaDetailBean;
    private RealExamBeans.RealExamBean realExamBean;
    /**
     * Seconds left, seeded from the exam bean's remainingTime and lowered by one on each tick. If
     * no exam bean was passed it stays 0, so the first tick drops it to -1 and takes the
     * auto-submit path.
     */
    private int totalTime = 0;
    private BroadcastReceiver broadcastReceiver;

    @Override
    public int onSetRootViewId() {
        return R.layout.layout_fragment_arena_exam_arena_title;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Both values come from Serializable extras. A missing bundle leaves them null, and the
        // next check treats a null arena bean as fatal.
        if (args != null) {
            arenaDetailBean = (ArenaDetailBean) args.getSerializable("arena_info");
            realExamBean = (RealExamBeans.RealExamBean) args.getSerializable("exam_bean_data");
        }
        // Without arena details or players there is nothing to show, so the activity is finished.
        // The timer, the receiver and the EventBus registration below are then skipped.
        if (arenaDetailBean == null || arenaDetailBean.players == null) {
            LogUtils.e("ArenaExamArenaTitleFragment arenaDetailBean is null, close fragment");
            mActivity.finish();
            return;
        }
        // This runs before initViewPager, so the user view built from arenaDetailBean already sees
        // the current user at index 0.
        intPlayers();
        if (realExamBean != null) {
            totalTime = realExamBean.remainingTime;
        }
        initViewPager();
        registerBroadcastReceiver();
        // Shows the starting value at once, because the first tick only arrives one second later.
        setTimeText();
        startTimer();
        // The check keeps a repeated onInitView from registering this fragment with EventBus
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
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
        // Swaps the two divider backgrounds so that the plain gray and the highlight drawable
        // follow the selected page. Page 0 and page 1 use opposite assignments.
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
     * Listens for the "com.athletic.result" action, whose "player" extra carries an
     * ArenaProgressBean as JSON. When the arenaId in that JSON matches this arena, the parent
     * fragment opens the statistics page.
     */
    private void registerBroadcastReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && "com.athletic.result".equals(intent.getAction())) {
                    String data = intent.getStringExtra("player");
                    if (!TextUtils.isEmpty(data)) {
                        Gson gson = new Gson();
                        ArenaProgressBean.ArenaProgressDataBean progressBean = null;
                        ArenaProgressBean response;
                        // Any parse failure is only printed. progressBean then stays null and the
                        // broadcast is ignored.
                        try {
                            response = gson.fromJson(data, new TypeToken<ArenaProgressBean>() {
                            }.getType());
                            if (response != null)
                                progressBean = response.data;
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Results for other arenas are dropped. For example, a broadcast for arena
                        // 7 does nothing while arenaDetailBean.arenaId is 5.
                        if (progressBean != null && arenaDetailBean != null && progressBean.arenaId == arenaDetailBean.arenaId) {
                            ((ArenaExamQuestionMainFragment) getParentFragment()).openArenaStatisticFragment();
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.athletic.result");
        // The receiver is registered on the activity, so onDestroy unregisters it from that same
        // activity.
        mActivity.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Finds the player whose uid equals UserInfoUtil.userId and swaps that player with the first
     * one. For example, players [A, B, me] give index 2 and become [me, B, A]. If the user is not
     * found, index stays 0 and nothing moves, but the first player still gets the progress below.
     * The list needs at least one player, because get(0) is called.
     */
    private void intPlayers() {
        //交换Player的排序, 将userID放在第一个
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
        // The first player gets a new progress bean with acount set to the parent's current item
        // index and rcount set to its correct count. The user's entry therefore starts from the
        // exam's current progress.
        arenaDetailBean.players.get(0).progressDataBean = new ArenaProgressBean.ArenaProgressDataBean();
        arenaDetailBean.players.get(0).progressDataBean.acount = ((ArenaExamQuestionMainFragment) getParentFragment()).getCurrentItemIndex();
        arenaDetailBean.players.get(0).progressDataBean.rcount = ((ArenaExamQuestionMainFragment) getParentFragment()).getCorrectCount();
    }

    /**
     * Consumes the back press and shows the same exit confirmation as the title's back action.
     */
    @Override
    public boolean onBackPressed() {
        onClickBack();
        return true;
    }

    @Override
    public void onClickBack() {
        // The dialog is built and styled only once, and later calls reuse it.
        if (confirmDialog == null) {
            confirmDialog = DialogUtils.createExitConfirmDialog(mActivity, "提示", "未做完试题将按答错计算\n是否确定退出本次竞技？", "取消", "确定");
            confirmDialog.setPositiveColor(getResources().getColor(R.color.blue_deep));
            confirmDialog.setNegativeColor(getResources().getColor(R.color.blue_deep));
            confirmDialog.setPositiveButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ArenaExamQuestionMainFragment) getParentFragment()).submitAnswerForBack();
                }
            });
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
        // The listener is set again on each call. Confirming then submits the answers for exit,
        // writes message 10003 with argument 0 through NettyClient, and finishes the activity.
        confirmDialog.setPositiveButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ArenaExamQuestionMainFragment) getParentFragment()).submitAnswerForBack();
                NettyClient.getInstance().writeMessage(10003, 0);//结束竞技
                mActivity.finish();
            }
        });

    }

    /**
     * Stores the remaining seconds and the arena details. A null argument is replaced by a new
     * bundle, which is still passed on to the base class.
     */
    @Override
    protected void onSaveState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putInt("totalTime", totalTime);
        savedInstanceState.putSerializable("arena_info", arenaDetailBean);
        super.onSaveState(savedInstanceState);
    }

    /**
     * Brings back the saved seconds and arena details and redraws the time text. It does not start
     * or restart the timer.
     */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            totalTime = savedInstanceState.getInt("totalTime");
            arenaDetailBean = (ArenaDetailBean) savedInstanceState.getSerializable("arena_info");
        }
        setTimeText();
    }


    /**
     * Only the user page shows the time. The instanceof check also skips the update while slot 0
     * is still empty, for example when setup returned early.
     */
    private void setTimeText() {
        if (viewList[0] instanceof ArenaAthleticTitleUserView) {
            ((ArenaAthleticTitleUserView) viewList[0]).setTimerText(totalTime);
        }
    }

    /**
     * Emits once per second and drops ticks that the main thread has not yet taken. Each tick
     * lowers totalTime and then redraws the text. With remainingTime 3 the text shows 2, then 1,
     * and on the third tick it reaches 0. At that point a toast appears, the subscription is
     * cancelled and the parent submits the answers. Each call creates a new subscription and
     * stores it in timerSubscription.
     */
    @Override
    public void startTimer() {
        timerSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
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
                            CommonUtils.showToast("时间到，交卷啦!");
                            finishTimer();
                            ((ArenaExamQuestionMainFragment) getParentFragment()).submitAnswer();//自动提交
                        }
                        setTimeText();
                    }
                });
    }

    /**
     * This does nothing when no timer was started or it is already cancelled, so the tick handler
     * and onDestroy can both call it.
     */
    @Override
    public void finishTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    /**
     * Passes the parent's current question index under "current_item" so that the activity acts on
     * the question being shown.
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
     * Only type 2 events that carry a bundle update the favor icon. The state comes from
     * "current_favor_state" and is false when missing. viewList[1] must already be filled by
     * initViewPager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(ArenaExamMessageEvent messageEvent) {
        if (messageEvent != null && messageEvent.type == 2 &&
                messageEvent.extraBundle != null) {
            boolean isFavor = messageEvent.extraBundle.getBoolean("current_favor_state", false);
            ((ArenaAthleticTitleOperationView) viewList[1]).setFavorState(isFavor);
        }
    }

    /**
     * Undoes what onInitView set up: the timer, the EventBus registration, any open dialog and the
     * activity-level receiver.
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
     * Callers put "arena_info" in the bundle, which setup needs, and may add "exam_bean_data" to
     * supply the starting time.
     */
    public static ArenaExamArenaTitleFragment newInstance(Bundle extraBundle) {
        ArenaExamArenaTitleFragment questionFragment = new ArenaExamArenaTitleFragment();
        questionFragment.setArguments(extraBundle);
        return questionFragment;
    }

    /**
     * Serves the two ready-made views from viewList instead of creating pages. Each view is added
     * on instantiate and removed on destroy. isViewFromObject compares by identity, because the
     * view itself is the page key.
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
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
