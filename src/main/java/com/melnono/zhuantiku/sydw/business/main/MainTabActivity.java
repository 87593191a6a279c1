/*
 * Hosts three bottom tabs (practice, lessons, me) in a fragment tab host, and runs the app-level
 * startup chores around them: update checks, a rating prompt, splash and home advertisement
 * caching, chat SDK setup and promotion jumps. Update state goes from the checkUpdate response
 * into preferences. A local "Update_Info_valid" broadcast, onPostCreate and onStart then all lead
 * to dealUpdate, which picks a forced download, an optional update dialog or the rating dialog.
 * The dialogs share the flags isShowUpdateDlg and hasComment, which are saved and restored
 * together with the selected tab. A downloaded APK is handed to the installer only when its
 * package name and signing certificates match the installed app.
 */
package com.melnono.zhuantiku.sydw.business.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.xiaoneng.chatcore.XNSDKCore;
import cn.xiaoneng.uiapi.Ntalker;

import com.google.gson.Gson;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.lessons.LessonFragment;
import com.melnono.zhuantiku.sydw.business.lessons.view.PopupBar;
import com.melnono.zhuantiku.sydw.business.me.ActionDetailActivity;
import com.melnono.zhuantiku.sydw.business.me.FeedbackActivity;
import com.melnono.zhuantiku.sydw.business.me.MeFragment;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.xiaonengsdk.XiaoNengHomeActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.AdvertiseConfig;
import com.melnono.zhuantiku.sydw.mvpmodel.AdvertiseItem;
import com.melnono.zhuantiku.sydw.mvpmodel.CommentResult;
import com.melnono.zhuantiku.sydw.mvpmodel.UpdateInfoBean;
import com.melnono.zhuantiku.sydw.network.DataController;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.melnono.zhuantiku.sydw.utils.PathConfigure;
import com.melnono.zhuantiku.sydw.utils.PrefStore;
import com.melnono.zhuantiku.sydw.utils.SydwSpUtils;
import com.melnono.zhuantiku.sydw.view.CustomDialog;
import com.solnevik.netschoolcommonlib.base.UniApplicationContext;
import com.solnevik.netschoolcommonlib.customview.CustomConfirmDialog;
import com.solnevik.netschoolcommonlib.customview.CustomProgressDialog;
import com.solnevik.netschoolcommonlib.listener.OnFileDownloadListener;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.ui.AdvertiseActivity;
import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.ui.BaseFragment;
import com.solnevik.netschoolcommonlib.ui.StateFragmentTabHost;
import com.solnevik.netschoolcommonlib.utils.AppUtils;
import com.solnevik.netschoolcommonlib.utils.DialogUtils;
import com.solnevik.netschoolcommonlib.utils.DownloadBaseInfo;
import com.solnevik.netschoolcommonlib.utils.DownloadManager;
import com.solnevik.netschoolcommonlib.utils.FileDownloader;
import com.solnevik.netschoolcommonlib.utils.FileUtil;
import com.solnevik.netschoolcommonlib.utils.ImageLoadUtils;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.activity.AthleticHomeActivity;
import com.solnevik.netschoolexcerciselib.event.MessageEvent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功能描述：底部栏具体实现
 */

public class MainTabActivity extends BaseActivity
        implements TabHost.OnTabChangeListener {

    /**
     * Process-wide promotion target, read by uriSchemeStartActivity on each onStart. Nothing in
     * this class assigns these except the reset to null after a successful jump.
     */
    public static String NetClassId, rid, Status;
    /**
     * Tip image that onInitView hides and that hides itself again when tapped; nothing in this
     * class makes it visible.
     */
    @BindView(R.id.image_arena_tips)
    ImageView imgArenaTips;

    /**
     * Holds the three tab indicators and swaps the fragment shown in R.id.main_tab_real_content.
     */
    @BindView(android.R.id.tabhost)
    StateFragmentTabHost mTabHost;
    /**
     * Overlay toggled by changeTabCover; while visible, a tap on it closes the popup bar's menu.
     */
    @BindView(R.id.view_cover)
    View mCover;
    /**
     * Index i of this list, tabNames and tabIcons describe the same tab, so all three must keep
     * the same length (three here) and the same order.
     */
    private final List<BaseFragment> fragmentList = new ArrayList<>();
    private final String[] tabNames = new String[]{"练习", "听课", "我的"};
    private final int[] tabIcons = new int[]{R.drawable.main_tab_icon_one_selector,
            R.drawable.main_tab_icon_two_selector, R.drawable.main_tab_icon_three_selector};

    /**
     * Selected tab index. It starts at 0, is taken from the launch intent's "request_index", is
     * kept current by onTabChanged and is saved across recreation.
     */
    private int currentIndex;
    private BroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private CustomConfirmDialog mUpdateDialog;
    //弹窗
    private CustomProgressDialog updateProgressDialog;
    private CustomDialog teaseDialog;
    private CustomDialog mCommentResult;
    /**
     * Set once the optional update dialog has been shown, so later dealUpdate calls fall through
     * to the rating dialog instead of opening it again.
     */
    private boolean isShowUpdateDlg = false;
    /**
     * Becomes true after the market page was opened from the rating dialog. onStart then fetches a
     * lesson name and shows the comment result dialog, which clears the flag.
     */
    private boolean hasComment = false;

    private Gson mGson = new Gson();

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_main_tab_layout;
    }

    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // Binding must happen before mTabHost, mCover or imgArenaTips are used below.
        ButterKnife.bind(this);

        // setup must run before any tab is added; fragments are placed into main_tab_real_content
        // through the support fragment manager.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.main_tab_real_content);
        mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        fragmentList.add(HomeFragment.newInstance());
        fragmentList.add(LessonFragment.newInstance());
        fragmentList.add(MeFragment.newInstance());
        initTabs();
        // Falls back to the current value, 0 on a fresh start, when the intent has no
        // "request_index"; both newIntent overloads always set it.
        currentIndex = getIntent().getIntExtra("request_index", currentIndex);
        mTabHost.setCurrentTab(currentIndex);
        // Attached after the initial setCurrentTab, so that first selection does not pass through
        // onTabChanged.
        mTabHost.setOnTabChangedListener(this);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("Update_Info_valid");
        // Receives the broadcast sent from onLoadData once fresh update settings are stored, and
        // reruns dealUpdate so the prompt reflects them even when onStart already ran with older
        // values.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                if ("Update_Info_valid".equals(intent.getAction())) {
                    dealUpdate();
                }
            }
        };
        // Registered with the local broadcast manager, so only broadcasts sent inside this process
        // arrive; onDestroy unregisters it.
        localBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
        imgArenaTips.setVisibility(View.GONE);
        imgArenaTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgArenaTips.setVisibility(View.GONE);
            }
        });

        // A return of 0 is logged as success for this call and for initSDK below; any other value
        // is only logged with its code.
        int i = Ntalker.getInstance().enableDebug(true);//设置是否开启调试模式
        if(i==0){
            Log.e("enableDebug","执行成功");
        }else {
            Log.e("enableDebug","执行失败，错误码:"+i);
        }

        // Asks for phone state, audio recording and external storage through the SDK with request
        // code 200; no permission result is handled in this class.
        String[] permissions = {Manifest.permission.READ_PHONE_STATE,Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Ntalker.getInstance().getPermissions(this,200,permissions);
        int code = Ntalker.getInstance().initSDK(getApplicationContext(), XiaoNengHomeActivity.siteid, XiaoNengHomeActivity.sdkkey);//初始化云商服SDK
        if(code==0){
            Log.e("initSDK","初始化SDK成功");
        }else {
            Log.e("initSDK","初始化SDK失败，错误码:"+code);
        }
        // Passes 5 as the SDK's unread-message receive time; the unit is the SDK's.
        XNSDKCore.getInstance().setReceiveUnReadMsgTime(5);
    }

    /**
     * Rebuilds all tab specs from fragmentList. clearAllTabs runs first so a second call does not
     * add duplicates; then each fragment gets one inflated indicator with the icon and title at
     * the same index.
     */
    private void initTabs() {
        int counter = 0;
        mTabHost.clearAllTabs();
        for (BaseFragment baseFragment : fragmentList) {
            // The tab name also serves as the tab tag, which is the id later passed to
            // onTabChanged.
            TabHost.TabSpec spec = mTabHost.newTabSpec(tabNames[counter]);
            View tabIndicator = mLayoutInflater.inflate(R.layout.view_tab_main_indicator,
                    null);
            ImageView tabIcon = (ImageView) tabIndicator.findViewById(R.id.tab_icon);
            tabIcon.setImageResource(tabIcons[counter]);
            TextView tabTitle = (TextView) tabIndicator.findViewById(R.id.tab_title);
            tabTitle.setText(tabNames[counter]);
            spec.setIndicator(tabIndicator);
            // Returns an empty placeholder view; the visible content is the fragment the host
            // builds from the class given to addTab.
            spec.setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String s) {
                    return new View(MainTabActivity.this);
                }
            });
            // Only the fragment's class goes to the host, with an empty Bundle as its arguments;
            // the instances in fragmentList serve here only as a list of classes.
            mTabHost.addTab(spec, baseFragment.getClass(), new Bundle());
            counter++;
        }
    }

    /**
     * Starts three independent requests: the update check, the splash image cache refresh and the
     * home advertisement dialog. None of them waits for another.
     */
    @Override
    protected void onLoadData() {
        super.onLoadData();
        // 检查更新：按回答写好更新设置，再发 Update_Info_valid 交给 dealUpdate
        ServiceProvider.checkUpdate(compositeSubscription, new NetResponse() {
            @Override
            public void onSuccess(BaseResponseModel model) {
                // Stores the update flag, level, message, download url and comment status before
                // broadcasting, because dealUpdate and updateApp read preferences rather than this
                // response.
                UpdateInfoBean.UpdateData data = (UpdateInfoBean.UpdateData) model.data;
                SpUtils.setUpdateFlag(data.appVersionBean.update);
                SpUtils.setUpdateLevelFlag(data.appVersionBean.level);
                SpUtils.setUpdateMessage(data.appVersionBean.message);
                SpUtils.setUpdateUrl(data.appVersionBean.full);
                SydwSpUtils.setUpdateCommentStatus(data.commentStatus);
                localBroadcastManager.sendBroadcast(new Intent("Update_Info_valid"));
            }
        });
        // The map step runs on an io thread, so the file deletions and download inside it stay off
        // the main thread; only its Boolean result comes back to the main thread.
        DataController.getInstance().getSplashConfig()
                .map(new Func1<BaseListResponseModel<AdvertiseConfig>, Boolean>() {
                    @Override
                    public Boolean call(BaseListResponseModel<AdvertiseConfig> splashConfigBaseResponseModel) {
                        Gson gson = new Gson();
                        LogUtils.e(gson.toJson(splashConfigBaseResponseModel));
                        boolean dealResult = false;
                        // Every cached splash image lives in this single "splash" folder, so
                        // clearing the folder drops all earlier images.
                        String splashSaveDir = PathConfigure.getInstance(MainTabActivity.this).getImgCachePath()
                                + File.separator + "splash";
                        // Any code other than 1000000, or an empty list, clears the folder and
                        // leaves dealResult false; onNext then clears the stored splash config.
                        if (splashConfigBaseResponseModel.code == 1000000) {
                            AdvertiseConfig splashPrefConfig = null;
                            String splashCacheConfig = PrefStore.getSplashConfig();
                            List<AdvertiseConfig> splashDynamicConfigList = splashConfigBaseResponseModel.data;
                            if (splashDynamicConfigList != null && splashDynamicConfigList.size() > 0) {
                                AdvertiseConfig splashDynamicConfig = splashDynamicConfigList.get(0);
                                AdvertiseItem splashItem = splashDynamicConfig.params;
                                // An empty stored string means nothing is cached yet.
                                // splashPrefConfig then stays null, which forces a download below.
                                if (!TextUtils.isEmpty(splashCacheConfig)) {
                                    splashPrefConfig = mGson.fromJson(splashCacheConfig, AdvertiseConfig.class);
                                }
                                String splashUrl = splashItem.image;
                                // The file name is the image path's last segment after
                                // File.separator. For example, an image path ending
                                // "img/ad/spring.png" is saved as splash/spring.png.
                                String losalPath = splashSaveDir + File.separator + splashUrl.substring(splashUrl.lastIndexOf(File.separator) + 1);
                                // Does nothing when a config is stored, its file exists and the
                                // ids match. Any mismatch, such as stored id 7 against new id 8,
                                // wipes the folder, downloads the new image and stores the new
                                // config as JSON.
                                if (splashPrefConfig != null && FileUtil.isFileExist(losalPath) && splashItem.id == splashPrefConfig.params.id) {
                                } else {
                                    FileUtil.clearFileWithPath(new File(splashSaveDir));
                                    FileDownloader.download(splashItem.image, losalPath);
                                    PrefStore.setSplashConfig(mGson.toJson(splashDynamicConfig));
                                }
                                // True whenever the server returned an item, whether or not a
                                // download was needed.
                                dealResult = true;
                            } else {
                                FileUtil.clearFileWithPath(new File(splashSaveDir));
                            }
                        } else {
                            FileUtil.clearFileWithPath(new File(splashSaveDir));
                        }
                        return dealResult;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean dealResult) {
                        // False only for a non-success code or an empty list; a thrown error goes
                        // to onError instead and keeps the stored config.
                        if (!dealResult) {
                            PrefStore.clearSplashConfig();
                        }
                    }
                });

        // Shows the home advertisement dialog at most once per advertisement id. An error, an
        // empty list or an already-seen id posts MessageEvent(100000) at once; a code other than
        // 1000000 posts nothing.
        DataController.getInstance().getAdvertise().
                observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseListResponseModel<AdvertiseConfig>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new MessageEvent(100000));
                    }

                    @Override
                    public void onNext(BaseListResponseModel<AdvertiseConfig> advertise) {
                        if (advertise.code == 1000000) {
                            if (advertise.data != null && advertise.data.size() > 0) {
                                final AdvertiseConfig config = advertise.data.get(0);
                                // The id stored when the previous advertisement dialog was
                                // dismissed; an equal id means this advertisement was already
                                // shown.
                                int advId = PrefStore.getAdvertiseHomeId();
                                // Kept in a field so the dismiss listener can store it.
                                mAdverId = config.params.id;
                                if (advId == mAdverId) {
                                    EventBus.getDefault().post(new MessageEvent(100000));
                                } else {
                                    // Built fresh each time, with its image loaded from
                                    // config.params.image.
                                    final CustomDialog advDialog = new CustomDialog(MainTabActivity.this, R.layout.home_advertise);
                                    ImageView main_rl_adv_bg = (ImageView) advDialog.findViewById(R.id.main_img_adv_bg);
                                    Button main_bt_click = (Button) advDialog.findViewById(R.id.main_bt_click);
                                    ImageView main_img_close = (ImageView) advDialog.findViewById(R.id.main_img_close);
                                    ImageLoadUtils.load(MainTabActivity.this, config.params.image, main_rl_adv_bg);
                                    main_img_close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            advDialog.dismiss();
                                        }
                                    });
                                    // Dismisses first, which posts the event and records the id.
                                    // It then routes by config.target; an unknown target or null
                                    // params only closes the dialog.
                                    main_bt_click.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            advDialog.dismiss();
                                            final AdvertiseItem item = config.params;
                                            if (item != null) {
                                                switch (config.target) {
                                                    case "ztk://h5/simulate":
                                                        AdvertiseActivity.newInstance(MainTabActivity.this, item.url, "", item.title, false);
                                                        break;
                                                    case "ztk://h5/active":
                                                        Intent intentTarget = new Intent(MainTabActivity.this, ActionDetailActivity.class);
                                                        intentTarget.putExtra("type", 2);
                                                        intentTarget.putExtra("activityTitle", item.title);
                                                        intentTarget.putExtra("url", item.url);
                                                        startActivity(intentTarget);
                                                        break;
                                                    case "ztk://arena/home":
                                                        Intent intentArena = new Intent(MainTabActivity.this, AthleticHomeActivity.class);
                                                        startActivity(intentArena);
                                                        break;
                                                    case "ztk://course/detail":
                                                        Intent intentCourse2 = new Intent(MainTabActivity.this, BuyDetailsActivity.class);
                                                        // rid is concatenated with an empty string, so the
                                                        // extra is always passed as a String.
                                                        intentCourse2.putExtra("AdvNetClassId", item.rid + "");
                                                        startActivity(intentCourse2);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }

                                        }
                                    });
                                    // Fires after either the close button or the action button, so
                                    // either way the id is remembered and this advertisement will
                                    // not be shown again.
                                    advDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            EventBus.getDefault().post(new MessageEvent(100000));
                                            PrefStore.setAdvertiseHomeId(mAdverId);
                                        }
                                    });
                                    advDialog.show();
                                }
                            } else
                                EventBus.getDefault().post(new MessageEvent(100000));
                        }
                    }
                });
    }

    /**
     * These keys must match the ones read in onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("current_index", currentIndex);
        outState.putBoolean("is_show_update", isShowUpdateDlg);
        outState.putBoolean("has_comment", hasComment);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Missing keys read as 0 and false, the same values a fresh start has.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("current_index");
            isShowUpdateDlg = savedInstanceState.getBoolean("is_show_update");
            hasComment = savedInstanceState.getBoolean("has_comment");
        }
        // This re-selects the restored tab. onInitView has already selected the index requested
        // by the launch intent.
        mTabHost.setCurrentTab(currentIndex);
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
    public void updateDataFromFragment(String tag, Object result) {

    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle args) {

    }

    /**
     * Marks the current tab's icon and title as selected and clears the others so their selector
     * drawables switch, and records the index for saving. tabId is unused; the position comes from
     * the host.
     */
    @Override
    public void onTabChanged(String tabId) {
        int count = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < count; i++) {
            View currentView = mTabHost.getTabWidget().getChildAt(i);
            if (i == mTabHost.getCurrentTab()) {
                currentView.findViewById(R.id.tab_icon).setSelected(true);
                currentView.findViewById(R.id.tab_title).setSelected(true);
                currentIndex = i;
            } else {
                currentView.findViewById(R.id.tab_icon).setSelected(false);
                currentView.findViewById(R.id.tab_title).setSelected(false);
            }
        }
    }

    /**
     * dealUpdate runs here after creation and again from onStart; isShowUpdateDlg limits the
     * optional update dialog to one appearance.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 更新提示框
        dealUpdate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 更新提示框
        dealUpdate();

        // Checks only after the market page was opened, comparing the milliseconds since the
        // market time saved in shareAppShop against 5.
        if (hasComment && System.currentTimeMillis() - SpUtils.getMarketTime() > 5) {
            ServiceProvider.getCommentLesson(new NetResponse() {
                @Override
                public void onSuccess(BaseResponseModel model) {
                    CommentResult data = (CommentResult) model.data;
                    showCommentResult(data.courseName);
                }
            });
        }

        // Runs on every start, so a promotion target set while this screen was in the background
        // still opens.
        uriSchemeStartActivity(this);

    }

    /**
     * Chooses the prompt from stored values. No update flag, or the optional dialog already shown,
     * leads to the rating dialog; level 2 starts the download at once; any other level shows the
     * optional dialog. Example: flag true, level 1, not yet shown sets isShowUpdateDlg and shows
     * the dialog, so the next call from onStart or the broadcast goes to showTeaseDialog.
     */
    private void dealUpdate() {
        if (isShowUpdateDlg || !SydwSpUtils.getUpdateFlag()) {
            showTeaseDialog();
            return;
        }
        if (SydwSpUtils.getUpdateLevelFlag() == 2) {
            updateApp();
        } else {
            if(!isShowUpdateDlg){
                isShowUpdateDlg = true;
                showUpdateDlg();
            }
        }
    }

    /**
     * Sets the stored comment status to 0 first, so showTeaseDialog stops prompting. While the
     * update dialog is showing it returns before clearing hasComment, so the next onStart requests
     * again.
     */
    private void showCommentResult(String lesson) {
        SydwSpUtils.setUpdateCommentStatus(0);
        if (mCommentResult == null) {
            mCommentResult = new CustomDialog(this, R.layout.dialog_comment_result);
            TextView textView = (TextView) mCommentResult.findViewById(R.id.dialog_tv_comment_lesson);
            textView.setText(lesson);
            mCommentResult.findViewById(R.id.dialog_img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCommentResult != null) {
                        mCommentResult.dismiss();
                    }
                }
            });
        }
        // 避免批量升级提示框同时弹出
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            return;
        }
        if (!mCommentResult.isShowing()) {
            mCommentResult.show();
        }
        // Cleared only once the dialog is shown or already showing, which ends the request in
        // onStart.
        hasComment = false;
    }

    /**
     * Built once and reused, so the message is read from preferences only on first creation.
     * "Later" moves on to the rating dialog and "update now" starts updateApp.
     */
    private void showUpdateDlg() {
        if (mUpdateDialog == null) {
            mUpdateDialog = DialogUtils.createUpdateDialog(this,
                    "发现新版本", SydwSpUtils.getUpdateMessage());
            mUpdateDialog.setNegativeButton("稍后再说", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 校验好评
                    showTeaseDialog();
                }
            });
            mUpdateDialog.setPositiveColor(getResources().getColor(R.color.green001));
            mUpdateDialog.setPositiveButton("立即更新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateApp();
                }
            });
        }
        if (!mUpdateDialog.isShowing()) {
            mUpdateDialog.show();
        }
    }

    //评价弹出框
    private void showTeaseDialog() {
        // Prompts only when the stored comment status is 1, the counter is above 4 and the user
        // has not opted out. Example: counter 4 shows nothing and becomes 5, and the next call
        // shows the dialog. "Don't show" sets comment status false, so later calls return before
        // counting. The click listeners are set again on every call on the same dialog.
        if (SydwSpUtils.getUpdateCommentStatus() == 1) {
            if (SpUtils.getAppLaunchNumber() > 4) {
                if (!SpUtils.getCommentStatus()) {
                    return;
                }
                if (teaseDialog == null) {
                    teaseDialog = new CustomDialog(this,R.layout.dialog_tease);

                }
                TextView text_tease_good = (TextView) teaseDialog.findViewById(R.id.text_tease_good);
                TextView text_not_look = (TextView) teaseDialog.findViewById(R.id.text_not_look);
                TextView text_tease_bad = (TextView) teaseDialog.findViewById(R.id.text_tease_bad);
                text_tease_good.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        teaseDialog.dismiss();
                        shareAppShop();
                    }
                });
                text_not_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SpUtils.setCommentStatus(false);
                        teaseDialog.dismiss();
                    }
                });
                text_tease_bad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        teaseDialog.dismiss();
                        FeedbackActivity.newInstance(MainTabActivity.this);
                    }
                });
                if (!teaseDialog.isShowing())
                    teaseDialog.show();
            }
            // Reached on every call with comment status 1 unless the opt-out return above was
            // taken.
            SpUtils.setAppLaunchNumber(SpUtils.getAppLaunchNumber() + 1);
        }
    }

    /**
     * Downloads the APK from the stored update url to the fixed Update.apk path behind a progress
     * dialog. Each download callback posts its UI work through Method.runOnUiThread.
     */
    private void updateApp() {
        DownloadBaseInfo info = new DownloadBaseInfo(SydwSpUtils.getUpdateUrl());
        final String filePath = FileUtil.getDownloadFilePath("solnevik",
                "Update.apk");
        if (updateProgressDialog == null) {
            updateProgressDialog = new CustomProgressDialog(this);
        }
        // Non-cancelable, so the dialog cannot be dismissed by the user while the download runs.
        updateProgressDialog.setCancelable(false);
        updateProgressDialog.show();
        DownloadManager.getInstance().addDownloadTask(info, filePath, new OnFileDownloadListener() {
            @Override
            public void onStart(DownloadBaseInfo baseInfo) {
            }

            @Override
            public void onProgress(DownloadBaseInfo baseInfo, final int percent, final int byteCount, final int totalCount) {
                Method.runOnUiThread(MainTabActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        // Progress is counted in bytes: setMax(totalCount) and
                        // setProgress(byteCount), so 3,000,000 of 10,000,000 bytes fills three
                        // tenths.
                        updateProgressDialog.setMax(totalCount);
                        updateProgressDialog.setProgress(byteCount);
                    }
                });
            }

            @Override
            public void onCancel(DownloadBaseInfo baseInfo) {
                Method.runOnUiThread(MainTabActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        updateProgressDialog.dismiss();
                        ToastUtils.showShort("下载失败...");
                    }
                });
            }

            @Override
            public void onSuccess(DownloadBaseInfo baseInfo, String mFileSavePath) {
                Method.runOnUiThread(MainTabActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        updateProgressDialog.dismiss();
                        // Installs from the path computed above, the same path given to the
                        // download task.
                        installApp(filePath);
                    }
                });
            }

            @Override
            public void onFailed(DownloadBaseInfo baseInfo) {
                Method.runOnUiThread(MainTabActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        updateProgressDialog.dismiss();
                        ToastUtils.showShort("下载失败...");
                    }
                });
            }
        }, false);
    }

    /**
     * An empty path does nothing. A file that fails the signature check is deleted and reported as
     * a failed download; otherwise the system installer opens and this activity finishes.
     */
    private void installApp(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            if (!matchesInstalledSignature(filePath)) {
                new File(filePath).delete();
                ToastUtils.showShort("下载失败...");
                return;
            }
            Intent installIntent = new Intent();
            installIntent.setAction(Intent.ACTION_VIEW);
            File file = new File(filePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(
                        UniApplicationContext.getContext(),
                        AppUtils.getPackageName() + ".updatefileprovider",
                        file);
                installIntent.setDataAndType(contentUri,
                        "application/vnd.android.package-archive");
            } else {
                installIntent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            startActivity(installIntent);
            finish();
        }
    }

    /**
     * True only when the archive parses, names this same package, and its set of signing
     * certificates equals the installed app's set. Order does not count: archive [A, B] against
     * installed [B, A] passes, while [A] against [A, B] fails. Null or empty signatures and a
     * failed lookup all return false.
     */
    private boolean matchesInstalledSignature(String filePath) {
        try {
            PackageManager pm = getPackageManager();
            // Null when the file cannot be read as a package.
            PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens this app's page in a market app. resolveActivity guards the case of no handler, where
     * startActivity would throw. Only a successful launch sets hasComment and the market time that
     * onStart reads.
     */
    private void shareAppShop() {

        Uri uri = Uri.parse("market://details?id=" + AppUtils.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            hasComment = true;
            // 记录时间
            SpUtils.setMarketTime(System.currentTimeMillis());
        } else {
            ToastUtils.showShort("您没有安装应用市场");
        }
    }

    /**
     * Dismisses every dialog still showing so no window outlives the activity, unregisters the
     * local receiver and tears down the chat SDK started in onInitView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
        }
        if (teaseDialog != null && teaseDialog.isShowing()) {
            teaseDialog.dismiss();
        }
        if (mCommentResult != null && mCommentResult.isShowing()) {
            mCommentResult.dismiss();
        }
        if (updateProgressDialog != null) {
            updateProgressDialog.dismiss();
        }
        if (localBroadcastManager != null && mBroadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        Ntalker.getInstance().destroy();
    }

    /**
     * Id of the latest home advertisement, stored by the dismiss listener in onLoadData.
     */
    private int mAdverId;

    // 新建跳转方法
    public static void newIntent(Context context) {
        // Opens the first tab.
        newIntent(context, 0);
    }

    /**
     * NEW_TASK lets callers pass a non-activity context; the index reaches onInitView as
     * "request_index".
     */
    public static void newIntent(Context context, int index) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("request_index", index);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * 控制遮罩层
     *
     * @param status 弹出状态
     */
    public void changeTabCover(boolean status, final PopupBar popupBar) {
        // Showing the cover sets a click handler that closes the popup bar's menu. Hiding it
        // removes that handler as well.
        if (status) {
            mCover.setVisibility(View.VISIBLE);
            mCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupBar != null) popupBar.closeMenu();
                }
            });
        } else {
            mCover.setOnClickListener(null);
            mCover.setVisibility(View.GONE);
        }
    }
    /*****************************推广页面点击按钮调转********************************/
    public void uriSchemeStartActivity(Context mContext) {
        LogUtils.d(TAG, "uriSchemeStartActivity----=rid=> " + rid + "=" + "NetClassId=> " + NetClassId + "=" + "Status=> " + Status);
        // Needs both rid and NetClassId to be non-empty; Status is converted with Method.parseInt.
        // After the detail screen starts, all three are reset to null so later onStart calls do
        // not open it again.
        if (!TextUtils.isEmpty(rid) && !TextUtils.isEmpty(NetClassId)) {
            Intent intent = new Intent();
            intent.setClass(mContext.getApplicationContext(), BuyDetailsActivity.class);
            intent.putExtra("rid", rid);//推广跳转页面-课程id
            intent.putExtra("NetClassId", NetClassId);//推广跳转页面-班级id
            intent.putExtra("Status", Method.parseInt(Status));//推广跳转页面-状态值
            startActivity(intent);
            rid = null;
            NetClassId = null;
            Status = null;
        }
    }
}
