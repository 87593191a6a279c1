/*
 * Runs the arena home screen. It loads the user's avatar, nickname, win/loss record and which
 * practice modules are open. From here the user can rename, share, open the rankings or history,
 * or pick a module and start matching. Setup starts the NettyClient on a new thread and builds an
 * intent filter, and while the screen is resumed a receiver turns the client's broadcasts into
 * handler messages. Those messages send a match request, offer to resume an open arena, or close
 * the screen. Server module settings and the chosen module id collect in mBundle for
 * AthleticMatchingActivity, and the screen closes only through finishAct, which returns the
 * to_home flag.
 */
package com.solnevik.netschoolexcerciselib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.customview.CustomScrollView;
import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.utils.CircleTransform;
import com.solnevik.netschoolcommonlib.utils.ImageLoadUtils;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.NetUtil;
import com.solnevik.netschoolcommonlib.utils.ShareUtil;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.AthleticModule;
import com.solnevik.netschoolexcerciselib.mvpmodel.AthleticScore;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;
import com.solnevik.netschoolexcerciselib.network.tcp.NettyClient;
import com.solnevik.netschoolexcerciselib.utils.ArenaExamDataConverts;

import java.util.List;

/**
 * Implements CustomScrollView.OnScrollListener so that scrolling the content fades the transparent
 * title bar's buttons; see onScroll.
 */
public class AthleticHomeActivity extends BaseActivity implements CustomScrollView.OnScrollListener {
    RelativeLayout layout_TitleBar;
    ImageButton button_TitleBar_Back;
    ImageButton img_title_right;
    TextView textView_TitleBar_Info;
    CustomScrollView athletics_scroll;
    ImageView img_athletics_portrait;
    TextView athletics_tv_name;
    TextView athletics_tv_daily;
    TextView athletics_tv_record;
    TextView athletics_win_num;
    TextView athletics_lose_num;
    ProgressBar athletics_progress_bar;
    CardView athletics_card_capacity;
    CardView athletics_card_common;
    CardView athletics_card_lalognosis;
    CardView athletics_card_numerical;
    CardView athletics_card_judgment;
    CardView athletics_card_material;
    /**
     * Cleared by onScroll once the title buttons have faded to alpha 0. While it is false, taps on
     * the share button are ignored.
     */
    private boolean canBack = true;
    private boolean mToHome;  //表示是否需要返回主页

    /**
     * Shared launch arguments for AthleticMatchingActivity. The module response adds "waitTime"
     * and "roomCapacity", and each card click overwrites "type" with that card's module id.
     * Because of this, the first two keys are present only after getAthleticModule has succeeded.
     */
    private Bundle mBundle = new Bundle();
    private Dialog mCustomDialog;
    private EditText mDialog_et_nick;
    private Button mDialog_bt_sure;
    TextView win_more;
    TextView lose_more;
    /**
     * Written from the module response and public static, so code outside this instance can read
     * them. Both stay 0 until that request succeeds.
     */
    public static int sGameLimitTime = 0;
    public static int sQuestionCount = 0;

    /**
     * Built once in onInitView and reused by every onResume registration. It lists the actions the
     * receiver may get, although the receiver acts on only some of them.
     */
    private IntentFilter mFilter;

    /**
     * Starts the screen from any Context with no extras, so "toHome" reads as false and finishAct
     * later returns to_home=false.
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, AthleticHomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * BaseActivity inflates this layout into rootView, which initView searches for every widget.
     */
    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_athletics_home;
    }

    /**
     * This screen hosts no fragments, so the fragment hooks below return neutral values and do
     * nothing.
     */
    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    protected int getFragmentContainerId(int viewId) {
        return 0;
    }

    @Override
    public Object getDataFromActivity(String fragTag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String fragTag, Object params) {

    }

    @Override
    public void onFragmentClickEvent(int viewId, Bundle params) {

    }

    /**
     * Order matters here. The filter must exist before onResume registers the receiver, and
     * initView must run before initMethod and initListener because both use the widgets and dialog
     * it creates.
     */
    @Override
    protected void onInitView() {
        //广播
        mFilter = new IntentFilter();
        mFilter.addAction("com.athletic.not.pass");
        mFilter.addAction("com.athletic.pass");
        mFilter.addAction("com.athletic.exit");
        mFilter.addAction("com.athletic.again");
        mFilter.addAction("com.athletic.continue");
        mFilter.addAction("com.athletic.un.exist");
        mFilter.addAction("com.athletic.new");
        mFilter.addAction("com.athletic.start");
        mFilter.addAction("com.athletic.leave");
        mFilter.addAction("com.athletic.result");
        mFilter.addAction("com.athletic.error");

        // NettyClient.start runs on a fresh thread, so onInitView returns without waiting for it.
        // Its results come back later as broadcasts on the receiver below.
        new Thread(new Runnable() {//连接
            @Override
            public void run() {
                NettyClient.getInstance().start();
            }
        }).start();
        initView();
        initMethod();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause, so broadcasts sent while the
        // screen is paused are not delivered here.
        registerReceiver(joinReceiver, mFilter);
    }

    /**
     * Runs on the main thread and turns receiver signals into UI or socket actions. 0 sends the
     * match request, 1 offers to resume an arena from the pushed JSON, and 2 and 4 show a toast
     * and close the screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://验证通过，发送匹配信息
                    NettyClient.getInstance().writeMessage(10004, 0);
                    break;
                case 1://发给你一个房间信息弹出弹窗
                    String strJson = (String) msg.obj;
                    // Stored in the field rather than a local because the "continue" button reads
                    // arenaDetailBean when it is tapped. A later push that replaces the field
                    // therefore changes what that button opens.
                    arenaDetailBean = ArenaExamDataConverts.parseArenaDetailFromPush(strJson);
                    // Drops a push that fails to parse or carries no positive arenaId, so no
                    // dialog appears for it.
                    if (arenaDetailBean == null || arenaDetailBean.arenaId <= 0) {
                        LogUtils.e("HomeActivity get arena detail info is null or arenaId=0");
                        return;
                    }
                    // Only an arena whose status is exactly 2 is offered; any other status is
                    // logged and ignored.
                    if (arenaDetailBean.status != 2) {
                        LogUtils.e("HomeActivity get arena status != 2, room is closed, return");
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(AthleticHomeActivity.this);
                    builder.setTitle("提示").setMessage("您有未完成的练习，是否要继续进行？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining sends 10003 with 0 through the shared NettyClient.
                                    // Nothing in this screen changes afterwards.
                                    NettyClient.getInstance().writeMessage(10003, 0);
                                }
                            }).setPositiveButton("继续练习", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("arena_info", arenaDetailBean);
                            // Accepting passes the stored bean under "arena_info" to
                            // ArenaExamActivity together with 20.
                            ArenaExamActivity.show(AthleticHomeActivity.this, 20, bundle);
                        }
                    });
                    builder.create().show();
                    break;

                case 2://验证失败
                    ToastUtils.showShort(AthleticHomeActivity.this, "身份验证未通过请重新打开");
                    // Closing through finishAct rather than finish keeps the RESULT_OK and to_home
                    // contract the caller relies on.
                    finishAct();
                    break;
                case 4:
                    ToastUtils.showShort(AthleticHomeActivity.this, "连接异常请重新打开");
                    finishAct();
                    break;
            }
        }
    };

    private ArenaDetailBean arenaDetailBean;

    /**
     * Reads the "player" string extra for logging and for the resume case, then maps each action
     * to a handler message. Actions it does not list, such as "com.athletic.exit", are only
     * logged.
     */
    private BroadcastReceiver joinReceiver = new BroadcastReceiver() {  //广播接受者
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("player");
            Log.i("AthleticHomeActivity", "onReceive: 接到广播了" + intent.getAction() + ", data: " + data);
            if (intent.getAction().equals("com.athletic.pass")) {
                mHandler.sendEmptyMessage(0);
            } else if (intent.getAction().equals("com.athletic.continue")) {  //重连进来了
                Message message = mHandler.obtainMessage(1);
                message.obj = data;
                mHandler.sendMessage(message);
            } else if (intent.getAction().equals("com.athletic.not.pass")) {
                mHandler.sendEmptyMessage(2);
            } else if (intent.getAction().equals("com.athletic.again")) {
                mHandler.sendEmptyMessage(3);
            } else if (intent.getAction().equals("com.athletic.error")) {
                mHandler.sendEmptyMessage(4);
            }
        }
    };

    /**
     * 控件初始化
     */
    private void initView() {
        layout_TitleBar = (RelativeLayout) rootView.findViewById(R.id.layout_TitleBar);
        button_TitleBar_Back = (ImageButton) rootView.findViewById(R.id.button_TitleBar_Back);
        img_title_right = (ImageButton) rootView.findViewById(R.id.img_title_right);
        textView_TitleBar_Info = (TextView) rootView.findViewById(R.id.textView_TitleBar_Info);
        athletics_scroll = (CustomScrollView) rootView.findViewById(R.id.athletics_scroll);
        img_athletics_portrait = (ImageView) rootView.findViewById(R.id.img_athletics_portrait);
        athletics_tv_name = (TextView) rootView.findViewById(R.id.athletics_tv_name);
        athletics_tv_daily = (TextView) rootView.findViewById(R.id.athletics_tv_daily);
        athletics_tv_record = (TextView) rootView.findViewById(R.id.athletics_tv_record);
        athletics_win_num = (TextView) rootView.findViewById(R.id.athletics_win_num);
        athletics_lose_num = (TextView) rootView.findViewById(R.id.athletics_lose_num);
        athletics_progress_bar = (ProgressBar) rootView.findViewById(R.id.athletics_progress_bar);
        athletics_card_capacity = (CardView) rootView.findViewById(R.id.athletics_card_capacity);
        athletics_card_common = (CardView) rootView.findViewById(R.id.athletics_card_common);
        athletics_card_lalognosis = (CardView) rootView.findViewById(R.id.athletics_card_lalognosis);
        athletics_card_numerical = (CardView) rootView.findViewById(R.id.athletics_card_numerical);
        athletics_card_judgment = (CardView) rootView.findViewById(R.id.athletics_card_judgment);
        athletics_card_material = (CardView) rootView.findViewById(R.id.athletics_card_material);
        win_more = (TextView) rootView.findViewById(R.id.win_more);
        lose_more = (TextView) rootView.findViewById(R.id.lose_more);
        athletics_card_common = (CardView) rootView.findViewById(R.id.athletics_card_common);

        // Taken from the launching intent and echoed back as "to_home" when the screen finishes.
        mToHome = getIntent().getBooleanExtra("toHome", false);
        button_TitleBar_Back.setImageResource(R.mipmap.icon_back_white);
        textView_TitleBar_Info.setVisibility(View.GONE);
        img_title_right.setImageResource(R.mipmap.athletic_share);
        // The title bar starts transparent over the header, and onScroll then fades its buttons as
        // the content scrolls.
        layout_TitleBar.setBackgroundColor(Color.TRANSPARENT);
        athletics_scroll.setOnScrollListener(this);

        // Builds the nickname dialog once and reuses it for every tap on the name. It has no
        // title, a transparent window background, and a MATCH_PARENT size in both directions (-1,
        // -1).
        mCustomDialog = new Dialog(this);
        mCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View mContentView;
        mContentView = View.inflate(getApplicationContext(), R.layout.dialog_edit_nick, null);
        mCustomDialog.setContentView(mContentView);
        mCustomDialog.getWindow().setLayout(-1, -1);

        mDialog_et_nick = (EditText) mCustomDialog.findViewById(R.id.dialog_et_nick);
        // Prefilled from stored preferences only here, so reopening the dialog shows whatever was
        // last typed, not the saved value.
        mDialog_et_nick.setText(SpUtils.getNick());
        // A tap on the full-screen background view dismisses the dialog without saving.
        mCustomDialog.findViewById(R.id.fl_dialog_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomDialog.dismiss();
            }
        });
        mDialog_bt_sure = (Button) mCustomDialog.findViewById(R.id.dialog_bt_sure);
        mDialog_bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so an empty name gives a toast and the user
                // must reopen the dialog to try again.
                mCustomDialog.dismiss();
                if (TextUtils.isEmpty(mDialog_et_nick.getText())) {
                    ToastUtils.showShort(AthleticHomeActivity.this, "昵称无效");
                } else {
                    showProgress();
                    // compositeSubscription comes from BaseActivity and is passed so the request
                    // is tied to this screen. The progress indicator shown just before it is
                    // hidden in both callbacks.
                    ExerciseServiceProvider.changeNickName(compositeSubscription, mDialog_et_nick.getText().toString(), new NetResponse() {
                        @Override
                        public void onError(int error) {
                            super.onError(error);
                            hideProgess();
                            // Known server codes get specific toasts: 1112105 is a bad format,
                            // 1112106 is a sensitive word, and 1110002 is an expired session. Any
                            // other code gets a generic failure toast.
                            if (error == 1112105) {
                                ToastUtils.showShort("昵称格式错误");
                            } else if (error == 1112106) {
                                ToastUtils.showShort("昵称包含敏感词");
                            } else if (error == 1110002) {
                                ToastUtils.showShort("用户会话过期");
                            } else {
                                ToastUtils.showShort("昵称修改失败");
                            }
                        }

                        @Override
                        public void onSuccess(BaseResponseModel model) {
                            super.onSuccess(model);
                            hideProgess();
                            // Stores and shows the EditText's text as it is when the response
                            // arrives, not a copy of the string that was sent.
                            SpUtils.setNick(mDialog_et_nick.getText().toString());
                            athletics_tv_name.setText(mDialog_et_nick.getText().toString());
                            ToastUtils.showShort(AthleticHomeActivity.this, "修改成功");
                        }
                    });
                }
            }
        });
    }

    /**
     * 基本方法调用
     */
    private void initMethod() {
        // Loads the stored avatar as a circle, with image11 used both while loading and on
        // failure.
        ImageLoadUtils.load(this, SpUtils.getAvatar(), img_athletics_portrait, R.mipmap.image11, R.mipmap.image11, new CircleTransform(this));
        athletics_tv_name.setText(SpUtils.getNick());
        // The module response fills mBundle and the static limits, then greys out cards the server
        // reports as unavailable. An error leaves every card enabled and the bundle without
        // waitTime or roomCapacity.
        ExerciseServiceProvider.getAthleticModule(compositeSubscription, new NetResponse() {
            @Override
            public void onError(int error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(BaseResponseModel model) {
                super.onSuccess(model);
                AthleticModule athleticModule = (AthleticModule) model.data;
                List<AthleticModule.Module> modules = athleticModule.modules;
                mBundle.putInt("waitTime", athleticModule.waitTime);
                mBundle.putInt("roomCapacity", athleticModule.roomCapacity);
                sGameLimitTime = athleticModule.gameLimitTime;
                sQuestionCount = athleticModule.questionCount;
                if (!Method.isListEmpty(modules)) {
                    // a module with status "2" is unavailable: disable and grey out its card
                    for (AthleticModule.Module module : modules) {
                        // These ids (-1, 392, 435, 482, 642, 754) are the same values the card
                        // click listeners put under "type". A module id not listed here changes no
                        // card.
                        switch (module.id) {
                            case -1:
                                if ("2".equals(module.status)) {
                                    // Disabling clickable, focusable and enabled together stops
                                    // the card's click listener from firing. The foreground and
                                    // grey background then mark it as closed.
                                    athletics_card_capacity.setClickable(false);
                                    athletics_card_capacity.setFocusable(false);
                                    athletics_card_capacity.setEnabled(false);
                                    athletics_card_capacity.setForeground(ContextCompat.getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_noopsyche));
                                    athletics_card_capacity.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                }
                                break;
                            case 392:
                                if ("2".equals(module.status)) {
                                    athletics_card_common.setClickable(false);
                                    athletics_card_common.setFocusable(false);
                                    athletics_card_common.setEnabled(false);
                                    athletics_card_common.setForeground(ContextCompat.getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_common_verdict));
                                    athletics_card_common.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                }
                                break;
                            case 435:
                                if ("2".equals(module.status)) {
                                    athletics_card_lalognosis.setClickable(false);
                                    athletics_card_lalognosis.setFocusable(false);
                                    athletics_card_lalognosis.setEnabled(false);
                                    athletics_card_lalognosis.setForeground(ContextCompat.getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_lalognosis));
                                    athletics_card_lalognosis.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                }
                                break;
                            case 482:         //数量
                                if ("2".equals(module.status)) {
                                    athletics_card_numerical.setClickable(false);
                                    athletics_card_numerical.setFocusable(false);
                                    athletics_card_numerical.setEnabled(false);
                                    athletics_card_numerical.setForeground(ContextCompat.getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_numerical_ship));
                                    athletics_card_numerical.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                }
                                break;
                            case 642:       //判断
                                if ("2".equals(module.status)) {
                                    athletics_card_judgment.setClickable(false);
                                    athletics_card_judgment.setFocusable(false);
                                    athletics_card_judgment.setEnabled(false);
                                    athletics_card_judgment.setForeground(ContextCompat.getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_judgment));
                                    athletics_card_judgment.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                }
                                break;
                            case 754:    //资料
                                if ("2".equals(module.status)) {
                                    athletics_card_material.setClickable(false);
                                    athletics_card_material.setFocusable(false);
                                    athletics_card_material.setEnabled(false);
                                    athletics_card_material.setForeground(ContextCompat.getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_material_analysis));
                                    athletics_card_material.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                }
                                break;
                        }
                    }
                }
            }
        });
        // Shows the win and loss counts and the win rate. On error nothing is updated, so the
        // layout's default text and progress remain.
        ExerciseServiceProvider.getAthleticScore(compositeSubscription, new NetResponse() {
            @Override
            public void onError(int error) {
                super.onError(error);

            }

            @Override
            public void onSuccess(BaseResponseModel model) {
                super.onSuccess(model);
                AthleticScore athleticScore = (AthleticScore) model.data;
                int win = 0;
                int lose = 0;
                int progress = 0;
                // A null score leaves win, lose and progress at 0.
                if (athleticScore != null) {
                    win = athleticScore.winCount;
                    lose = athleticScore.failCount;
                    // The win rate is an integer percentage, and the guard avoids dividing by zero
                    // when no games have been played. For example, 3 wins and 1 loss gives 3*100/4
                    // = 75.
                    if (win + lose > 0) {
                        progress = win * 100 / (win + lose);
                    }
                }
                // Counts above 9998 display as 9999, and the "more" marker is made visible next to
                // them. The progress bar still uses the real counts, because progress was computed
                // before this cap.
                if (win > 9998) {
                    win = 9999;
                    win_more.setVisibility(View.VISIBLE);
                }
                if (lose > 9998) {
                    lose = 9999;
                    lose_more.setVisibility(View.VISIBLE);
                }

                athletics_win_num.setText(win + "");
                athletics_lose_num.setText(lose + "");
                athletics_progress_bar.setProgress(progress);
            }
        });


    }

    /**
     * Opens matching only when NetUtil reports a connection. Otherwise it shows a no-network
     * toast, and the bundle stays as it is.
     */
    private void openMatch() {
        if (NetUtil.isConnected()) {
            AthleticMatchingActivity.newIntent(this, mBundle);
        } else {
            ToastUtils.showShort(this, "当前无网络，请检查网络!");
        }
    }

    /**
     * 监听事件
     */
    private void initListener() {
        button_TitleBar_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Tapping the name opens the nickname dialog built in initView.
        athletics_tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.show();
            }
        });

        img_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is allowed only while the title buttons are visible; onScroll clears
                // canBack once they have fully faded.
                if (canBack) {
                    onClickShare();
                }
            }
        });

        athletics_tv_daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtil.isConnected()) {
                    DailyRankingActivity.newIntent(AthleticHomeActivity.this);  //跳转每日排行
                } else {
                    ToastUtils.showShort(AthleticHomeActivity.this, "当前无网络，请检查网络!");
                }
            }
        });

        athletics_tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtil.isConnected()) {
                    AthleticHistoryActivity.newIntent(AthleticHomeActivity.this);  //跳转历史记录
                } else {
                    ToastUtils.showShort(AthleticHomeActivity.this, "当前无网络，请检查网络!");
                }
            }
        });


        // Each card records its module id as "type" in the shared bundle before openMatch. A card
        // disabled by the module response never reaches this listener.
        athletics_card_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBundle.putInt("type", 392);
                openMatch();
            }
        });
        athletics_card_capacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBundle.putInt("type", -1);
                openMatch();
            }
        });
        athletics_card_lalognosis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBundle.putInt("type", 435);
                openMatch();
            }
        });
        athletics_card_numerical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBundle.putInt("type", 482);
                openMatch();
            }
        });
        athletics_card_judgment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBundle.putInt("type", 642);
                openMatch();
            }
        });
        athletics_card_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBundle.putInt("type", 754);
                openMatch();
            }
        });
    }

    /**
     * Requests share content from the server and passes the returned ShareInfoBean to ShareUtil.
     * On error only the progress indicator is hidden.
     */
    private void onClickShare() {
        showProgress();
        ExerciseServiceProvider.shareAthleticHome(compositeSubscription, new NetResponse() {
            @Override
            public void onError(int error) {
                super.onError(error);
                hideProgess();
            }

            @Override
            public void onSuccess(BaseResponseModel model) {
                super.onSuccess(model);
                hideProgess();
                ShareInfoBean shareInfoBean = (ShareInfoBean) model.data;
                ShareUtil.share(AthleticHomeActivity.this, shareInfoBean);
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is registered exactly while the
        // screen is in the foreground.
        unregisterReceiver(joinReceiver);
    }

    @Override
    public void onBackPressed() {
        finishAct();
    }

    /**
     * Returns RESULT_OK with "to_home" set to the incoming "toHome" flag, then closes the screen.
     */
    private void finishAct() {
        Intent intent = new Intent();
        intent.putExtra("to_home", mToHome);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onScroll(int scrollY) {
        int alpha = 255 - scrollY;
        if (alpha < 0) alpha = 0;
        canBack = alpha > 0;
        button_TitleBar_Back.setAlpha(alpha);
        img_title_right.setAlpha(alpha);
    }
}
