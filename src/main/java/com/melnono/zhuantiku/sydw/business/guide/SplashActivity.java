/*
 * Splash screen that loads a saved advert config and handles an incoming view link, then asks for
 * storage permission before showing the splash. The permission callbacks lead to loadSplash. It
 * shows either a cached advert image after a one-second delay or a built-in background, then runs
 * a three-second countdown whose end calls redirectTo. redirectTo opens the guide, main or login
 * screen based on stored flags, and then finishes. Tapping the advert opens a screen chosen by the
 * config's target string, and tapping the skip label ends the countdown early. onDestroy stops the
 * countdown and any pending delayed load.
 */
package com.melnono.zhuantiku.sydw.business.guide;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.login.LoginByPasswordActivity;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.me.ActionDetailActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.AdvertiseConfig;
import com.melnono.zhuantiku.sydw.mvpmodel.AdvertiseItem;
import com.melnono.zhuantiku.sydw.utils.ActivityPermissionDispatcher;
import com.melnono.zhuantiku.sydw.utils.PathConfigure;
import com.melnono.zhuantiku.sydw.utils.PrefStore;
import com.melnono.zhuantiku.sydw.utils.SydwSpUtils;
import com.solnevik.netschoolcommonlib.base.ActivityStack;
import com.solnevik.netschoolcommonlib.listener.AdvancedDownTimer;
import com.solnevik.netschoolcommonlib.ui.AdvertiseActivity;
import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.utils.FileUtil;
import com.solnevik.netschoolcommonlib.utils.ImageLoadUtils;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.activity.AthleticHomeActivity;

import java.io.File;
import java.io.Serializable;

public class SplashActivity extends BaseActivity implements ActivityPermissionDispatcher.PermissionCallback, View.OnClickListener {

    private ImageView mImg_splash;
    private TextView mSplash_tv_jump;
    private RelativeLayout mSplash_bg;

    /**
     * Created in loadSplash. Until then it is null, which is why onDestroy checks it.
     */
    private DownCountTime mDownCountTime;
    /**
     * Null when no splash config JSON is stored. That makes loadSplash use the fallback background
     * and makes advert taps do nothing.
     */
    private AdvertiseConfig mConfig;
    /**
     * Set to true only when a cached advert image is found. It controls whether onTick rewrites
     * the skip label.
     */
    private boolean isShowPb = false;

    /**
     * Runs the one-second delayed advert load. onDestroy clears its queue so the runnable cannot
     * run after the activity is gone.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_splash;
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
    public Serializable getDataFromActivity(String tag) {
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
        super.onInitView();
        // If the main tab screen is already alive, this splash closes. finish() only schedules the
        // close, so the init steps below still run.
        Activity activity = ActivityStack.getInstance().getActivity(MainTabActivity.class);
        if (null != activity && !activity.isFinishing()) {
            finish();
        }

        initData();
        initView();
        initMethod();
    }

    /**
     * Parses the stored splash JSON into mConfig with Gson and resets two stored course-sorting
     * values. It then checks for a deep link, which may redirect at once.
     */
    private void initData() {
        String splashConfig = PrefStore.getSplashConfig();
        if (!TextUtils.isEmpty(splashConfig)) {
            AdvertiseConfig config = new Gson().fromJson(splashConfig, AdvertiseConfig.class);
            mConfig = config;
        }
        SydwSpUtils.setCommentMINE_PAIXU("全部课程");
        SydwSpUtils.setCommentMINE_PAIXUORIDER(0);
        uriSchemeStartActivity(this);


    }

    private void initView() {
        mImg_splash = (ImageView) findViewById(R.id.img_splash);
        mSplash_tv_jump = (TextView) findViewById(R.id.splash_tv_jump);
        mSplash_bg = (RelativeLayout) findViewById(R.id.rl_splash);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The callback is registered before the check so that the dispatcher's result reaches this
     * activity.
     */
    private void initMethod() {
        ActivityPermissionDispatcher.getInstance().setPermissionCallback(this);
        ActivityPermissionDispatcher.getInstance().checkedWithStorage(this);

        mImg_splash.setOnClickListener(this);
        mSplash_tv_jump.setOnClickListener(this);
    }

    /**
     * The countdown is built with a 100 ms interval and 3000 ms total and remaining time. Every
     * branch below starts it, so a redirect follows unless the countdown is cancelled first.
     */
    private void loadSplash() {


        mDownCountTime = new DownCountTime(100, 3000, 3000, mSplash_tv_jump);
        mDownCountTime.setStep(100);
        if (null != mConfig) {

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    isShowPb = true;
                    String fileName = mConfig.params.image;
                    String path = PathConfigure.getInstance(SplashActivity.this).getImgCachePath() + File.separator + "splash";
                    // The cached file name is the last path segment of the advert image. For
                    // example, "a/b/pic.png" is looked for as "<imgCache>/splash/pic.png".
                    String storeName = path + File.separator + fileName.substring(fileName.lastIndexOf(File.separator) + 1);
                    if (FileUtil.isFileExist(storeName)) {
                        File file = new File(storeName);
                        // This runs one second after posting, so the activity may already be
                        // finishing. In that case the image is not loaded.
                        if (!Method.isActivityFinished(SplashActivity.this)) {
                            ImageLoadUtils.loadFromFile(file, mImg_splash);
                        }
                    } else {

                        // With no cached image, the advert and skip label are hidden. The user
                        // then waits the full countdown on the plain layout.
                        mSplash_tv_jump.setVisibility(View.GONE);
                        mImg_splash.setVisibility(View.GONE);

                        isShowPb = false;
                    }

                    mDownCountTime.start();
                }
            }, 1000);
        } else {

            // Without a config, isShowPb stays false. The skip label text is therefore never
            // updated by onTick.
            mSplash_bg.setBackgroundResource(R.drawable.img_splash_ht);

            mDownCountTime.start();
        }
    }

    /**
     * Declared as an inner class so it can read isShowPb and call the activity's redirectTo when
     * time runs out.
     */
    class DownCountTime extends AdvancedDownTimer {

        TextView mJump;

        DownCountTime(long mDownTimeInterval, long mTotalTime, long mRemainTime, TextView jump) {
            super(mDownTimeInterval, mTotalTime, mRemainTime);
            mJump = jump;
        }

        @Override
        public void onTick(long millisUnFinished, int percent) {
            if (isShowPb) {
                // Integer division rounds the seconds up. For example, 2500 ms gives (3500)/1000 =
                // 3 and shows "3s 跳过", while 900 ms shows 1.
                mJump.setText((millisUnFinished + 1000) / 1000 + "s 跳过");
            }
        }

        @Override
        public void onFinish() {
            redirectTo();
        }

        @Override
        public void onPause() {

        }
    }

    /**
     * This records storage state 2. The explanatory dialog appears only while the stored
     * permission flag is 0. Setting the flag to 1 makes later launches go straight to loadSplash.
     * The dialog cannot be cancelled, so its button is the only way onward.
     */
    @Override
    public void onPermissionNeverAskAgain(int request) {
        PrefStore.setStorageState(2);

        if (0 == PrefStore.getPermissionStorageState()) {
            new AlertDialog.Builder(SplashActivity.this)
                    .setMessage("您拒绝了权限再次请求,导致此App会发生异常,为避免异常,您需要到设置里面允许此项权限")
                    .setTitle("温馨提示")
                    .setPositiveButton("好的,我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadSplash();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();

            PrefStore.setPermissionStorage(1);
        } else {
            loadSplash();
        }
    }

    @Override
    public void onPermissionDenied(int request) {

        // This records storage state 0, and the splash continues without the permission.
        PrefStore.setStorageState(0);

        ToastUtils.showShort("权限申请被拒绝");

        loadSplash();
    }

    @Override
    public void onPermissionSuccess(int request) {

        // This records storage state 1 before showing the splash.
        PrefStore.setStorageState(1);

        loadSplash();
    }

    /**
     * Cancel continues without the permission. OK requests it again with code 40961, and the
     * answer comes back through onRequestPermissionsResult.
     */
    @Override
    public void onPermissionExplain(int request) {
        new AlertDialog.Builder(SplashActivity.this)
                .setMessage("为了更好的为您服务,我需要此项权限,点击OK请求此项权限,点击cancel取消申请")
                .setTitle("温馨提示")
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadSplash();
                    }
                })
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                40961);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_splash:

                // An advert tap does nothing without both a config and its params.
                if (mConfig != null) {
                    AdvertiseItem param = mConfig.params;
                    if (param != null) {
                        switch (mConfig.target) {
                            // Both activity screens receive toHome=true in their own way. The web
                            // screen also gets type 2 plus the title and url.
                            case "ztk://h5/active":

                                Intent intent = new Intent(SplashActivity.this, ActionDetailActivity.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("activityTitle", param.title);
                                intent.putExtra("url", param.url);
                                intent.putExtra("toHome", true);
                                startActivity(intent);
                                break;
                            case "ztk://h5/simulate":

                                AdvertiseActivity.newInstance(this, param.url, "", param.title, true);
                                break;
                            case "ztk://course/detail":
                                Intent intent1 = new Intent(SplashActivity.this, BuyDetailsActivity.class);
                                intent1.putExtra("AdvNetClassId", param.rid + "");
                                intent1.putExtra("toHome", true);
                                startActivity(intent1);
                                break;
                            case "ztk://arena/home":
                                Intent intent2 = new Intent(SplashActivity.this, AthleticHomeActivity.class);
                                intent2.putExtra("toHome",true);
                                // The arena screen (library) can't open main on back: main opens under it.
                                startActivities(new Intent[]{new Intent(this, MainTabActivity.class), intent2});
                                break;
                            // An unknown target returns here. The countdown is not cancelled, so
                            // it still redirects later.
                            default:
                                return;
                        }
                        // The countdown is cancelled first so that its onFinish does not also call
                        // redirectTo after the chosen screen opens.
                        mDownCountTime.cancel();
                        finish();
                    }
                }

                break;

            case R.id.splash_tv_jump:
                // The countdown is cancelled before redirecting so that redirectTo runs once, not
                // again when the timer ends.
                mDownCountTime.cancel();
                redirectTo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // The timer may still be null if destroy happens before any permission callback reached
        // loadSplash.
        if (null != mDownCountTime) {
            mDownCountTime.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);

        // The dispatcher is a shared instance, so the callback is cleared to stop it reaching this
        // destroyed activity.
        ActivityPermissionDispatcher.getInstance().setPermissionCallback(null);
        super.onDestroy();
    }

    /**
     * A first run always goes to the guide. Otherwise the stored login state picks the main or
     * login screen. This can be reached from the countdown end, the skip label or a deep link.
     */
    private void redirectTo() {
        if (PrefStore.getGuideFirstRun()) {
            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
        } else {
            if (SpUtils.getLoginState()) {
                MainTabActivity.newIntent(this);
            } else {
                LoginByPasswordActivity.newIntent(SplashActivity.this);
            }
        }

        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher turns the grant results into one of the four permission callbacks above.
        ActivityPermissionDispatcher.getInstance().onRequestPermissionResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 解析跳转
     */
    public void uriSchemeStartActivity(Context context) {
        Intent intentValue = getIntent();
        String action = intentValue.getAction();
        // Only view intents that carry a URI are handled. A URI with a non-empty "type" parameter
        // is ignored here.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intentValue.getData();
            if (null != uri) {
                String type = uri.getQueryParameter("type");
                LogUtils.d(TAG, "uriSchemeStartActivity---=type=> " + type);
                if (TextUtils.isEmpty(type)) {

                    String rid = uri.getQueryParameter("rid");
                    String NetClassId = uri.getQueryParameter("NetClassId");
                    String Status = uri.getQueryParameter("Status");


                    LogUtils.d(TAG, "uriSchemeStartActivity----=rid=> " + rid + "=NetClassId=> " + NetClassId + "=Status=> " + Status);

                    // The ids are stored in MainTabActivity's static fields only when both rid and
                    // NetClassId are present. Status is copied as given, even if it is null.
                    if (!TextUtils.isEmpty(rid) && !TextUtils.isEmpty(NetClassId)) {
                        MainTabActivity.rid = rid;
                        MainTabActivity.NetClassId = NetClassId;
                        MainTabActivity.Status = Status;
                    }

                    // A deep link without a type redirects at once, before the permission check
                    // and countdown finish.
                    redirectTo();
                }

            }

        }
    }

}
