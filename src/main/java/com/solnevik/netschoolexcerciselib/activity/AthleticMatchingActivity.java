/*
 * Runs the matchmaking screen shown before an arena quiz: it joins a matching queue over the Netty
 * client, spins a dial, and waits a fixed number of seconds for opponents. Local broadcasts
 * ("com.athletic.new", "com.athletic.leave", "com.athletic.start") carry JSON that updates the
 * players map or announces the exam. The receiver hands the work to mHandler, which redraws the
 * member list or opens ArenaExamActivity. The DownCountTime timer and the animationEnd flag decide
 * whether the retry panel replaces the status text. onInitView must register the receiver before
 * initMethod sends the join request, and onDestroy undoes the receiver, the timer and pending
 * messages.
 */
package com.solnevik.netschoolexcerciselib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnevik.netschoolcommonlib.listener.AdvancedDownTimer;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.utils.CircleTransform;
import com.solnevik.netschoolcommonlib.utils.ImageLoadUtils;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.NetUtil;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.AthleticPlayer;
import com.solnevik.netschoolexcerciselib.network.tcp.NettyClient;
import com.solnevik.netschoolexcerciselib.utils.ArenaExamDataConverts;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AthleticMatchingActivity extends BaseActivity {
    RelativeLayout layout_TitleBar;
    ImageButton button_TitleBar_Back;
    TextView textView_TitleBar_Info;
    ImageButton img_title_right;
    TextView matching_module_name;
    LinearLayout athletic_matching_bg;
    ImageView athletic_search_pic;
    TextView athletic_search_name;
    FrameLayout fl_matching_search;
    ImageView img_matching_dial;
    LinearLayout ll_matching_members;
    TextView tv_matching_status;
    LinearLayout ll_matching_result;
    TextView tv_matching_tip;
    Button bt_matching_again;
    TextView tv_athletic_search_hint;

    private int mWaitTime;
    private int mType;
    private int mGameLimitTime;
    private int mQuestionCount;
    private Gson mGson;
    private Animation mAnimation;
    /**
     * Set to true when the wait timer runs out and back to false on each retry; the handler reads
     * it to choose between the status text and the retry panel.
     */
    private boolean animationEnd = false;
    private DownCountTime mDownCountTime;

    /**
     * Matched opponents keyed by uid, so a repeated "new" push cannot add the same player twice;
     * it is filled and emptied only by joinReceiver.
     */
    private HashMap<Long, AthleticPlayer> players = new HashMap<>();

    private ArenaDetailBean arenaDetailBean;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so both
     * message cases update views on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // What=1 comes after every join or leave push; an empty map means all
                    // opponents left and the screen goes back to searching.
                    if (players.size() > 0) {//等待成功
                        img_matching_dial.clearAnimation();
                        fl_matching_search.setVisibility(View.INVISIBLE);
                        ll_matching_members.setVisibility(View.VISIBLE);
                        tv_matching_status.setVisibility(View.VISIBLE);
                        ll_matching_result.setVisibility(View.GONE);
                        tv_matching_status.setText("匹配成功，准备开赛");
                        // The member row is rebuilt from scratch each time, so views from players
                        // who have left do not linger.
                        ll_matching_members.removeAllViews();
                        Iterator iterator = players.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Long, AthleticPlayer> entry = (Map.Entry<Long, AthleticPlayer>) iterator.next();
                            AthleticPlayer player = entry.getValue();
                            View view = LayoutInflater.from(AthleticMatchingActivity.this).inflate(R.layout.item_matching_members, null);
                            ImageLoadUtils.load(AthleticMatchingActivity.this, player.avatar, (ImageView) view.findViewById(R.id.img_item_matching),
                                    R.mipmap.athletic_default, R.mipmap.athletic_default, new CircleTransform(AthleticMatchingActivity.this));
                            ((TextView) view.findViewById(R.id.tv_item_matching)).setText(player.nick);
                            // Each member view gets weight 1, so the row is split evenly, for
                            // example two players each get half the width.
                            ll_matching_members.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                        }
                    } else {
                        tv_matching_status.setText("小伙伴跑了，继续匹配");
                        // If the wait timer has already finished, show the retry panel instead of
                        // the "continue matching" text, since no new countdown is running.
                        if (animationEnd) {
                            tv_matching_status.setVisibility(View.GONE);
                            ll_matching_result.setVisibility(View.VISIBLE);
                        } else {
                            tv_matching_status.setVisibility(View.VISIBLE);
                            ll_matching_result.setVisibility(View.GONE);
                        }
                        img_matching_dial.startAnimation(mAnimation);
                        fl_matching_search.setVisibility(View.VISIBLE);
                        ll_matching_members.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 2:
                    //知识竞赛详情
                    final String json = (String) msg.obj;
                    // What=2 carries the raw JSON from the "com.athletic.start" push; only a
                    // parsed bean with a positive arenaId opens the exam, and this screen then
                    // finishes.
                    arenaDetailBean = ArenaExamDataConverts.parseArenaDetailFromPush(json);
                    if (arenaDetailBean != null && arenaDetailBean.arenaId > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("arena_info", arenaDetailBean);
                        // The bean travels under "arena_info" in a Bundle, so ArenaDetailBean must
                        // stay Serializable.
                        ArenaExamActivity.show(AthleticMatchingActivity.this, 20, bundle);
                        AthleticMatchingActivity.this.finish();
                    } else {
                        LogUtils.e("MatchingActivity get arena detail info is null or arenaId=0");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static void newIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AthleticMatchingActivity.class);
        // The caller's bundle is read back in onInitView under the "config" key, which must hold
        // "type" and may hold "waitTime".
        intent.putExtra("config", bundle);
        context.startActivity(intent, bundle);
    }

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_athletic_matching;
    }

    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    protected int getFragmentContainerId(int clickId) {
        return 0;
    }

    @Override
    public Object getDataFromActivity(String tag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Object data) {
    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle bundle) {
    }

    @Override
    protected void onInitView() {
        Bundle bundle = getIntent().getBundleExtra("config");
        // A missing "type" gives -1, the smart-push module, and a missing "waitTime" gives an
        // 8-second wait.
        mType = bundle.getInt("type", -1);
        mWaitTime = bundle.getInt("waitTime", 8);
        mGson = new Gson();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.athletic.pass");
        filter.addAction("com.athletic.join");
        filter.addAction("com.athletic.exit");
        filter.addAction("com.athletic.continue");
        filter.addAction("com.athletic.un.exist");
        filter.addAction("com.athletic.new");
        filter.addAction("com.athletic.start");
        filter.addAction("com.athletic.leave");
        filter.addAction("com.athletic.progress");
        filter.addAction("com.athletic.result");
        // From API 33 (TIRAMISU) a runtime receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(joinReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(joinReceiver, filter);
        }

        initView();
        initMethod();
    }

    private void initView() {
        layout_TitleBar = (RelativeLayout) rootView.findViewById(R.id.layout_TitleBar);
        button_TitleBar_Back = (ImageButton) rootView.findViewById(R.id.button_TitleBar_Back);
        img_title_right = (ImageButton) rootView.findViewById(R.id.img_title_right);
        textView_TitleBar_Info = (TextView) rootView.findViewById(R.id.textView_TitleBar_Info);
        matching_module_name = (TextView) rootView.findViewById(R.id.matching_module_name);
        athletic_matching_bg = (LinearLayout) rootView.findViewById(R.id.athletic_matching_bg);
        athletic_search_pic = (ImageView) rootView.findViewById(R.id.athletic_search_pic);
        athletic_search_name = (TextView) rootView.findViewById(R.id.athletic_search_name);
        fl_matching_search = (FrameLayout) rootView.findViewById(R.id.fl_matching_search);
        img_matching_dial = (ImageView) rootView.findViewById(R.id.img_matching_dial);
        ll_matching_members = (LinearLayout) rootView.findViewById(R.id.ll_matching_members);
        tv_matching_status = (TextView) rootView.findViewById(R.id.tv_matching_status);
        ll_matching_result = (LinearLayout) rootView.findViewById(R.id.ll_matching_result);
        tv_matching_tip = (TextView) rootView.findViewById(R.id.tv_matching_tip);
        bt_matching_again = (Button) rootView.findViewById(R.id.bt_matching_again);
        tv_athletic_search_hint = (TextView) rootView.findViewById(R.id.tv_athletic_search_hint);

        String module = "";
        String color = "#ffffff";
        // The module code picks the label and background color; any code not listed leaves the
        // label empty and the background white.
        switch (mType) {
            case 642: {//判断推理
                module = "判断推理";
                color = "#873da8";
                break;
            }
            case 754: {//资料分析
                module = "资料分析";
                color = "#05a786";
                break;
            }
            case 482: {//数量关系
                module = "数量关系";
                color = "#157da8";
                break;
            }
            case 392: {//常识判断
                module = "常识判断";
                color = "#04a6ab";
                break;
            }
            case 435: {//言语理解
                module = "言语理解";
                color = "#f96850";
                break;
            }
            case -1: {//智能推送
                module = "智能推送";
                color = "#fe8401";
                break;
            }
            default:
                break;
        }

        athletic_matching_bg.setBackgroundColor(Color.parseColor(color));
        matching_module_name.setText("模块：" + module);

        button_TitleBar_Back.setImageResource(R.mipmap.icon_back_white);
        textView_TitleBar_Info.setVisibility(View.GONE);
        img_title_right.setVisibility(View.GONE);

        layout_TitleBar.setBackgroundColor(Color.TRANSPARENT);
        button_TitleBar_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The leave request (10003) is sent only while the network is up, but the screen finishes
        // either way.
        if (NetUtil.isConnected()) {
            // 10003: leave the matching queue
            NettyClient.getInstance().writeMessage(10003, 0);
        }

        finish();
    }

    /**
     * 竞技场（匹配）初始化数据
     */
    private void initMethod() {
        // Fills the rule hint from static values on AthleticHomeActivity; the limit is divided by
        // 60 with integer division, so 300 gives 5 and 90 gives 1.
        tv_athletic_search_hint.setText(getString(R.string.athletic_rule, AthleticHomeActivity.sQuestionCount, AthleticHomeActivity.sGameLimitTime/60));

        ImageLoadUtils.load(this, SpUtils.getAvatar(), athletic_search_pic, R.mipmap.image11,
                R.mipmap.image11, new CircleTransform(this));
        athletic_search_name.setText(SpUtils.getNick());

        // Rotates from 360 to 0 degrees around the view's center, one turn every 4000 ms at
        // constant speed; a repeat count of -1 makes it run until clearAnimation is called.
        mAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setRepeatCount(-1);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(4000);
        img_matching_dial.startAnimation(mAnimation);

        bt_matching_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast double click is ignored, and so is a tap while offline, which leaves the
                // retry panel on screen.
                if (!Method.isFastDoubleClick()) {
                    if (NetUtil.isConnected()) {
                        // The previous timer is cancelled first so that an old countdown cannot
                        // fire onFinish during the new wait.
                        if (mDownCountTime != null) {
                            mDownCountTime.cancel();
                        }
                        // Arguments are a 1000 ms tick, then the total and remaining time both set
                        // to the wait in milliseconds, for example 8 seconds gives 8000.
                        mDownCountTime = new DownCountTime(1000, mWaitTime * 1000, mWaitTime * 1000);
                        mDownCountTime.start();
                        img_matching_dial.startAnimation(mAnimation);
                        animationEnd = false;
                        tv_matching_status.setVisibility(View.VISIBLE);
                        tv_matching_status.setText("正在匹配中......");
                        ll_matching_result.setVisibility(View.GONE);
                        // 10002: join the matching queue for this module
                        NettyClient.getInstance().writeMessage(10002, mType);
                    }
                }
            }
        });

        // The join request goes out only after the receiver was registered in onInitView, so
        // replies to it reach joinReceiver.
        NettyClient.getInstance().writeMessage(10002, mType);
        mDownCountTime = new DownCountTime(1000, mWaitTime * 1000, mWaitTime * 1000);
        mDownCountTime.start();
        Log.i("模块", "mType:" + mType);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onInitView; the timer is cancelled and queued messages
        // are dropped so neither can touch views or open the exam after this screen is gone.
        unregisterReceiver(joinReceiver);
        if (mDownCountTime != null) {
            mDownCountTime.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Limits how long this screen waits for opponents; only onFinish does any work, and onTick and
     * onPause do nothing.
     */
    class DownCountTime extends AdvancedDownTimer {

        public DownCountTime(long mDownTimeInterval, long mTotalTime,
                             long mRemainTime) {
            super(mDownTimeInterval, mTotalTime, mRemainTime);
        }

        @Override
        public void onFinish() {
            // When time runs out the dial stops; with opponents already found the status text
            // stays, otherwise the retry panel is shown.
            img_matching_dial.clearAnimation();
            animationEnd = true;
            if (players.size() > 0) {
                ll_matching_result.setVisibility(View.GONE);
                tv_matching_status.setVisibility(View.VISIBLE);
            } else {
                ll_matching_result.setVisibility(View.VISIBLE);
                tv_matching_status.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTick(long millisUnFinished, int percent) {
        }

        @Override
        public void onPause() {
        }
    }

    private BroadcastReceiver joinReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action carries its JSON payload in the "player" extra; actions other than new,
            // leave and start are registered and logged but cause nothing else.
            String json = intent.getStringExtra("player");
            Log.i("AthleticMatching", "onReceive: 接到广播了" + intent.getAction() + ", data: " + json);
            // A "new" push holds a list of players; ones whose uid is already in the map are
            // skipped, so the first stored copy is kept.
            if (intent.getAction().equals("com.athletic.new")) {
                BaseListResponseModel<AthleticPlayer> data = mGson.fromJson(json,
                        new TypeToken<BaseListResponseModel<AthleticPlayer>>() {
                        }.getType());
                List<AthleticPlayer> palyers = data.data;
                for (AthleticPlayer player : palyers) {
                    if (!AthleticMatchingActivity.this.players.containsKey(player.uid)) {
                        AthleticMatchingActivity.this.players.put(player.uid, player);
                    }
                }
                mHandler.sendEmptyMessage(1);
            } else if (intent.getAction().equals("com.athletic.leave")) {
                // A "leave" push holds one player, removed by uid; an unknown uid leaves the map
                // unchanged, but the view is still redrawn.
                BaseResponseModel<AthleticPlayer> data = mGson.fromJson(json,
                        new TypeToken<BaseResponseModel<AthleticPlayer>>() {
                        }.getType());
                AthleticPlayer player = data.data;
                if (AthleticMatchingActivity.this.players.containsKey(player.uid)) {
                    AthleticMatchingActivity.this.players.remove(player.uid);
                }
                mHandler.sendEmptyMessage(1);
            } else if (intent.getAction().equals("com.athletic.start")) {
                ToastUtils.showShort(AthleticMatchingActivity.this, "考试即将开始");
                // Parsing the exam detail is left to the handler, which gets the raw JSON as the
                // message object.
                Message msg = mHandler.obtainMessage(2, json);
                mHandler.sendMessage(msg);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The switch tests the event's action, not keyCode; only when it equals 4 is the leave
        // request sent and the event consumed, and every other event goes to the default handling.
        switch (event.getAction()) {
            case 4:
                NettyClient.getInstance().writeMessage(10003, 0);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
