/*
 * Arena home screen: it shows the player's nickname, win/loss record and one card per question
 * module, and opens matching, ranking, history, share and rename flows from them. On init it
 * builds a broadcast filter, starts the NettyClient on a worker thread, binds views and sends two
 * Rx requests, one for the module config and one for the score. Module config goes into the shared
 * mBundle and the two statics, and every card click adds its own "type" id before passing mBundle
 * on. Broadcasts that arrive while the screen is resumed are turned into Handler messages, which
 * write to the TCP client, offer to resume an arena, or close the screen.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.BaseActivity;
import com.melnono.zhuantiku.sydw.base.BaseResponseModel;
import com.melnono.zhuantiku.sydw.business.arena.utils.ArenaExamDataConverts;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.ShareInfo;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaDetailBean;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.AthleticModule;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.AthleticScore;
import com.melnono.zhuantiku.sydw.mvpmodel.me.ChangeNicknameBean;
import com.melnono.zhuantiku.sydw.network.DataController;
import com.melnono.zhuantiku.sydw.network.RetrofitManager;
import com.melnono.zhuantiku.sydw.network.tcp.NettyClient;
import com.melnono.zhuantiku.sydw.utils.AppUtils;
import com.melnono.zhuantiku.sydw.utils.CommonUtils;
import com.melnono.zhuantiku.sydw.utils.LogUtils;
import com.melnono.zhuantiku.sydw.utils.NetUtil;
import com.melnono.zhuantiku.sydw.utils.ShareUtil;
import com.melnono.zhuantiku.sydw.utils.SpUtils;
import com.melnono.zhuantiku.sydw.utils.ToastUtils;
import com.melnono.zhuantiku.sydw.view.CustomDialog;
import com.melnono.zhuantiku.sydw.view.CustomScrollView;
import com.melnono.zhuantiku.sydw.view.SaundProgressBar;

import java.io.Serializable;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the scroll listener so the title-bar buttons fade as the content scrolls, and back
 * and share are blocked once they are fully faded.
 */
public class AthleticHomeActivity extends BaseActivity implements CustomScrollView.OnScrollListener{

    @BindView(R.id.button_TitleBar_Back)
    ImageButton button_TitleBar_Back;
    @BindView(R.id.textView_TitleBar_Info)
    TextView textView_TitleBar_Info;
    @BindView(R.id.img_title_right)
    ImageButton img_title_right;
    @BindView(R.id.layout_TitleBar)
    RelativeLayout layout_TitleBar;
    @BindView(R.id.img_athletics_portrait)
    ImageView img_athletics_portrait;
    @BindView(R.id.athletics_tv_name)
    TextView athletics_tv_name;
    @BindView(R.id.athletics_tv_daily)
    TextView athletics_tv_daily;
    @BindView(R.id.athletics_tv_record)
    TextView athletics_tv_record;
    @BindView(R.id.athletics_progress_bar)
    SaundProgressBar athletics_progress_bar;
    @BindView(R.id.athletics_win_num)
    TextView athletics_win_num;
    @BindView(R.id.athletics_lose_num)
    TextView athletics_lose_num;
    @BindView(R.id.lose_more)
    TextView lose_more;
    @BindView(R.id.win_more)
    TextView win_more;
    @BindView(R.id.athletics_card_common)
    CardView athletics_card_common;
    @BindView(R.id.athletics_card_capacity)
    CardView athletics_card_capacity;
    @BindView(R.id.athletics_card_judgment)
    CardView athletics_card_judgment;
    @BindView(R.id.athletics_card_lalognosis)
    CardView athletics_card_lalognosis;
    @BindView(R.id.athletics_card_numerical)
    CardView athletics_card_numerical;
    @BindView(R.id.athletics_card_material)
    CardView athletics_card_material;
    @BindView(R.id.athletics_scroll)
    CustomScrollView athletics_scroll;

    /**
     * Reused across all card clicks: the module response adds "waitTime" and "roomCapacity" once,
     * and each click overwrites "type", so a click made before that response arrives passes a
     * bundle without those two keys.
     */
    private Bundle mBundle = new Bundle();
    /**
     * Built in onInitView and registered in onResume and unregistered in onPause, so broadcasts
     * are only received while the screen is in the foreground.
     */
    private IntentFilter mFilter;

    // 对战限时与题目数量，由模块接口下发
    public static int sGameLimitTime = 0;
    /**
     * Being static, both values outlive this screen and keep the last successful response's
     * numbers; before any success they stay 0.
     */
    public static int sQuestionCount = 0;

    /**
     * Kept in a field rather than a local because the "continue" dialog button reads it later; a
     * newer push that passes the checks replaces it before a new dialog is shown.
     */
    private ArenaDetailBean arenaDetailBean;

    /**
     * Read from the "toHome" extra; newIntent never sets it, so screens opened that way treat it
     * as false and do not reopen MainTabActivity on exit.
     */
    private boolean mToHome;

    /**
     * Plain launcher with no extras.
     */
    public static void newIntent(Context context){
        Intent intent = new Intent(context, AthleticHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_athletics_home;
    }

    /**
     * The fragment hooks below return fixed defaults because this screen hosts no fragments.
     */
    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    protected int getFragmentContainerId(int clickId) {
        return 0;
    }

    @Override
    public Serializable getDataFromActivity(String tag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Serializable data) {

    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle bundle) {

    }

    /**
     * The filter lists more actions than joinReceiver reacts to; actions it does not test for are
     * received and only logged.
     */
    @Override
    protected void onInitView() {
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
        // Runs NettyClient start() on a new thread, which keeps that work off the main thread; the
        // activity does not wait for it before building the views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NettyClient.getInstance().start();
            }
        }).start();
        // initView must run first because it calls ButterKnife.bind, and initMethod writes to the
        // bound views.
        initView();
        initMethod();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Paired with the unregister in onPause; registering here again after every pause keeps
        // the two calls balanced.
        registerReceiver(joinReceiver, mFilter);
    }

    private CustomDialog mCustomDialog;
    private EditText mDialog_et_nick;
    private Button mDialog_bt_sure;
    /**
     * Cleared by onScroll once the title bar is fully transparent; the back and share buttons then
     * do nothing, while the system back key still works through onBackPressed.
     */
    private boolean canBack = true;
    private void initView() {
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind only for the view setup that follows; the flag itself
        // only decides whether leaving also opens the main tab screen.
        mToHome = getIntent().getBooleanExtra("toHome", false);
        button_TitleBar_Back.setImageResource(R.mipmap.ic_arrow_back_white);
        textView_TitleBar_Info.setVisibility(View.GONE);
        img_title_right.setImageResource(R.mipmap.athletic_share);
        layout_TitleBar.setBackgroundColor(Color.TRANSPARENT);
        athletics_scroll.setOnScrollListener(this);

        // The rename dialog is built once per activity and reused; its text field is filled with
        // the saved nickname only here, so a later successful rename leaves the typed text in
        // place for the next opening.
        mCustomDialog = new CustomDialog(this, R.layout.dialog_edit_nick);
        mDialog_et_nick = (EditText) mCustomDialog.findViewById(R.id.dialog_et_nick);
        mDialog_et_nick.setText(SpUtils.getNick());
        // Tapping the dialog background closes it without sending anything.
        mCustomDialog.findViewById(R.id.fl_dialog_bg).setOnClickListener(new View.OnClickListener(){
            @Override
                public void onClick(View view){
                    mCustomDialog.dismiss();
                }
            });
        mDialog_bt_sure = (Button) mCustomDialog.findViewById(R.id.dialog_bt_sure);
        mDialog_bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty field sends the request; an empty one shows a toast and keeps
                // the dialog open.
                if(!TextUtils.isEmpty(mDialog_et_nick.getText())){
                    RetrofitManager.getInstance().getService()
                            .changeNickname(mDialog_et_nick.getText().toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<ChangeNicknameBean>() {
                                @Override public void onCompleted() {

                                }

                                @Override public void onError(Throwable e) {
                                    e.printStackTrace();

                                }

                                // Reads the field again rather than the value sent, so the saved
                                // and shown nickname is whatever the field holds when the response
                                // arrives; 1000000 is the success code used by every response
                                // check here.
                                @Override public void onNext(ChangeNicknameBean changeNicknameBean) {
                                    int code = changeNicknameBean.getCode();
                                    if (code == 1000000) {
                                        SpUtils.setNick(mDialog_et_nick.getText().toString());
                                        athletics_tv_name.setText(mDialog_et_nick.getText().toString());
                                        ToastUtils.showShort(AthleticHomeActivity.this, "修改成功");
                                    } else if (code == 1112105) {
                                        CommonUtils.showToast("昵称格式错误");
                                    } else if (code == 1112106) {
                                        CommonUtils.showToast("昵称包含敏感词");
                                    } else if (code == 1110002) {
                                        CommonUtils.showToast("用户会话过期");
                                    } else {
                                        CommonUtils.showToast("昵称修改失败");
                                    }
                                }
                            });
                    // Dismisses as soon as the request is sent, without waiting for the result, so
                    // failures appear only as toasts.
                    mCustomDialog.dismiss();
                }else{
                    ToastUtils.showShort(AthleticHomeActivity.this, "昵称无效");
                }
            }
        });
    }

    /**
     * Both requests are started together and finish in any order; each one updates only its own
     * views.
     */
    private void initMethod() {
        AppUtils.setImage(this, img_athletics_portrait);
        athletics_tv_name.setText(SpUtils.getNick());
       //初始化所有的模块列表
        DataController.getInstance().getAthleticModule()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseModel<AthleticModule>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                    @Override
                    public void onNext(BaseResponseModel<AthleticModule> athleticModuleBaseResponseModel) {
                        // The config values are stored before the empty-list check, so waitTime,
                        // roomCapacity and the statics are set even when no modules come back.
                        if(athleticModuleBaseResponseModel.code == 1000000){
                            List<AthleticModule.Module> modules = athleticModuleBaseResponseModel.data.modules;
                            AthleticModule athleticModule = athleticModuleBaseResponseModel.data;
                            mBundle.putInt("waitTime", athleticModule.waitTime);
                            mBundle.putInt("roomCapacity", athleticModule.roomCapacity);
                            sGameLimitTime = athleticModule.gameLimitTime;
                            sQuestionCount = athleticModule.questionCount;

                            if(modules == null || modules.size() == 0) return;
                            // Each module id matches one card; a status of "2" greys that card
                            // out, removes clicks and focus and lays a locked image over it. Any
                            // other status leaves the card active, and ids not listed here are
                            // ignored.
                            for (AthleticModule.Module module : modules) {
                                switch (module.id){
                                    // Id -1 is the same value the capacity card click puts into
                                    // "type", so the config and the click refer to the same
                                    // module.
                                    case -1://智能随机
                                        if("2".equals(module.status)){
                                            athletics_card_capacity.setClickable(false);
                                            athletics_card_capacity.setFocusable(false);
                                            athletics_card_capacity.setEnabled(false);
                                            athletics_card_capacity.setForeground(ContextCompat.getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_noopsyche));
                                            athletics_card_capacity.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                        }
                                        break;
                                    case 392:
                                        if("2".equals(module.status)){
                                            athletics_card_common.setClickable(false);
                                            athletics_card_common.setFocusable(false);
                                            athletics_card_common.setEnabled(false);
                                            athletics_card_common.setForeground(ContextCompat.getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_common_verdict));
                                            athletics_card_common.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                        }
                                        break;
                                    case 435:
                                        if("2".equals(module.status)){
                                            athletics_card_lalognosis.setClickable(false);
                                            athletics_card_lalognosis.setFocusable(false);
                                            athletics_card_lalognosis.setEnabled(false);
                                            athletics_card_lalognosis.setForeground(ContextCompat.getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_lalognosis));
                                            athletics_card_lalognosis.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                        }
                                        break;
                                    case 482:
                                        if("2".equals(module.status)){
                                            athletics_card_numerical.setClickable(false);
                                            athletics_card_numerical.setFocusable(false);
                                            athletics_card_numerical.setEnabled(false);
                                            athletics_card_numerical.setForeground(ContextCompat.getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_numerical_ship));
                                            athletics_card_numerical.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                        }
                                        break;
                                    case 642:
                                        if("2".equals(module.status)){
                                            athletics_card_judgment.setClickable(false);
                                            athletics_card_judgment.setFocusable(false);
                                            athletics_card_judgment.setEnabled(false);
                                            athletics_card_judgment.setForeground(ContextCompat.getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_judgment));
                                            athletics_card_judgment.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                        }
                                        break;
                                    case 754:
                                        if("2".equals(module.status)){
                                            athletics_card_material.setClickable(false);
                                            athletics_card_material.setFocusable(false);
                                            athletics_card_material.setEnabled(false);
                                            athletics_card_material.setForeground(ContextCompat.getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_material_analysis));
                                            athletics_card_material.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                        }
                                        break;
                                }
                            }
                        }else{
                            ToastUtils.showShort(AthleticHomeActivity.this,athleticModuleBaseResponseModel.message);
                        }
                    }
                });
        //初始化我的胜负数据
        DataController.getInstance().getAthleticScore()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseModel<AthleticScore>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseResponseModel<AthleticScore> athleticScoreBaseResponseModel) {
                        // Missing data leaves win, lose and progress at 0, so the views show 0 and
                        // an empty bar.
                        if(athleticScoreBaseResponseModel.code == 1000000){
                            int win = 0,lose = 0,progress = 0;
                            AthleticScore data = athleticScoreBaseResponseModel.data;
                            if(data != null){
                                win = data.winCount;
                                lose = data.failCount;
                                // The guard avoids dividing by zero. Integer division rounds down:
                                // 3 wins and 1 loss give 300 / 4 = 75; 1 win and 2 losses give 100
                                // / 3 = 33.
                                if(win + lose > 0){
                                    progress = (win * 100)/(win + lose);
                                }
                            }
                            // The cap to 9999 comes after progress is computed, so the bar uses
                            // the real counts: 10000 wins show as 9999 with the "more" marker
                            // visible, while the ratio still uses 10000.
                            if(win > 9998){
                                win = 9999;
                                win_more.setVisibility(View.VISIBLE);
                            }
                            if(lose > 9998){
                                lose = 9999;
                                lose_more.setVisibility(View.VISIBLE);
                            }
                            athletics_win_num.setText("" + win);
                            athletics_lose_num.setText("" + lose);
                            athletics_progress_bar.setProgress(progress);
                        }else{
                            ToastUtils.showShort(AthleticHomeActivity.this,athleticScoreBaseResponseModel.message);
                        }
                    }
                });
    }

    @OnClick({R.id.button_TitleBar_Back,R.id.img_title_right,R.id.athletics_tv_daily,R.id.athletics_tv_name,
            R.id.athletics_tv_record,R.id.athletics_card_capacity,R.id.athletics_card_common,R.id.athletics_card_lalognosis,
            R.id.athletics_card_numerical,R.id.athletics_card_judgment,R.id.athletics_card_material})
    public void onClick(View view){
        // Card clicks check the network first and show a toast when offline; the cards greyed out
        // in initMethod are disabled, so their clicks do not reach here.
        switch (view.getId()){
            case R.id.button_TitleBar_Back:
                // With mToHome set, MainTabActivity is started before finish so the user lands on
                // the main tabs instead of the previous screen.
                if(canBack){
                    if(mToHome) MainTabActivity.newIntent(this);
                    finish();
                }
                break;
            case R.id.img_title_right://分享首页
                // Uses the same canBack gate as the back button, so sharing is ignored while the
                // title bar is faded out.
                if(canBack){
                    DataController.getInstance().shareAthleticHome()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<BaseResponseModel<ShareInfo>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(BaseResponseModel<ShareInfo> shareInfoBaseResponseModel) {
                                    // On success the server's title, description and url go to
                                    // ShareUtil; any other code shows a share-failed toast.
                                    if(shareInfoBaseResponseModel.code == 1000000){
                                        ShareInfo data = shareInfoBaseResponseModel.data;
                                        ShareUtil.test(AthleticHomeActivity.this, data.title, data.desc, data.url);
                                    }else{
                                        ToastUtils.showShort(AthleticHomeActivity.this,"分享失败");
                                    }
                                }
                            });

                }
                break;
            case R.id.athletics_tv_name:
                // Shows the dialog built in initView with its current field text.
                mCustomDialog.show();
                break;
            case R.id.athletics_tv_daily://日排行榜
                if(NetUtil.isConnected()){
                    DailyRankingActivity.newIntent(this);
                }else
                    ToastUtils.showShort(this,"当前无网络，请检查网络!");
                break;
            case R.id.athletics_tv_record://我的记录
                if(NetUtil.isConnected()){
                    AthleticHistoryActivity.newIntent(this);
                }else
                    ToastUtils.showShort(this,"当前无网络，请检查网络!");
                break;

            case R.id.athletics_card_capacity://智能随机
                if(NetUtil.isConnected()){
                    // Each card writes its module id under "type" in the shared bundle, and the
                    // matching screen gets the same bundle with the config values from initMethod.
                    mBundle.putInt("type", -1);
                    AthleticMatchingActivity.newIntent(this, mBundle);
                }else
                    ToastUtils.showShort(this,"当前无网络，请检查网络!");
                break;
            case R.id.athletics_card_common://公共基础常识
                if(NetUtil.isConnected()) {
                    mBundle.putInt("type", 392);
                    AthleticMatchingActivity.newIntent(this, mBundle);
                }else
                    ToastUtils.showShort(this,"当前无网络，请检查网络!");
                break;
            case R.id.athletics_card_lalognosis://言语理解与表达
                if(NetUtil.isConnected()) {
                    mBundle.putInt("type", 435);
                    AthleticMatchingActivity.newIntent(this, mBundle);
                }else
                    ToastUtils.showShort(this,"当前无网络，请检查网络!");
                break;
            case R.id.athletics_card_numerical://数量关系
                if(NetUtil.isConnected()) {
                    mBundle.putInt("type", 482);
                    AthleticMatchingActivity.newIntent(this, mBundle);
                }else
                    ToastUtils.showShort(this,"当前无网络，请检查网络!");
                break;
            case R.id.athletics_card_judgment://判断推理
                if(NetUtil.isConnected()) {
                    mBundle.putInt("type", 642);
                    AthleticMatchingActivity.newIntent(this, mBundle);
                }else
                    ToastUtils.showShort(this,"当前无网络，请检查网络!");
                break;
            case R.id.athletics_card_material://资料分析
                if(NetUtil.isConnected()) {
                    mBundle.putInt("type", 754);
                    AthleticMatchingActivity.newIntent(this, mBundle);
                }else
                    ToastUtils.showShort(this,"当前无网络，请检查网络!");
                break;
        }
    }
    // 定义一个handler用来处理message
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Sent after a "com.athletic.pass" broadcast; the two arguments go to the TCP
                    // client as they are.
                    NettyClient.getInstance().writeMessage(10004, 0);
                    break;
                case 1:
                    // 询问是否继续
                    String strJson = (String) msg.obj;
                    // msg.obj is the "player" string from the continue broadcast, parsed as arena
                    // details.
                    arenaDetailBean = ArenaExamDataConverts.parseArenaDetailFromPush(strJson);
                    // A failed parse or a non-positive arenaId is logged and dropped, so no dialog
                    // appears.
                    if (arenaDetailBean == null || arenaDetailBean.arenaId <= 0){
                        LogUtils.e("HomeActivity get arena detail info is null or arenaId=0");
                        return;
                    }

                    // Only status 2 offers a resume; as the log says, any other status is treated
                    // as a closed room.
                    if (arenaDetailBean.status != 2){
                        LogUtils.e("HomeActivity get arena status != 2, room is closed, return");
                        return;
                    }

                    AlertDialog.Builder isJoinConfirmDialog = new AlertDialog.Builder(AthleticHomeActivity.this);
                    isJoinConfirmDialog.setTitle("提示")
                            .setMessage("您有未完成的练习，是否要继续进行？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining writes 10003 to the TCP client and leaves the user
                                    // on this screen.
                                    NettyClient.getInstance().writeMessage(10003, 0);
                                }
                            }).setPositiveButton("继续练习", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("arena_info", arenaDetailBean);
                            // Accepting opens the exam screen with request code 20 and the arena
                            // details saved in the field.
                            ArenaExamActivity.show(AthleticHomeActivity.this,20,bundle);
                        }
                    });
                    isJoinConfirmDialog.create().show();
                    break;
                case 2:
                    // 身份验证未通过
                    ToastUtils.showShort(AthleticHomeActivity.this, "身份验证未通过请重新打开");
                    // Failed authentication and connection errors both show a toast and close the
                    // screen, so the user has to open it again.
                    finish();
                    break;
                case 4:
                    // 连接异常
                    ToastUtils.showShort(AthleticHomeActivity.this, "连接异常请重新打开");
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Every action is compared with equals on getAction(), and each match becomes a Handler
     * message number; the "player" extra is only used for the continue action.
     */
    private BroadcastReceiver joinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String player = intent.getStringExtra("player");
            Log.i("AthleticHomeActivity", "onReceive: 接到广播了" + intent.getAction() + ", data: " + player);
            if (intent.getAction().equals("com.athletic.pass")) {
                mHandler.sendEmptyMessage(0);
            } else if (intent.getAction().equals("com.athletic.continue")) {
                // 询问是否继续
                Message message = mHandler.obtainMessage(1);
                // The raw extra goes through as the message object; the Handler parses it on the
                // UI thread.
                message.obj = player;
                mHandler.sendMessage(message);
            } else if (intent.getAction().equals("com.athletic.not.pass")) {
                // 身份验证未通过
                mHandler.sendEmptyMessage(2);
            } else if (intent.getAction().equals("com.athletic.again")) {
                mHandler.sendEmptyMessage(3);
            } else if (intent.getAction().equals("com.athletic.error")) {
                // 连接异常
                mHandler.sendEmptyMessage(4);
            }
        }
    };

    @Override
    protected void onPause(){
        super.onPause();
        // Must match the register in onResume, or the receiver would leak while stopped, or a
        // second register would stack on the first.
        unregisterReceiver(joinReceiver);
    }

    @Override
    public void onBackPressed(){
        // super finishes this screen first, then with mToHome set the main tab screen is launched
        // from the finishing activity.
        super.onBackPressed();
        if(mToHome) MainTabActivity.newIntent(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScroll(int scrollY) {
        // Alpha falls one step per scrolled pixel and is clamped at 0: scrollY 100 gives 155, and
        // scrollY 300 gives -45, clamped to 0, which also sets canBack to false. The int setAlpha
        // used here takes 0 to 255.
        int alpha = 255 - scrollY;
        if(alpha < 0) alpha = 0;
        canBack = (alpha > 0);
        button_TitleBar_Back.setAlpha(alpha);
        img_title_right.setAlpha(alpha);
    }
}
