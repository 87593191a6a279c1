/*
 * Shows one course's purchase page: a WebView loads the course page from the Retrofit base URL
 * plus a course id, while a DataController request fetches the course details that set the bottom
 * bar for bought, paid, time-limited or free courses. The ids arrive as intent extras read once in
 * onInitView, and loadDetail, loadData, getSendClass, addFreeCourse and the pay buttons each
 * choose among them in their own order. The shared courseId field is set by loadData and
 * addFreeCourse and is then passed to LiveVideoActivity. Detail and share requests are held in one
 * CompositeSubscription. The loading dialog, the one-second popup and the countdown are torn down
 * on back and in onDestroy.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.pay.PayDetailActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.xiaonengsdk.XiaoNengHomeActivity;
import com.melnono.zhuantiku.sydw.event.Event;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.CourseDetailBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.FreeOrderBean;
import com.melnono.zhuantiku.sydw.network.DataController;
import com.melnono.zhuantiku.sydw.utils.MyRxBus;
import com.melnono.zhuantiku.sydw.utils.RxUtils;
import com.melnono.zhuantiku.sydw.view.CustomDialog;
import com.solnevik.netschoolcommonlib.listener.AdvancedDownTimer;
import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.RetrofitManager;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.NetUtil;
import com.solnevik.netschoolcommonlib.utils.ShareUtil;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Extends XiaoNengHomeActivity and uses its chatparams, settingid, groupName, startChat, logIn and
 * logOut for the consult buttons. It registers itself as the click listener of the title-bar back,
 * share, consult and back-to-top buttons.
 */
public class BuyDetailsActivity extends XiaoNengHomeActivity implements View.OnClickListener {
    /**
     * Also the page name passed to MobclickAgent in onResume and onPause.
     */
    private static final String TAG = "BuyDetailsActivity";
    private RelativeLayout button_titleBar_back;
    private TextView textView_titleBar_info;
    private RelativeLayout layout_titleBar;
    private WebView wb_buy_lesson;
    /**
     * Becomes true once onPageFinished has run, and only then do onPause and onRestart reload the
     * WebView.
     */
    private boolean isLoading = false;
    private TextView lessioninfo_title;
    private TextView lession_date;
    private TextView lession_lessiontime;
    private TextView lession_teacher;
    private TextView tv_qian;
    private TextView lession_price;
    private Button lession_pay;
    private TextView lession_details;
    /**
     * Created only for limit status 2 or 3 and null otherwise, so every cancel site checks for
     * null first.
     */
    private DownCountTime mDownCountTime;
    private TextView lession_days_tv, lession_hours_tv, lession_minutes_tv, lession_seconds_tv,
            colon,colon2, lession_day, tv_xainzhao,tv_xainzhao2,lession_buy,lession_total,
            lession_buy2,lession_total2,lession_ren,tv_jujiesu;
    private PercentRelativeLayout rlBottom2;
    private RelativeLayout rl_lession_teacher;
    private RelativeLayout rl_lession_time;
    private PercentRelativeLayout rl_xuexi,rl_tingshou, rl_shouqin;
    private Button bt_rl_xuexi;
    private Button bt_zixun;
    private Button bt_zixun2;
    private Button bt_dingbu;
    private ScrollView buydetails_scrollview;
    private Button bt_share;
    /**
     * Built lazily once and reused by every showLoadingDialog call, so repeated shows during page
     * loads and free enrollment open the same dialog.
     */
    private CustomDialog mLoadingDialog;
    /**
     * Share-progress dialog; getSendClass builds a new one on each tap.
     */
    private CustomDialog customDialog;
    /**
     * Set by artdialog and never cleared, so artdialog shows its popup at most once per activity
     * instance.
     */
    private Dialog dialog;
    //判断是点那个条目进网页详情的
    private String NetClassId, msgNetClassId, mNetClassId, advNetClassId, buyDetailsRid;
    /**
     * courseId is the id sent to the detail and free-course requests and to LiveVideoActivity.
     * limitTimes is the countdown length in seconds from the detail data. status is the "Status"
     * extra, where 1 makes onPageFinished call artdialog. dayTime2 holds the first part parsed in
     * onTick.
     */
    private int userid, status, dayTime2,dayTime,courseId,limitTimes;
    private String username;
    /**
     * The "rid" extra; loadDetail prefers it over every other id when choosing the page URL.
     */
    private String rid;
    /**
     * The "PRid" extra, handed to PayDetailActivity as "rid" only when mNetClassId is also
     * present.
     */
    private String mRid;
    /**
     * The "isJpush" extra, default false; together with mToHome it sends the title-bar back button
     * to MainTabActivity.
     */
    private boolean isJpush;
    /**
     * The "toHome" extra; besides the title-bar back it also makes the hardware back key call
     * MainTabActivity.newIntent.
     */
    private boolean mToHome;
    /**
     * Set to this by artdialog and showLoadingDialog; the dismiss methods walk it up getParent
     * until it is null, so it holds null after any dismiss.
     */
    private Activity activity;
    private CompositeSubscription mCompositeSubscription;
    private MyRxBus mRxBus;
    /**
     * Filled from a successful detail response. initBuyDetailsData reads only this object, and
     * buyDetailsRid is taken from it for the chat goods id.
     */
    private CourseDetailBean.TeacherInformatioinBean teacher_informatioin;

    @Override
    protected int onSetRootViewId() {
        // Android honours requestWindowFeature only before the content view is set, so it is
        // called here, where the layout id is supplied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_buydetails;
    }

    @Override
    protected void onInitView() {
        Intent bIntent = getIntent();
        userid = SpUtils.getUid();
        username = SpUtils.getUname();
        // A missing "Status" extra gives 0, which skips the popup.
        status = bIntent.getIntExtra("Status", 0);
        NetClassId = bIntent.getStringExtra("NetClassId");
        msgNetClassId = bIntent.getStringExtra("msgNetClassId");
        mNetClassId = bIntent.getStringExtra("mNetClassId");
        advNetClassId = bIntent.getStringExtra("AdvNetClassId");
        Log.e("NetClassId", "" + NetClassId + "NetClassId");
        isJpush = bIntent.getBooleanExtra("isJpush", false);
        rid = bIntent.getStringExtra("rid");
        mRid = bIntent.getStringExtra("PRid");
        mToHome = bIntent.getBooleanExtra("toHome", false);
        Log.e("RID", "" + rid + "rid");
        // Must run before loadData, whose initData adds its request to mCompositeSubscription.
        mCompositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        button_titleBar_back = (RelativeLayout) findViewById(R.id.button_TitleBar_Back);
        textView_titleBar_info = (TextView) findViewById(R.id.textView_TitleBar_Info);
        layout_titleBar = (RelativeLayout) findViewById(R.id.layout_TitleBar);
        wb_buy_lesson = (WebView) findViewById(R.id.wb_buy_lesson);

        textView_titleBar_info.setText("课程详情");
        lessioninfo_title = (TextView) findViewById(R.id.lessioninfo_title);
        lession_date = (TextView) findViewById(R.id.lession_date);
        lession_lessiontime = (TextView) findViewById(R.id.lession_lessiontime);
        lession_teacher = (TextView) findViewById(R.id.lession_teacher);
        tv_qian = (TextView) findViewById(R.id.tv_qian);
        lession_price = (TextView) findViewById(R.id.lession_prices);
        tv_jujiesu = (TextView) findViewById(R.id.tv_jujiesu);
        tv_xainzhao = (TextView) findViewById(R.id.tv_xainzhao);
        tv_xainzhao2 = (TextView) findViewById(R.id.tv_xainzhao2);
        lession_pay = (Button) findViewById(R.id.lession_pay);
        lession_seconds_tv = (TextView) findViewById(R.id.lession_seconds_tv);
        colon = (TextView) findViewById(R.id.colon);
        lession_minutes_tv = (TextView) findViewById(R.id.lession_minutes_tv);
        colon2 = (TextView) findViewById(R.id.colon2);
        lession_hours_tv = (TextView) findViewById(R.id.lession_hours_tv);
        lession_days_tv = (TextView) findViewById(R.id.lession_days_tv);
        lession_day = (TextView) findViewById(R.id.lession_day);
        lession_buy = (TextView) findViewById(R.id.lession_buy);
        lession_buy2 = (TextView) findViewById(R.id.lession_buy2);
        lession_total = (TextView) findViewById(R.id.lession_total);
        lession_total2 = (TextView) findViewById(R.id.lession_total2);
        lession_details = (TextView) findViewById(R.id.lession_detailss);
        lession_ren = (TextView) findViewById(R.id.lession_ren);
        rlBottom2 = (PercentRelativeLayout) findViewById(R.id.rlBottom2);
        rl_xuexi = (PercentRelativeLayout) findViewById(R.id.rl_xuexi);
        bt_dingbu = (Button) findViewById(R.id.bt_dingbu);
        rl_tingshou = (PercentRelativeLayout) findViewById(R.id.rl_tingshou);
        rl_shouqin = (PercentRelativeLayout) findViewById(R.id.rl_shouqin);
        buydetails_scrollview = (ScrollView) findViewById(R.id._buydetails_scrollview);
        bt_zixun = (Button) findViewById(R.id.bt_zixun);
        bt_zixun2 = (Button) findViewById(R.id.bt_zixun2);
        bt_rl_xuexi = (Button) findViewById(R.id.bt_rl_xuexi);
        rl_lession_teacher = (RelativeLayout) findViewById(R.id.rl_lession_teacher);
        rl_lession_time = (RelativeLayout) findViewById(R.id.rl_lession_time);
        bt_share = (Button)findViewById(R.id.bt_share);
        // Runs after every view above is found, since it attaches listeners to them.
        initTitleBar();
        // loadDetail installs the WebViewClient before calling loadUrl, so onPageStarted and
        // onPageFinished see the first load.
        loadDetail();
        // Shows the loading dialog at once; onPageFinished dismisses it.
        showLoadingDialog();
        wb_buy_lesson.getSettings().setJavaScriptEnabled(true);
        wb_buy_lesson.getSettings().setAllowFileAccess(true);
        wb_buy_lesson.getSettings().setBuiltInZoomControls(true);
        wb_buy_lesson.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21; MIXED_CONTENT_ALWAYS_ALLOW lets an https
        // page load http resources.
        if (Build.VERSION.SDK_INT >= 21){
            wb_buy_lesson.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        loadData();
        // Assigned last, and read only in addFreeCourse's success callback, which runs after a
        // tap.
        mRxBus = MyRxBus.getDefault();
    }

    /**
     * Each non-null extra overwrites courseId and starts its own detail request. With two extras
     * two requests run, and courseId keeps the last one: advNetClassId wins over mNetClassId,
     * msgNetClassId and rid. NetClassId is not read here, so with only that extra no details load
     * and the bottom bar keeps its layout defaults. Integer.parseInt throws NumberFormatException
     * on a non-numeric id.
     */
    public void loadData() {
        if (rid != null) {
            courseId = Integer.parseInt(rid);
            initData();
        }
        if (msgNetClassId != null){
            courseId = Integer.parseInt(msgNetClassId);
            initData();
        }
        if (mNetClassId != null){
            courseId = Integer.parseInt(mNetClassId);
            initData();
        }
        if (advNetClassId != null) {
            courseId = Integer.parseInt(advNetClassId);
            initData();
        }
    }

    @Override
    public boolean setSupportFragment() {
        return false;
    }
    /**
     * Fetches details on the io scheduler and handles the result on the main thread, where views
     * may be touched. Only response code 1000000 updates the page; errors and other codes are
     * silently dropped. The subscription sits in mCompositeSubscription so onDestroy can
     * unsubscribe it.
     */
    private void initData() {
        mCompositeSubscription.add(DataController.getInstance()
                .getCourseDetail(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourseDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CourseDetailBean couseDetails) {
                        // Any other code leaves teacher_informatioin unchanged, so a later
                        // successful response can still fill the page.
                        if (couseDetails.code == 1000000) {
                            teacher_informatioin =  couseDetails.data.teacher_informatioin;
                            // buyDetailsRid is set before the views are filled, so the consult
                            // chat gets a goods id once details have arrived; before that it is
                            // null.
                            buyDetailsRid = teacher_informatioin.getRid();
                            initBuyDetailsData();
                        }
                    }
                }));
    }
    /**
     * Shows the pop_window2 layout in a dialog styled R.style.dialog and closes it after 1 * 1000
     * = 1000 ms through a Timer. Because dialog is never reset, later calls return at once.
     * Exceptions while inflating or showing are swallowed.
     */
    private void artdialog() {
        activity = this;
        if (activity == null || dialog != null) return;
        try {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.pop_window2, null);
            dialog = new AlertDialog.Builder(this,R.style.dialog).create();
            dialog.show();
            dialog.getWindow().setContentView(layout);
            // The task runs on the Timer's own thread, and t.cancel() ends that thread after its
            // single run.
            final Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    dialog.dismiss();
                    t.cancel();
                }
            }, 1 * 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Walks activity up getParent until null before dismissing, so activity ends as null. Dismiss
     * errors are only printed.
     */
    private void dismissartdialog() {
        while (activity != null) {
            activity = activity.getParent();
        }
        try {
            if (dialog != null)
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips when Method.isActivityFinished reports the activity finished, so no dialog opens on a
     * closing activity. The message text is set once, when the dialog is first built.
     */
    private void showLoadingDialog() {
        activity = this;
        if (!Method.isActivityFinished(activity)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new CustomDialog(this, R.layout.dialog_type2);
                TextView tv_notify = (TextView) mLoadingDialog.mContentView.findViewById(R.id.tv_notify_message);
                tv_notify.setText("正在加载");
            }
            mLoadingDialog.show();
        }
    }
    /**
     * Called after page loads, after free-enrollment results, on back and in onDestroy. A missing
     * dialog is ignored, and dismiss exceptions are logged, not thrown.
     */
    public void dismissLoadingDialog() {
        while (activity != null) {
            activity = activity.getParent();
        }
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AlertDialog  Exception:", e.getMessage() + "");
        }
    }

    /**
     * Despite its name it wires the button listeners and the scroll view's touch listener; no
     * title text is set here.
     */
    private void initTitleBar() {
        bt_zixun.setOnClickListener(this);
        bt_zixun2.setOnClickListener(this);
        bt_dingbu.setOnClickListener(this);
        bt_share.setOnClickListener(this);
        button_titleBar_back.setOnClickListener(this);
        // Runs on every touch of the scroll view and picks buttons by the offset at that moment.
        // At offset 0 only bt_zixun shows; otherwise bt_dingbu and bt_zixun2 replace it. Returning
        // false leaves the event to the ScrollView, so it still scrolls.
        buydetails_scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (buydetails_scrollview.getScrollY() == 0){
                    bt_dingbu.setVisibility(View.GONE);
                    bt_zixun2.setVisibility(View.GONE);
                    bt_zixun.setVisibility(View.VISIBLE);
                }else {
                    bt_dingbu.setVisibility(View.VISIBLE);
                    bt_zixun.setVisibility(View.GONE);
                    bt_zixun2.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    /**
     * Shows a progress dialog, then requests share data for one course id and hands the result to
     * ShareUtil.share. The dialog closes on both error and response, and an error or a code other
     * than 1000000 shows a failure toast.
     */
    private void getSendClass() {
        customDialog = new CustomDialog(this,R.layout.dialog_feedback_commit);
        TextView textView = (TextView) customDialog.mContentView.findViewById(R.id.tv_notify_message);
        textView.setText("获取分享数据中...");
        customDialog.show();
        // id stays 0 when no id extra is present. Later checks win: msgNetClassId beats
        // advNetClassId, which beats mNetClassId, which beats NetClassId, which beats rid.
        long id = 0;
        if (rid != null){
            // Long.parseLong throws on a non-numeric extra before any request starts.
            id = Long.parseLong(rid);
        }
        if (NetClassId != null){
            id = Long.parseLong(NetClassId);
        }
        if (mNetClassId != null){
            id = Long.parseLong(mNetClassId);
        }
        if (advNetClassId != null){
            id = Long.parseLong(advNetClassId);
        }
        if (msgNetClassId != null){
            id = Long.parseLong(msgNetClassId);
        }
        Subscription imageSubscription = DataController.getInstance()
                .sendClass(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseModel<ShareInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        customDialog.dismiss();
                        ToastUtils.showShort("获取分享数据失败");
                    }

                    @Override
                    public void onNext(BaseResponseModel<ShareInfoBean> testBean) {
                        customDialog.dismiss();
                        if (testBean.code == 1000000) {
                            ShareUtil.share(BuyDetailsActivity.this,testBean.data);
                        }else {
                            ToastUtils.showShort("获取分享数据失败");
                        }
                    }
                });
        // Added so that onDestroy's unsubscribe stops the callback from touching customDialog
        // after the activity is gone.
        mCompositeSubscription.add(imageSubscription);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_TitleBar_Back:
                // Only this path opens MainTabActivity and then tears down the popup, the loading
                // dialog and the countdown; the plain path just finishes and leaves cleanup to
                // onDestroy. Unlike the hardware back key, neither path calls logOut.
                if (isJpush || mToHome) {
                    Intent intent = new Intent(this,MainTabActivity.class);
                    startActivity(intent);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dismissLoadingDialog();
                    try {
                        if (mDownCountTime != null)
                            mDownCountTime.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.bt_share:
                getSendClass();
                break;
            // bt_zixun2 and bt_zixun act the same. With a connection they log in to chat and then
            // open it, in that order; without one they show a network error toast.
            case R.id.bt_zixun2:
                if (NetUtil.isConnected()){
                    logIn();
                    initChat();
                }else {
                    ToastUtils.showShort("网络错误，请检查您的网络");
                }
                break;
            case R.id.bt_zixun:
                if (NetUtil.isConnected()){
                    logIn();
                    initChat();
                }else {
                    ToastUtils.showShort("网络错误，请检查您的网络");
                }
                break;
            case R.id.bt_dingbu:
                // scrollTo fires no touch event, so the buttons are reset here to the state the
                // touch listener uses at offset 0.
                buydetails_scrollview.scrollTo(0,0);
                bt_dingbu.setVisibility(View.GONE);
                bt_zixun2.setVisibility(View.GONE);
                bt_zixun.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void initChat() {
        chatparams = new ChatParamsBody();
        chatparams.itemparams.appgoodsinfo_type = 1;
        chatparams.itemparams.clientgoodsinfo_type = 1;
        chatparams.itemparams.clicktoshow_type = 1;
        chatparams.itemparams.goods_id = buyDetailsRid;  //商品id

        startChat = Ntalker.getInstance().startChat(getApplicationContext(),
                settingid,
                groupName,
                null,
                null,
                chatparams);

        if (startChat == 0) {
            Log.e("startChat", "打开聊窗成功");
        } else {
            Log.e("startChat", "打开聊窗失败，错误码:" + startChat);
        }
    }

    /**
     * Fills the page from teacher_informatioin. isBuy 1 offers the study button into the course.
     * Otherwise an ActualPrice above 0 picks a layout by limit status, and a price of 0 or less
     * offers free enrollment through addFreeCourse. Limit statuses outside 1 to 9 change nothing
     * here.
     */
    private void initBuyDetailsData() {
        //课程名称
        if (!TextUtils.isEmpty(teacher_informatioin.getTitle())) {
            lessioninfo_title.setText(teacher_informatioin.getTitle());
            // The title and the lesson count share this check. When the title is empty only
            // rl_lession_time is hidden, and lessioninfo_title is left unset.
            lession_lessiontime.setText("（" + teacher_informatioin.getTimeLength() + "课时）");
        } else {
            rl_lession_time.setVisibility(View.GONE);
        }
        // 主讲老师
        if (!TextUtils.isEmpty(teacher_informatioin.getTeacherName())) {
            lession_teacher.setText(teacher_informatioin.getTeacherName());
            Log.e("name", teacher_informatioin.getTeacherName());
            Log.e("name", teacher_informatioin.getTeacherName());
        } else {
            rl_lession_teacher.setVisibility(View.GONE);
        }
        //开播时间
        lession_date.setText(teacher_informatioin.getStudyDate());
        //是否购买过
        if (teacher_informatioin.getIsBuy() == 1) {
            rlBottom2.setVisibility(View.INVISIBLE);
            rl_xuexi.setVisibility(View.VISIBLE);
            // Passes courseId both as an int "rid" extra and as a string "NetClassId", then
            // finishes this page.
            bt_rl_xuexi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), LiveVideoActivity.class);
                    intent.putExtra("rid",courseId);
                    intent.putExtra("NetClassId",""+courseId);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            //是否收费
            if (teacher_informatioin.getActualPrice() > 0) {
                // Status 1 hides the countdown and limit views and shows getTotal in
                // lession_details.
                if (teacher_informatioin.getLimitStatus() == 1) {
                    rlBottom2.setVisibility(View.VISIBLE);
                    lession_price.setText(teacher_informatioin.getActualPrice() + "");
                    lession_details.setVisibility(View.VISIBLE);
                    lession_ren.setVisibility(View.VISIBLE);
                    lession_total.setVisibility(View.GONE);
                    lession_buy.setVisibility(View.GONE);
                    lession_hours_tv.setVisibility(View.GONE);
                    colon2.setVisibility(View.GONE);
                    lession_minutes_tv.setVisibility(View.GONE);
                    colon.setVisibility(View.GONE);
                    lession_seconds_tv.setVisibility(View.GONE);
                    tv_xainzhao.setVisibility(View.GONE);
                    tv_jujiesu.setVisibility(View.GONE);
                    lession_details.setText(teacher_informatioin.getTotal() + "");
                    // Each pay listener picks the ids for PayDetailActivity in this order:
                    // mNetClassId with mRid, then advNetClassId, msgNetClassId and NetClassId.
                    // With only a rid extra none match and no id extras are sent. It needs a
                    // connection, and the page finishes after starting payment.
                    lession_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetUtil.isConnected()){
                                Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                if (mNetClassId != null && mRid != null) {
                                    intent.putExtra("rid", mRid);
                                    intent.putExtra("NetClassId", mNetClassId);
                                } else if (advNetClassId != null) {
                                    intent.putExtra("rid", advNetClassId);
                                    intent.putExtra("NetClassId", advNetClassId);
                                } else if (msgNetClassId != null) {
                                    intent.putExtra("rid", msgNetClassId);
                                    intent.putExtra("NetClassId", msgNetClassId);
                                } else if (NetClassId != null) {
                                    intent.putExtra("rid", NetClassId);
                                    intent.putExtra("NetClassId", NetClassId);
                                }
                                intent.putExtra("userid", userid);
                                intent.putExtra("username", username);
                                startActivity(intent);
                                finish();
                            }else{
                                ToastUtils.showShort("网络错误，请检查您的网络");
                            }
                        }
                    });
                } else if (teacher_informatioin.getLimitStatus() == 2) {
                    //抢购状态未开始--显示距离开始时间倒计时
                    lession_price.setText(teacher_informatioin.getActualPrice() + "");
                    // The bought count is fixed at "0" for this status.
                    lession_buy.setText("0");
                    tv_jujiesu.setText("距开始");
                    lession_total.setText("/" + teacher_informatioin.getLimitUserCount() + "人");
                    limitTimes = teacher_informatioin.getLimitTimes();
                    // limitTimes is in seconds, and the timer takes milliseconds: limitTimes 3600
                    // gives 3,600,000 ms total and remaining, ticking every 1000 ms. The 1000L
                    // keeps the product long, because 3,000,000 seconds times 1000 would pass
                    // Integer.MAX_VALUE (2,147,483,647) in int math.
                    mDownCountTime = new DownCountTime(1000, limitTimes * 1000L, limitTimes * 1000L);
                    mDownCountTime.start();
                    lession_pay.setText("未开始");
                    // In this status the pay button only shows a toast, so no payment path can be
                    // reached.
                    lession_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(BuyDetailsActivity.this,"抢购未开始，请耐心等待",Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (teacher_informatioin.getLimitStatus() == 3) {
                    // 抢购状态进行中--显示倒计时
                    lession_price.setText(teacher_informatioin.getActualPrice() + "");
                    // Status 3 shows the bought total against the user limit: total 12 and limit
                    // 50 display as "12" and "/50人". Its pay listener matches the status 1 one.
                    lession_buy.setText(teacher_informatioin.getTotal() + "");
                    lession_total.setText("/" + teacher_informatioin.getLimitUserCount() + "人");
                    limitTimes = teacher_informatioin.getLimitTimes();
                    mDownCountTime = new DownCountTime(1000, limitTimes * 1000L, limitTimes * 1000L);
                    mDownCountTime.start();
                    lession_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetUtil.isConnected()){
                                Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                if (mNetClassId != null && mRid != null) {
                                    intent.putExtra("rid", mRid);
                                    intent.putExtra("NetClassId", mNetClassId);
                                } else if (advNetClassId != null) {
                                    intent.putExtra("rid", advNetClassId);
                                    intent.putExtra("NetClassId", advNetClassId);
                                } else if (msgNetClassId != null) {
                                    intent.putExtra("rid", msgNetClassId);
                                    intent.putExtra("NetClassId", msgNetClassId);
                                } else if (NetClassId != null) {
                                    intent.putExtra("rid", NetClassId);
                                    intent.putExtra("NetClassId", NetClassId);
                                }
                                intent.putExtra("userid", userid);
                                intent.putExtra("username", username);
                                startActivity(intent);
                                finish();
                            }else{
                                ToastUtils.showShort("网络错误，请检查您的网络");
                            }
                        }
                    });
                } else if (teacher_informatioin.getLimitStatus() == 4) {
                    // Statuses 4, 5, 8 and 9 all hide the pay bar and show rl_shouqin; status 6
                    // shows rl_tingshou instead.
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_shouqin.setVisibility(View.VISIBLE);

                } else if (teacher_informatioin.getLimitStatus() == 5) {
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_shouqin.setVisibility(View.VISIBLE);

                } else if (teacher_informatioin.getLimitStatus() == 6) {
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_tingshou.setVisibility(View.VISIBLE);
                } else if (teacher_informatioin.getLimitStatus() == 7) {
                    // 显示报名人数，比如 20 /25人
                    rlBottom2.setVisibility(View.VISIBLE);
                    // Status 7 swaps lession_buy, lession_total and tv_xainzhao for their "2"
                    // twins and hides the clock views, so the counts show without a timer. Its pay
                    // listener matches the status 1 one.
                    lession_price.setText(teacher_informatioin.getActualPrice() + "");
                    lession_total.setVisibility(View.INVISIBLE);
                    lession_total2.setVisibility(View.VISIBLE);
                    lession_buy.setVisibility(View.INVISIBLE);
                    lession_buy2.setVisibility(View.VISIBLE);
                    lession_hours_tv.setVisibility(View.GONE);
                    colon2.setVisibility(View.GONE);
                    lession_minutes_tv.setVisibility(View.GONE);
                    colon.setVisibility(View.GONE);
                    lession_seconds_tv.setVisibility(View.GONE);
                    tv_xainzhao.setVisibility(View.INVISIBLE);
                    tv_xainzhao2.setVisibility(View.VISIBLE);
                    tv_jujiesu.setVisibility(View.INVISIBLE);
                    lession_buy2.setText(teacher_informatioin.getTotal() + "");
                    lession_total2.setText("/" + teacher_informatioin.getLimitUserCount() + "人");
                    lession_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetUtil.isConnected()){
                                Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                if (mNetClassId != null && mRid != null) {
                                    intent.putExtra("rid", mRid);
                                    intent.putExtra("NetClassId", mNetClassId);
                                } else if (advNetClassId != null) {
                                    intent.putExtra("rid", advNetClassId);
                                    intent.putExtra("NetClassId", advNetClassId);
                                } else if (msgNetClassId != null) {
                                    intent.putExtra("rid", msgNetClassId);
                                    intent.putExtra("NetClassId", msgNetClassId);
                                } else if (NetClassId != null) {
                                    intent.putExtra("rid", NetClassId);
                                    intent.putExtra("NetClassId", NetClassId);
                                }
                                intent.putExtra("userid", userid);
                                intent.putExtra("username", username);
                                startActivity(intent);
                                finish();
                            }else{
                                ToastUtils.showShort("网络错误，请检查您的网络");
                            }
                        }
                    });
                } else if (teacher_informatioin.getLimitStatus() == 8) {
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_shouqin.setVisibility(View.VISIBLE);
                } else if (teacher_informatioin.getLimitStatus() == 9) {
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_shouqin.setVisibility(View.VISIBLE);
                }
            } else {
                // For a free course the study button enrolls first: it shows the loading dialog
                // and calls addFreeCourse, which opens the course only after the server accepts.
                rlBottom2.setVisibility(View.INVISIBLE);
                rl_xuexi.setVisibility(View.VISIBLE);
                bt_rl_xuexi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetUtil.isConnected()) {
                            showLoadingDialog();
                            addFreeCourse();
                        }else{
                            ToastUtils.showShort("网络错误，请检查您的网络");
                        }
                    }
                });
            }
        }
    }

    /**
     * Overwrites courseId in the order advNetClassId, msgNetClassId, NetClassId, so the last
     * non-null one wins: with msgNetClassId "12" and NetClassId "34" the request uses 34. With
     * none of these, courseId keeps the value loadData set, for example from rid or mNetClassId.
     */
    private void addFreeCourse() {
        if (advNetClassId != null) {
            courseId = Integer.parseInt(advNetClassId);
        }
        if (msgNetClassId != null){
            courseId = Integer.parseInt(msgNetClassId);
        }
        if (NetClassId != null){
            courseId = Integer.parseInt(NetClassId);
        }
        Log.e("courseId", courseId + "```");
        DataController.getInstance()
                .addFreeCourse(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FreeOrderBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showShort("添加课程失败，请重试");
                    }

                    @Override
                    public void onNext(FreeOrderBean freeOrderBean) {
                        // Code 1000000 opens the course. Any code closes the loading dialog opened
                        // on tap.
                        if (freeOrderBean.code == 1000000) {
                            dismissLoadingDialog();
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), LiveVideoActivity.class);
                            intent.putExtra("rid",courseId);
                            intent.putExtra("NetClassId",""+courseId);
                            // The ViewFreeCourseEvent carrying courseId is posted on mRxBus before
                            // the course opens and this page finishes.
                            Event.ViewFreeCourseEvent event = new Event.ViewFreeCourseEvent();
                            event.courseId = courseId;
                            mRxBus.post(event);
                            startActivity(intent);
                            finish();
                        } else {
                            dismissLoadingDialog();
                            ToastUtils.showShort("添加课程失败，请重试");
                        }
                    }
                });
    }

    /**
     * Installs a long-click listener and a WebViewClient, then loads the course page. Unlike
     * loadData, here the first non-null id wins: rid, then msgNetClassId, mNetClassId and
     * advNetClassId. For example, rid "7" loads the base URL + "c/v1/courses/7". NetClassId alone
     * loads nothing.
     */
    private void loadDetail(){
        wb_buy_lesson.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so the WebView's default
                // long-press handling does not start.
                return true;
            }
        });

        wb_buy_lesson.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // This request-based overload is called only on API 24 and later; in both cases
                // super's default decides.
                return super.shouldOverrideUrlLoading(view, request);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start, including the reloads from onPause and onRestart, shows the
                // loading dialog again.
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
                // Status 1 asks for the popup after every load, but artdialog shows it only the
                // first time.
                if (status == 1) {
                    artdialog();
                }
                isLoading = true;
            }
        });
        // SINGLE_COLUMN is set before loadUrl so that the first load already uses it.
        wb_buy_lesson.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (rid != null) {
             wb_buy_lesson.loadUrl(RetrofitManager.getInstance().getBaseUrl() + "c/v1/courses/" + rid);
            Log.e("url",RetrofitManager.getInstance().getBaseUrl() + "c/v1/courses/" + rid);
        } else if (msgNetClassId != null) {
            wb_buy_lesson.loadUrl(RetrofitManager.getInstance().getBaseUrl() + "c/v1/courses/" + msgNetClassId);
        } else if (mNetClassId != null) {
            wb_buy_lesson.loadUrl(RetrofitManager.getInstance().getBaseUrl() + "c/v1/courses/" + mNetClassId);
        } else if (advNetClassId != null) {
            wb_buy_lesson.loadUrl(RetrofitManager.getInstance().getBaseUrl() + "c/v1/courses/" + advNetClassId);
        }
    }

    /**
     * Countdown for limit statuses 2 and 3, ticking every 1000 ms through AdvancedDownTimer;
     * onFinish and onPause do nothing.
     */
    class DownCountTime extends AdvancedDownTimer {

        public DownCountTime(long mDownTimeInterval, long mTotalTime, long mRemainTime) {
            super(mDownTimeInterval, mTotalTime, mRemainTime);
        }

        @Override
        public void onTick(long millisUnFinished, int percent) {
            // Utils.formatTime gets the whole seconds left. Its result is split on ";" and parts 0
            // to 3 fill the day, hour, minute and second views, so it must yield at least four
            // parts with a whole number first.
            String dayTime = Utils.formatTime(millisUnFinished / 1000);
            String[] times = dayTime.split(";");
            dayTime2 = Integer.parseInt(times[0]);
            // With at least one whole day only the day count shows, and the clock views go
            // INVISIBLE, keeping their space. Below one day the day views go GONE and the h:m:s
            // values and colons are filled.
            if (dayTime2 >= 1) {
                lession_days_tv.setText(times[0]);
                lession_days_tv.setVisibility(View.VISIBLE);
                lession_day.setVisibility(View.VISIBLE);
                lession_seconds_tv.setVisibility(View.INVISIBLE);
                colon.setVisibility(View.INVISIBLE);
                lession_minutes_tv.setVisibility(View.INVISIBLE);
                colon2.setVisibility(View.INVISIBLE);
                lession_hours_tv.setVisibility(View.INVISIBLE);
            } else {
                lession_days_tv.setVisibility(View.GONE);
                lession_day.setVisibility(View.GONE);
                lession_hours_tv.setText(times[1]);
                lession_minutes_tv.setText(times[2]);
                lession_seconds_tv.setText(times[3]);
                colon.setVisibility(View.VISIBLE);
                colon2.setVisibility(View.VISIBLE);
                colon.setText(":");
                colon2.setText(":");
            }

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onPause() {
        }
    }

    @Override
    protected void onPause() {
        // Records the analytics page end. If a page has finished loading, the WebView reloads,
        // which runs onPageStarted again and shows the loading dialog.
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        if (isLoading) {
            wb_buy_lesson.reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads again when the activity returns from stopped, so the course page is fetched
        // fresh when the user comes back to it.
        if (isLoading) {
            wb_buy_lesson.reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed. It logs out of chat and, with toHome, calls MainTabActivity.newIntent,
        // then closes the dialogs, cancels the countdown and finishes. Any other key gets the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            logOut();
            if (mToHome) {
                MainTabActivity.newIntent(this);
            }
            dismissLoadingDialog();
            dismissartdialog();
            try {
                if (mDownCountTime != null)
                    mDownCountTime.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the pending detail and share requests so their callbacks cannot touch views
        // after destroy.
        RxUtils.unsubscribeIfNotNull(mCompositeSubscription);
        dismissLoadingDialog();
        dismissartdialog();
        try {
            if (mDownCountTime != null)
                mDownCountTime.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wb_buy_lesson != null) {
            // The WebView is emptied and removed from its parent before destroy, since Android
            // expects destroy to follow removal from the view system. The field is nulled once the
            // view is destroyed.
            wb_buy_lesson.removeAllViews();
            if (wb_buy_lesson.getParent() != null && wb_buy_lesson.getParent() instanceof ViewGroup) {
                ((ViewGroup) wb_buy_lesson.getParent()).removeView(wb_buy_lesson);
            }
            wb_buy_lesson.onPause();
            wb_buy_lesson.destroy();
            wb_buy_lesson = null;
        }
        finish();
    }

    /**
     * The remaining fragment hooks give container id 0 and no data, and ignore updates and click
     * events.
     */
    @Override
    protected int getFragmentContainerId(int clickId) {
        return 0;
    }

    @Override
    public Serializable getDataFromActivity(String tag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Object data) {

    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle bundle) {

    }
}
