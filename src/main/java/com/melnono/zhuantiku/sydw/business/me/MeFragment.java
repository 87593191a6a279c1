/*
 * Builds the "me" tab. Most rows are looked up with findViewById, one is bound by ButterKnife, and
 * all of them feed a single click switch. The fragment also fetches the unread activity count,
 * which drives a red badge. Rows open other screens, toggle a setting, dial support after a
 * CALL_PHONE grant, or log the user out. Three screens are started for a result with codes 110,
 * 119 and 120, and onActivityResult refreshes the matching part of the page when they return. The
 * logout and badge requests share one CompositeSubscription that onDestroy unsubscribes.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.login.LoginByPasswordActivity;
import com.melnono.zhuantiku.sydw.business.me.collection.CollectionActivity;
import com.melnono.zhuantiku.sydw.business.me.error.ErrorActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.Logistics.LogisticsActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.lessonvideo.DownLoadManage;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.DissLessionActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.me.LogoutBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.UnReadActCountBean;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.melnono.zhuantiku.sydw.utils.RxUtils;
import com.melnono.zhuantiku.sydw.utils.SydwSpUtils;
import com.melnono.zhuantiku.sydw.utils.SydwUserInfoUtil;
import com.melnono.zhuantiku.sydw.view.CustomDialog;
import com.solnevik.netschoolcommonlib.base.ActivityStack;
import com.solnevik.netschoolcommonlib.ui.BaseFragment;
import com.solnevik.netschoolcommonlib.utils.CircleTransform;
import com.solnevik.netschoolcommonlib.utils.ImageLoadUtils;
import com.solnevik.netschoolcommonlib.utils.NetUtil;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.network.tcp.ConnectionKeeper;
import com.solnevik.netschoolexcerciselib.network.tcp.NettyClient;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 描述：我的
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * textview_number shows the name chosen by getNickname; text_exit starts the logout flow.
     */
    private TextView textview_number,text_exit;
    private RelativeLayout rl_account_info, rl_target_test, rl_scan, rl_record, rl_err, rl_collection,
            rl_live, rl_download, rl_management, rl_logistics, rl_dissLession, rl_about, rl_action_center, rl_service, rl_feedback;
    /**
     * Their backgrounds switch between open_icon and close_icon as liveFlag and downloadFlag
     * change.
     */
    private ImageView image_live, image_download;
    /**
     * Avatar view, loaded in initView and loaded again when account info returns with request code
     * 119.
     */
    private ImageView image123;
    private TextView textview_target_test;

    /**
     * Unread badge on the activity-center row; it starts hidden and only a successful loadData
     * with a positive count shows it.
     */
    private RelativeLayout rl_red_circle;
    private RelativeLayout rl_test_url;
    private static final String TAG = "MeFragment";

    /**
     * True means live reminders are off and close_icon is shown; the value lives only in this
     * field, so each new fragment starts at false.
     */
    private boolean liveFlag = false;
    /**
     * True means caching over 2G/3G/4G is off and the close icon is shown. It mirrors "isNetWork"
     * in the "proxy" preferences, which the download screens and ConnectionBroadcastReceiver read.
     */
    private boolean downloadFlag = true;
    /**
     * Holds the logout and badge subscriptions; it must exist before loadData runs, so initView
     * sets it up first.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Logout progress dialog, kept in a field so the subscriber callbacks can dismiss it.
     */
    private CustomDialog customDialog;
    private TextView tv_title_titlebar;
    /**
     * Created in initView from the host activity and used by telPermission.
     */
    private RxPermissions rxPermissions;

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_me;
    }

    /**
     * Filled by ButterKnife.bind in onInitView, so it is null until then and setListener must run
     * after the bind.
     */
    @BindView(R.id.rl_count)
    RelativeLayout rl_count;

    @Override
    protected void onInitView() {
        // Order matters: initView fills the findViewById fields and the subscription, bind then
        // fills rl_count, setListener needs both, and loadData adds to the subscription and writes
        // rl_red_circle.
        initView(rootView);
        ButterKnife.bind(this, rootView);
        setListener();
        loadData();

        rl_test_url.setVisibility(View.GONE);
    }

    private void setListener() {
        rl_account_info.setOnClickListener(this);
        rl_target_test.setOnClickListener(this);
        rl_scan.setOnClickListener(this);
        rl_record.setOnClickListener(this);
        rl_err.setOnClickListener(this);
        rl_collection.setOnClickListener(this);
        rl_count.setOnClickListener(this);
        rl_live.setOnClickListener(this);
        rl_download.setOnClickListener(this);
        rl_management.setOnClickListener(this);
        rl_logistics.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_action_center.setOnClickListener(this);
        rl_service.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        text_exit.setOnClickListener(this);
        rl_dissLession.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.rl_account_info:
                Intent accountIntent = new Intent(mActivity, AccountInfoActivity.class);
                startActivityForResult(accountIntent, 119);
                break;
            case R.id.rl_target_test:
                Intent targetIntent = new Intent(mActivity, ExamTargetAreaActivity.class);
                startActivityForResult(targetIntent, 120);
                break;
            case R.id.rl_scan:
                // Placeholder row: it only shows a toast.
                ToastUtils.showShort("敬请期待");
                break;
            case R.id.rl_record:
                RecordActivity.newInstance(mActivity);
                break;
            case R.id.rl_err:
                ErrorActivity.newInstance(mActivity);
                break;
            case R.id.rl_collection:
                CollectionActivity.newInstance(mActivity);
                break;
            case R.id.rl_count:
                QCountSettingActivity.newIntent(mActivity);
                break;
            case R.id.rl_live:
                // Going from false to true sets close_icon and toasts that reminders are off;
                // going from true to false does the reverse. Only the field and the icon change.
                if (liveFlag) {
                    liveFlag = false;
                    image_live.setBackgroundResource(R.mipmap.open_icon);
                    ToastUtils.showShort("开启直播提醒");
                } else {
                    liveFlag = true;
                    image_live.setBackgroundResource(R.mipmap.close_icon);
                    ToastUtils.showShort("关闭直播提醒");
                }
                break;
            case R.id.rl_download:
                // Flips downloadFlag and its icon. For example, true (close icon) becomes false,
                // shows open_icon and toasts that caching over mobile networks is on.
                if (!downloadFlag) {
                    downloadFlag = true;
                    image_download.setBackgroundResource(R.mipmap.close_icon);
                    ToastUtils.showShort("关闭2G/3G/4G环境缓存");
                } else {
                    downloadFlag = false;
                    image_download.setBackgroundResource(R.mipmap.open_icon);
                    ToastUtils.showShort("开启2G/3G/4G环境缓存");
                }
                // Stores the inverse, so in that example isNetWork becomes true; initView reads it
                // back with the same inversion.
                mActivity.getSharedPreferences("proxy", Context.MODE_PRIVATE).edit()
                        .putBoolean("isNetWork", !downloadFlag).apply();
                break;
            case R.id.rl_management:
                startActivity(new Intent(getActivity(), DownLoadManage.class));
                break;
            case R.id.rl_dissLession:
                startActivity(new Intent(getActivity(), DissLessionActivity.class));
                break;
            case R.id.rl_logistics:
                Intent intent = new Intent(getActivity(), LogisticsActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_about:
                AboutActivity.newInstance(mActivity);
                break;
            case R.id.rl_action_center:
                Intent actionIntent = new Intent(mActivity, ActionCenterActivity.class);
                startActivityForResult(actionIntent, 110);
                break;
            case R.id.rl_service:
                showSercive();
                break;
            case R.id.rl_feedback:
                FeedbackActivity.newInstance(mActivity);
                break;
            case R.id.rl_test_url:
                TestActivity.newInstance(mActivity);
                break;
            case R.id.text_exit:
                userExitAccount();
                break;

            default:
                break;
        }
    }

    /**
     * The progress dialog is shown before the network check; when offline it is dismissed at once
     * and no request is made.
     */
    private void userExitAccount() {
        customDialog = new CustomDialog(mActivity, R.layout.dialog_feedback_commit);
        TextView tv_notify_message = (TextView) customDialog.mContentView.findViewById(R.id.tv_notify_message);
        tv_notify_message.setText("账户退出中...");
        customDialog.show();
        if (!NetUtil.isConnected()) {
            customDialog.dismiss();
            ToastUtils.showShort("无网络，请检查网络连接");
        }else {
            // The TCP connection is cleared and closed before the HTTP logout call, so it stays
            // closed even if that call fails.
            ConnectionKeeper.clear();
            NettyClient.getInstance().close();
            Subscription exitSubscription = ServiceProvider.getHttpService()
                    .userExitAccount()

                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LogoutBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            customDialog.dismiss();
                            // Transport errors also dismiss the dialog so it does not stay on
                            // screen.
                            ToastUtils.showShort("账户退出失败");
                        }

                        @Override
                        public void onNext(LogoutBean logoutBean) {
                            // The dialog is dismissed for every response. Only code 1000000 clears
                            // the session; code 1110002 gets its own session-expired toast, and
                            // any other code reports failure.
                            customDialog.dismiss();
                            int code = logoutBean.getCode();
                            if (code == 1000000) {
                                userExitSuccess();
                                ToastUtils.showShort("账户退出成功");
                            } else if (code == 1110002) {
                                ToastUtils.showShort("用户会话过期");
                            } else {
                                ToastUtils.showShort("账户退出失败");
                            }
                        }
                    });
            // Tracked so onDestroy can cancel the call if the fragment is destroyed before the
            // reply arrives.
            compositeSubscription.add(exitSubscription);
        }
    }

    /**
     * Wipes the stored user info, launches the password login screen, then finishes every activity
     * tracked by ActivityStack.
     */
    private void userExitSuccess() {

        SydwUserInfoUtil.clearUserInfo();
        LoginByPasswordActivity.newIntent(mActivity);
        ActivityStack.getInstance().finishAllActivity();
    }

    private void showSercive() {
        // Type 0 makes SerciveDialog write the first of its two fixed number texts into its tv_tel
        // label.
        final SerciveDialog serciveDialog = new SerciveDialog(mActivity, R.layout.dialog_me_sevice, 0);
        TextView text_ok = (TextView) serciveDialog.mContentView.findViewById(R.id.text_ok);
        TextView text_cancel = (TextView) serciveDialog.mContentView.findViewById(R.id.text_cancel);
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serciveDialog.dismiss();
            }
        });
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission request is asynchronous, so the dialog closes right away and the
                // call, if granted, starts later inside telPermission.
                telPermission();
                serciveDialog.dismiss();
            }
        });
        serciveDialog.show();
    }

    private void telPermission() {
        // RxPermissions emits true once CALL_PHONE is granted. ACTION_CALL places the call
        // directly instead of opening the dialer, which is why the grant is required.
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("获取打电话权限失败");
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                            startActivity(intent);
                        } else {
                            // False means the permission was denied, so only a toast is shown.
                            ToastUtils.showShort("没有打电话权限");
                        }
                    }
                });
    }

    private void initView(View view) {
        // Must run before loadData, which adds its subscription here.
        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);
        rxPermissions = new RxPermissions(mActivity);
        tv_title_titlebar = (TextView) view.findViewById(R.id.tv_title_titlebar);
        rl_account_info = (RelativeLayout) view.findViewById(R.id.rl_account_info);
        //用户头像
        image123 = (ImageView) view.findViewById(R.id.image123);
        // The avatar URL comes from saved preferences; onActivityResult repeats this call for code
        // 119.
        ImageLoadUtils.load(mActivity, SpUtils.getAvatar(), image123, R.mipmap.image11, R.mipmap.image11, new CircleTransform(mActivity));

        textview_number = (TextView) view.findViewById(R.id.textview_number);
        // The nickname text is set again when account info returns.
        textview_number.setText(getNickname());
        rl_target_test = (RelativeLayout) view.findViewById(R.id.rl_target_test);
        textview_target_test = (TextView) view.findViewById(R.id.textview_target_test);
        // The target-area text comes from SydwSpUtils and is refreshed when request 120 returns.
        textview_target_test.setText(getSelectCity());
        rl_scan = (RelativeLayout) view.findViewById(R.id.rl_scan);
        rl_record = (RelativeLayout) view.findViewById(R.id.rl_record);
        rl_err = (RelativeLayout) view.findViewById(R.id.rl_err);
        rl_collection = (RelativeLayout) view.findViewById(R.id.rl_collection);
        rl_live = (RelativeLayout) view.findViewById(R.id.rl_live);
        image_live = (ImageView) view.findViewById(R.id.image_live);
        rl_download = (RelativeLayout) view.findViewById(R.id.rl_download);
        image_download = (ImageView) view.findViewById(R.id.image_download);
        // Read inverted: a missing key gives isNetWork false, so downloadFlag is true and the
        // close icon from the layout is kept.
        downloadFlag = !mActivity.getSharedPreferences("proxy", Context.MODE_PRIVATE).getBoolean("isNetWork", false);
        if (!downloadFlag) {
            // 布局给的是关着的图标；设置里开着 2G/3G/4G 缓存时换成开着的
            image_download.setBackgroundResource(R.mipmap.open_icon);
        }
        rl_management = (RelativeLayout) view.findViewById(R.id.rl_management);
        rl_logistics = (RelativeLayout) view.findViewById(R.id.rl_logistics);
        rl_about = (RelativeLayout) view.findViewById(R.id.rl_about);
        rl_action_center = (RelativeLayout) view.findViewById(R.id.rl_action_center);
        rl_red_circle = (RelativeLayout) view.findViewById(R.id.rl_red_circle);
        // Stays hidden until loadData confirms at least one unread activity.
        rl_red_circle.setVisibility(View.INVISIBLE);
        rl_service = (RelativeLayout) view.findViewById(R.id.rl_service);
        rl_feedback = (RelativeLayout) view.findViewById(R.id.rl_feedback);
        text_exit = (TextView) view.findViewById(R.id.text_exit);
        rl_test_url = (RelativeLayout) view.findViewById(R.id.rl_test_url);
        rl_dissLession= (RelativeLayout) view.findViewById(R.id.rl_dissLession);

    }

    /**
     * Shows the badge only when the code is 1000000, data is present and the unread count is above
     * zero. For example, a count of 3 shows it, while a count of 0, another code or a network
     * error hides it.
     */
    private void loadData() {
        Subscription subscription = ServiceProvider.getHttpService()
                .getActionRedInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UnReadActCountBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        rl_red_circle.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onNext(UnReadActCountBean unReadActCountBean) {
                        int code = unReadActCountBean.getCode();
                        UnReadActCountBean.UnReadActNum data = unReadActCountBean.getData();
                        if (code == 1000000) {
                            if (data != null && data.getUnreadActCount() > 0) {
                                rl_red_circle.setVisibility(View.VISIBLE);
                            } else {
                                rl_red_circle.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            rl_red_circle.setVisibility(View.INVISIBLE);
                        }

                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending logout or badge request, so its callbacks do not touch the views of
        // a destroyed fragment.
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回更新目标区域数据
        if (requestCode == 120) {
            Log.i("devtag", "requestCode == 120");
            textview_target_test.setText(getSelectCity());
        }
        //账号信息
        else if (requestCode == 119) {
            textview_number.setText(getNickname());
            ImageLoadUtils.load(mActivity, SpUtils.getAvatar(), image123, R.mipmap.image11, R.mipmap.image11, new CircleTransform(mActivity));

        }
        //活动中心
        else if (requestCode == 110) {
            // Returning from the activity center hides the badge without fetching the count again.
            rl_red_circle.setVisibility(View.INVISIBLE);
        }
    }

    private String getSelectCity() {
        return SydwSpUtils.getUserCity();
    }

    /**
     * Fallback order is nickname, then mobile, uname and email, else "". TextUtils.isEmpty treats
     * null as empty, so an empty nickname and mobile with uname "abc" gives "abc".
     */
    private String getNickname() {
        String nickname = SpUtils.getNick();
        String mobile = SpUtils.getMobile();
        String uname = SpUtils.getUname();
        String email = SpUtils.getEmail();
        if (TextUtils.isEmpty(nickname)) {
            if (!TextUtils.isEmpty(mobile)) {
                nickname = mobile;
            } else if (!TextUtils.isEmpty(uname)) {
                nickname = uname;
            } else if (!TextUtils.isEmpty(email)) {
                nickname = email;
            } else {
                nickname = "";
            }
        }
        return nickname;
    }

    /**
     * Takes no arguments, because the fragment reads everything it shows from preferences.
     */
    public static MeFragment newInstance() {
        return new MeFragment();
    }
}
