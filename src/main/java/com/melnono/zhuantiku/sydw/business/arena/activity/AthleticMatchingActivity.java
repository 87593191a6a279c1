/*
 * Runs the matchmaking screen for a quiz arena. It reads the module type and wait time from the
 * "config" bundle, styles the screen for that module, sends a join request through the shared
 * NettyClient, and starts a spinning dial and a countdown. Join and leave broadcasts update the
 * players map, and then message 1 on mHandler redraws either the member list or the searching
 * state. A start broadcast hands its JSON to message 2, which parses the arena detail, opens
 * ArenaExamActivity and finishes this screen. The countdown's onFinish sets animationEnd, which
 * decides whether the retry panel or the status text shows while no player is present.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.UniApplicationContext;
import com.melnono.zhuantiku.sydw.base.BaseActivity;
import com.melnono.zhuantiku.sydw.base.BaseListResponseModel;
import com.melnono.zhuantiku.sydw.base.BaseResponseModel;
import com.melnono.zhuantiku.sydw.business.arena.utils.ArenaExamDataConverts;
import com.melnono.zhuantiku.sydw.listener.AdvancedDownTimer;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaDetailBean;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.AthleticPlayer;
import com.melnono.zhuantiku.sydw.network.tcp.NettyClient;
import com.melnono.zhuantiku.sydw.utils.AppUtils;
import com.melnono.zhuantiku.sydw.utils.CircleTransfrom;
import com.melnono.zhuantiku.sydw.utils.CommonUtils;
import com.melnono.zhuantiku.sydw.utils.LogUtils;
import com.melnono.zhuantiku.sydw.utils.NetUtil;
import com.melnono.zhuantiku.sydw.utils.SpUtils;
import com.melnono.zhuantiku.sydw.utils.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AthleticMatchingActivity extends BaseActivity {
    @BindView(R.id.athletic_matching_bg)
    LinearLayout athletic_matching_bg;
    @BindView(R.id.layout_TitleBar)
    RelativeLayout layout_TitleBar;
    @BindView(R.id.button_TitleBar_Back)
    ImageButton button_TitleBar_Back;
    @BindView(R.id.img_title_right)
    ImageButton img_title_right;
    @BindView(R.id.textView_TitleBar_Info)
    TextView textView_TitleBar_Info;
    @BindView(R.id.matching_module_name)
    TextView matching_module_name;
    @BindView(R.id.athletic_search_pic)
    ImageView athletic_search_pic;
    @BindView(R.id.athletic_search_name)
    TextView athletic_search_name;
    @BindView(R.id.fl_matching_search)
    FrameLayout fl_matching_search;
    @BindView(R.id.img_matching_dial)
    ImageView img_matching_dial;
    @BindView(R.id.ll_matching_members)
    LinearLayout ll_matching_members;
    @BindView(R.id.tv_matching_status)
    TextView tv_matching_status;
    @BindView(R.id.ll_matching_result)
    LinearLayout ll_matching_result;
    @BindView(R.id.tv_matching_tip)
    TextView tv_matching_tip;
    @BindView(R.id.bt_matching_again)
    Button bt_matching_again;
    @BindView(R.id.tv_athletic_search_hint)
    TextView tv_athletic_search_hint;
    /**
     * One rotation instance, restarted by the retry button, by message 1 when the room empties,
     * and at first start.
     */
    private Animation mAnimation;
    private int mType;
    /**
     * Wait time in seconds (default 8), multiplied by 1000 for DownCountTime, so 8 becomes 8000
     * ms.
     */
    private int mWaitTime;
    /**
     * Stays false while a countdown runs and becomes true in onFinish; the retry button sets it
     * back to false.
     */
    private boolean animationEnd=false;
    private Gson mGson;
    /**
     * Keyed by uid, so a player announced twice is stored once; it is read and changed only from
     * the receiver and mHandler callbacks.
     */
    private HashMap<Long, AthleticPlayer> players = new HashMap<>();
    private int mQuestionCount;//竞技中问题数
    private int mGameLimitTime;//竞技中考试时间
    /**
     * Set only in message 2, from the start broadcast's JSON.
     */
    private ArenaDetailBean arenaDetailBean;

    /**
     * Puts the bundle under "config", which onInitView reads, and also passes the same bundle as
     * the options argument of startActivity.
     */
    public static void newIntent(Context packageContext, Bundle bundle) {
        Intent intent = new Intent(packageContext, AthleticMatchingActivity.class);
        intent.putExtra("config", bundle);
        packageContext.startActivity(intent, bundle);
    }

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_athletic_matching;
    }

    @Override
    protected int getFragmentContainerId(int id) {
        return 0;
    }

    @Override
    protected void onInitView() {
        // Needs the "config" extra that newIntent adds; without it, bundle is null and the next
        // line fails.
        Bundle bundle = getIntent().getBundleExtra("config");
        // A missing type gives -1, which initView shows as 智能推送 (smart push).
        mType = bundle.getInt("type", -1);
        mWaitTime = bundle.getInt("waitTime", 8);
        mGson = new Gson();
        // Only "com.athletic.new", "com.athletic.leave" and "com.athletic.start" are acted on in
        // joinReceiver; the other actions are only logged.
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
        // Registered before initMethod sends the join request, so the broadcasts that follow can
        // be received.
        registerReceiver(joinReceiver, filter);
        initView();
        initMethod();
    }

    @Override
    public Serializable getDataFromActivity(String tag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Serializable serializableExtra) {
    }

    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    public void onFragmentClickEvent(int id, Bundle bundle) {
    }

    private void initView() {
        // Must run before any view field is read; until then every @BindView field is null.
        ButterKnife.bind(this);
        String moduleName = "";
        String bgColor = "#ffffff";
        // Picks the label and background per module type. For example, 482 gives 数量关系 on #157da8,
        // and an unlisted type keeps an empty name and white.
        switch (mType) {
            case -1:
                moduleName = "智能推送";
                bgColor = "#fe8401";
                break;
            case 392:
                moduleName = "常识判断";
                bgColor = "#04a6ab";
                break;
            case 435:
                moduleName = "言语理解";
                bgColor = "#f96850";
                break;
            case 482:
                moduleName = "数量关系";
                bgColor = "#157da8";
                break;
            case 642:
                moduleName = "判断推理";
                bgColor = "#873da8";
                break;
            case 754:
                moduleName = "资料分析";
                bgColor = "#05a786";
                break;
        }
        athletic_matching_bg.setBackgroundColor(Color.parseColor(bgColor));
        matching_module_name.setText("模块：" + moduleName);
        button_TitleBar_Back.setImageResource(R.mipmap.ic_arrow_back_white);
        textView_TitleBar_Info.setVisibility(View.GONE);
        img_title_right.setVisibility(View.GONE);
        // The title bar is made transparent so the module colour set on athletic_matching_bg shows
        // through.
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
        // The exit message is sent only when the network is connected, but finish runs in every
        // case.
        if (NetUtil.isConnected()) {
            NettyClient.getInstance().writeMessage(10003, 0);//通知退出房间
        }
        finish();
    }

    private void initMethod() {
        // The limit time is divided by 60 before formatting, so 600 is shown as 10.
        tv_athletic_search_hint.setText(getString(R.string.athletic_rule, AthleticHomeActivity.sQuestionCount, AthleticHomeActivity.sGameLimitTime / 60));
        AppUtils.setImage(this, athletic_search_pic);
        athletic_search_name.setText(SpUtils.getNick());
        // Turns from 360° to 0° around the view's centre, one full turn every 4000 ms, at a linear
        // speed, forever.
        mAnimation = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(4000);
        img_matching_dial.startAnimation(mAnimation);
        bt_matching_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast double tap, or a tap while offline, does nothing. Otherwise the
                // countdown, dial and status are reset before the join is sent again.
                if (!CommonUtils.isFastDoubleClick()) {
                    if (NetUtil.isConnected()) {
                        // Tick interval 1000 ms; total and remaining time are both mWaitTime*1000,
                        // so each retry restarts a full wait.
                        new DownCountTime(1000, mWaitTime * 1000, mWaitTime * 1000).start();
                        img_matching_dial.startAnimation(mAnimation);
                        animationEnd = false;
                        tv_matching_status.setVisibility(View.VISIBLE);
                        tv_matching_status.setText("正在匹配中......");
                        ll_matching_result.setVisibility(View.GONE);
                        NettyClient.getInstance().writeMessage(10002, mType); //发送加入的消息
                    }
                }
            }
        });
        // The first join request goes out right after the receiver is registered, and the
        // countdown starts with it.
        NettyClient.getInstance().writeMessage(10002, mType); //发送加入的消息
        new DownCountTime(1000, mWaitTime * 1000, mWaitTime * 1000).start();
        Log.i("模块", "mType:" + mType);
    }


    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onInitView.
        unregisterReceiver(joinReceiver);
        super.onDestroy();
    }

    /**
     * 监听返回键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        switch (event.getAction()) {
            case KeyEvent.KEYCODE_BACK:
                NettyClient.getInstance().writeMessage(10003, 0);
                // Returning true marks the key event as consumed.
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    /**
     * Receives push messages whose payload is a JSON string in the "player" extra and turns them
     * into handler messages.
     */
    private BroadcastReceiver joinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("player");
            Log.i("AthleticMatching", "onReceive: 接到广播了" + intent.getAction() + ", data: " + data);
            if (intent.getAction().equals("com.athletic.new")) {
                // A "new" push carries a list. Players already held by uid are kept and not
                // replaced, then message 1 redraws.
                BaseListResponseModel<AthleticPlayer> new_arena = mGson.fromJson(data, new TypeToken<BaseListResponseModel<AthleticPlayer>>() {
                }.getType());
                List<AthleticPlayer> newPalyers = new_arena.data;
                for (AthleticPlayer newPlayer : newPalyers) {
                    if (players.containsKey(newPlayer.uid)) continue;
                    players.put(newPlayer.uid, newPlayer);
                }
                mHandler.sendEmptyMessage(1);
            } else if (intent.getAction().equals("com.athletic.leave")) {
                BaseResponseModel<AthleticPlayer> exit_arena = mGson.fromJson(data, new TypeToken<BaseResponseModel<AthleticPlayer>>() {
                }.getType());
                AthleticPlayer leavePlay = exit_arena.data;
                // The removal uses a boxed Long key to match the map's key type. Message 1 is sent
                // even when the uid was unknown, so the view still refreshes.
                if (players.containsKey(leavePlay.uid)) {
                    players.remove(Long.valueOf(leavePlay.uid));
                }
                mHandler.sendEmptyMessage(1);
            } else if (intent.getAction().equals("com.athletic.start")) {
                // The raw JSON goes as msg.obj, and message 2 parses it on the handler.
                ToastUtils.showShort(AthleticMatchingActivity.this,"考试即将开始");
                Message message = mHandler.obtainMessage(2, data);
                mHandler.sendMessage(message);
            }
        }
    };
    /**
     * Created without a Looper, so it handles messages on the looper of the thread that builds the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // With at least one player, the dial stops and the search area is swapped for
                    // the member row.
                    if (players.size() > 0) {
                        img_matching_dial.clearAnimation();
                        fl_matching_search.setVisibility(View.INVISIBLE);
                        ll_matching_members.setVisibility(View.VISIBLE);
                        tv_matching_status.setVisibility(View.VISIBLE);
                        ll_matching_result.setVisibility(View.GONE);
                        tv_matching_status.setText("匹配成功，准备开赛");
                        // Cleared before the rebuild so each redraw shows each player once.
                        ll_matching_members.removeAllViews();
                        for (Map.Entry<Long, AthleticPlayer> entry : players.entrySet()) {
                            AthleticPlayer player = entry.getValue();
                            View itemView = LayoutInflater.from(AthleticMatchingActivity.this).inflate(R.layout.item_matching_members, null);
                            Glide.with(UniApplicationContext.getContext())
                                    .load(player.avatar)
                                    .placeholder(R.mipmap.athletic_default)
                                    .error(R.mipmap.athletic_default)
                                    .transform(new CircleTransfrom(AthleticMatchingActivity.this))
                                    .into((ImageView) itemView.findViewById(R.id.img_item_matching));
                            ((TextView) itemView.findViewById(R.id.tv_item_matching)).setText(player.nick);
                            // Every member view gets weight 1, so the players share the row
                            // equally; for example, three players take a third each.
                            ll_matching_members.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        }
                    } else {
                        // The room is empty again. Before the countdown ends, the status text
                        // shows; after it ends, the retry panel shows instead.
                        tv_matching_status.setText("小伙伴跑了，继续匹配");
                        if (animationEnd) {
                            tv_matching_status.setVisibility(View.GONE);
                            ll_matching_result.setVisibility(View.VISIBLE);
                        } else {
                            tv_matching_status.setVisibility(View.VISIBLE);
                            ll_matching_result.setVisibility(View.GONE);
                        }
                        // The dial spins again and the search area returns, as at first start.
                        img_matching_dial.startAnimation(mAnimation);
                        fl_matching_search.setVisibility(View.VISIBLE);
                        ll_matching_members.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 2:
                    String jsonData = (String) msg.obj;
                    arenaDetailBean = ArenaExamDataConverts.parseArenaDetailFromPush(jsonData);
                    // A missing detail or an arenaId of 0 or below is logged and ignored, and the
                    // user stays on this screen.
                    if (arenaDetailBean == null || arenaDetailBean.arenaId <= 0) {
                        LogUtils.e("MatchingActivity get arena detail info is null or arenaId=0");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("arena_info", arenaDetailBean);
                    // The exam screen gets the parsed detail under "arena_info"; finish removes
                    // this screen, so back does not return to matchmaking.
                    ArenaExamActivity.show(AthleticMatchingActivity.this, 20, bundle);
                    finish();
                    break;
            }
        }
    };

    /**
     * Countdown for one matching round; only onFinish does work, and the pause and tick callbacks
     * are left empty.
     */
    class DownCountTime extends AdvancedDownTimer {

        public DownCountTime(long mDownTimeInterval, long mTotalTime, long mRemainTime) {
            super(mDownTimeInterval, mTotalTime, mRemainTime);
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onTick(long millisUnFinished, int percent) {
        }

        @Override
        public void onFinish() {
            // When time runs out, the dial stops whether or not anyone joined.
            img_matching_dial.clearAnimation();
            animationEnd = true;
            // If players are present, the status text stays. Otherwise the retry panel replaces
            // it, so the user can send a new join.
            if (players.size() > 0) {
                ll_matching_result.setVisibility(View.GONE);
                tv_matching_status.setVisibility(View.VISIBLE);
            } else {
                ll_matching_result.setVisibility(View.VISIBLE);
                tv_matching_status.setVisibility(View.GONE);
            }
        }
    }
}
