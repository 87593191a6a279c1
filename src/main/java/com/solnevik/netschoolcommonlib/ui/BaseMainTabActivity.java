/*
 * Base for a main screen whose tabs each show a fragment. Subclasses fill fragmentList, tabNames
 * and tabIcons in initFragmentList and initTabList, and onInitView then builds one tab per
 * fragment from the three lists by shared index and selects currentIndex. Tab changes update
 * currentIndex and each indicator's selected state, and currentIndex, isShowUpdateDlg and
 * hasComment are kept across recreation in the saved bundle. dealUpdate runs after creation and on
 * every local "Update_Info_valid" broadcast; it either downloads a new APK, shows the update
 * prompt, or moves on to the rating prompt.
 */
package com.solnevik.netschoolcommonlib.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.base.UniApplicationContext;
import com.solnevik.netschoolcommonlib.customview.CustomConfirmDialog;
import com.solnevik.netschoolcommonlib.customview.CustomProgressDialog;
import com.solnevik.netschoolcommonlib.listener.OnFileDownloadListener;
import com.solnevik.netschoolcommonlib.utils.AppUtils;
import com.solnevik.netschoolcommonlib.utils.DialogUtils;
import com.solnevik.netschoolcommonlib.utils.DownloadBaseInfo;
import com.solnevik.netschoolcommonlib.utils.DownloadManager;
import com.solnevik.netschoolcommonlib.utils.FileUtil;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 说明：主界面带tab的activity界面基类
 */

public abstract class BaseMainTabActivity extends BaseActivity implements TabHost.OnTabChangeListener {
    /**
     * Found and set up in onInitView; every other method here that uses it relies on onInitView
     * having run first.
     */
    StateFragmentTabHost mTabHost;
    /**
     * Filled by initFragmentList in tab order; only each fragment's class is passed to addTab, and
     * the list's size sets how many tabs initTabs builds.
     */
    protected final List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Read by position alongside fragmentList, together with tabIcons, so both lists need at least
     * as many entries as fragmentList or initTabs throws IndexOutOfBoundsException.
     */
    protected final List<String> tabNames = new ArrayList<>();
    protected final List<Integer> tabIcons = new ArrayList<>();
    /**
     * Written by onTabChanged and by onRestoreInstanceState; it starts at 0, the first tab.
     */
    protected int currentIndex;//当前选定位置
    protected LocalBroadcastManager localBroadcastManager;//本地广播管理器
    protected BroadcastReceiver broadcastReceiver;//广播接收者
    protected CustomConfirmDialog mUpdateDialog;//apk更新dialog
    /**
     * Once true, dealUpdate skips the update branch and goes straight to the rating prompt;
     * nothing in this class sets it back to false, it is only restored from the saved bundle.
     */
    protected boolean isShowUpdateDlg = false;
    //评论和调侃dialog
    protected Dialog mCommentResult;
    protected Dialog teaseDialog;//调侃dialog
    /**
     * Set when shareAppShop opens the market, and cleared by showCommentResult whenever the update
     * dialog is not on screen.
     */
    protected boolean hasComment = false;
    protected CustomProgressDialog updateProgressDialog;
    protected Gson mGson = new Gson();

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
        mTabHost = (StateFragmentTabHost) rootView.findViewById(android.R.id.tabhost);
        // The support fragment manager places each tab's fragment into main_tab_real_content.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.main_tab_real_content);
        mTabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);

        // Order matters: both subclass hooks must fill the lists before initTabs reads them, and
        // the tabs must exist before setCurrentTab.
        initFragmentList();
        initTabList();
        initTabs();

        mTabHost.setCurrentTab(currentIndex);
        // The listener is attached after the first selection, so onTabChanged does not run for
        // that selection.
        mTabHost.setOnTabChangedListener(this);

        // The receiver stays registered for the activity's lifetime and is unregistered in
        // onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("Update_Info_valid");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ((intent != null) && "Update_Info_valid".equals(intent.getAction())) {
                    // Runs the same decision as onPostCreate, so an update prompt can appear while
                    // the screen is already open.
                    dealUpdate();
                }
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Must fill fragmentList in the order the tabs should appear.
     */
    protected abstract void initFragmentList();

    /**
     * Must fill tabNames and tabIcons in the same order as fragmentList.
     */
    protected abstract void initTabList();

    protected void initTabs() {
        // Clearing first makes the method repeatable: a second call rebuilds the tabs from the
        // current lists instead of adding duplicates.
        mTabHost.clearAllTabs();
        int index = 0;
        for (BaseFragment fragment : fragmentList) {
            // The tab name is also the tab's tag, which is the id later passed to onTabChanged.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabNames.get(index));
            View view = mLayoutInflater.inflate(R.layout.view_tab_main_indicator, null);
            ImageView imgIcon = (ImageView) view.findViewById(R.id.tab_icon);
            imgIcon.setImageResource(tabIcons.get(index));
            TextView txtView = (TextView) view.findViewById(R.id.tab_title);
            txtView.setText(tabNames.get(index));
            tabSpec.setIndicator(view);
            // The factory returns an empty View; what the tab shows comes from the fragment class
            // given to addTab below.
            tabSpec.setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return new View(BaseMainTabActivity.this);
                }
            });
            // Each tab gets its own empty Bundle as its fragment arguments.
            mTabHost.addTab(tabSpec, fragment.getClass(), new Bundle());
            index++;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only these three values are saved. The dialogs themselves are not saved and must be
        // shown again by the normal flow.
        outState.putInt("current_index", currentIndex);
        outState.putBoolean("is_show_update", isShowUpdateDlg);
        outState.putBoolean("has_comment", hasComment);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("current_index");
            // onRestoreInstanceState runs before onPostCreate, so a restored true makes that
            // dealUpdate call skip the update prompt.
            isShowUpdateDlg = savedInstanceState.getBoolean("is_show_update");
            hasComment = savedInstanceState.getBoolean("has_comment");
        }
        // Reapplies the restored index; if it differs from the current tab, the listener attached
        // in onInitView also refreshes the indicators.
        mTabHost.setCurrentTab(currentIndex);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Walks every indicator, not only the new one, so exactly one tab is marked selected;
        // tabId is ignored and the index comes from getCurrentTab. For example, moving from tab 0
        // to tab 2 of 4 clears tabs 0, 1 and 3, selects tab 2 and sets currentIndex to 2.
        final int size = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < size; i++) {
            View v = mTabHost.getTabWidget().getChildAt(i);
            if (i == mTabHost.getCurrentTab()) {
                v.findViewById(R.id.tab_icon).setSelected(true);
                v.findViewById(R.id.tab_title).setSelected(true);
                currentIndex = i;
            } else {
                v.findViewById(R.id.tab_icon).setSelected(false);
                v.findViewById(R.id.tab_title).setSelected(false);
            }
        }
    }

    /**
     * Returns null: this screen supplies no data to its fragments.
     */
    @Override
    public Serializable getDataFromActivity(String tag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Object data) {

    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle data) {

    }

    @Override
    protected int getFragmentContainerId(int clickId) {
        return 0;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // By this point any saved isShowUpdateDlg has been restored, so a recreated screen does
        // not prompt for the same update twice.
        dealUpdate();
    }

    /**
     * 处理app在线更新与提示评论
     */
    protected void dealUpdate() {
        // With an update flagged and no prompt shown yet, a stored level of 2 starts the download
        // at once, and any other level shows the prompt and sets isShowUpdateDlg. Every other case
        // goes to showTeaseDialog. For example, flag true and level 1 on the first call shows the
        // prompt; the next broadcast then finds isShowUpdateDlg true and goes to showTeaseDialog.
        if (!isShowUpdateDlg && SpUtils.getUpdateFlag()) {
            if (SpUtils.getUpdateLevelFlag() == 2) {
                updateApp();
            } else {
                if (!isShowUpdateDlg) {
                    isShowUpdateDlg = true;
                    showUpdateDlg();
                }
            }
        } else {
            showTeaseDialog();
        }
    }

    /**
     * 显示评论结果
     */
    protected void showCommentResult(String lesson) {
        // Resetting the stored comment status to 0 also stops showTeaseDialog from showing its
        // prompt, because that prompt needs status 1.
        SpUtils.setUpdateCommentStatus(0);
        // The dialog and its lesson text are set up only on the first call; later calls reuse the
        // dialog as first built.
        if (mCommentResult == null) {
            mCommentResult = new Dialog(this);
            mCommentResult.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent background and a full-screen window let the inflated layout draw its
            // own frame.
            mCommentResult.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            View mContentView = View.inflate(UniApplicationContext.getContext(), R.layout.dialog_comment_result, null);
            mCommentResult.setContentView(mContentView);
            mCommentResult.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView mLesson = (TextView) mCommentResult.findViewById(R.id.dialog_tv_comment_lesson);
            mLesson.setText(lesson);
            View mCancle = mCommentResult.findViewById(R.id.dialog_img_close);
            mCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCommentResult != null) {
                        mCommentResult.dismiss();
                    }
                }
            });
        }
        // The result is held back while the update dialog is showing, and in that case hasComment
        // keeps its value.
        if (mUpdateDialog == null || !mUpdateDialog.isShowing()) {
            if (!mCommentResult.isShowing()) {
                mCommentResult.show();
            }
            hasComment = false;
        }
    }

    /**
     * 调侃评论
     */
    protected void showTeaseDialog() {
        // Shown only when the comment status is 1, the stored launch count is above 4 and the user
        // has not opted out. With status 1, each call adds one to the count unless the opt-out
        // return is taken. For example, count 4 shows nothing and stores 5; the next call shows
        // the dialog.
        if (SpUtils.getUpdateCommentStatus() == 1) {
            if (SpUtils.getAppLaunchNumber() > 4) {
                if (!SpUtils.getCommentStatus()) {
                    // Returning here also skips the launch-count increment at the end.
                    return;
                }
                if (teaseDialog == null) {
                    teaseDialog = new Dialog(this);
                    teaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    teaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    View mContentView = View.inflate(UniApplicationContext.getContext(), R.layout.dialog_tease, null);
                    teaseDialog.setContentView(mContentView);
                    teaseDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // The listeners are bound again on every call, and each button dismisses the
                // dialog before acting.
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
                        // Stores the opt-out, so later calls return before building or showing the
                        // dialog.
                        SpUtils.setCommentStatus(false);
                        teaseDialog.dismiss();
                    }
                });
                text_tease_bad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        teaseDialog.dismiss();
                        onClickFeedBack();
                    }
                });
                if (!teaseDialog.isShowing()) {
                    teaseDialog.show();
                }
            }
            SpUtils.setAppLaunchNumber(SpUtils.getAppLaunchNumber() + 1);
        }
    }

    /**
     * 显示apk更新信息
     */
    protected void showUpdateDlg() {
        // Built once; later calls only show it again. The negative button leads to the rating
        // prompt and the positive button to the download.
        if (mUpdateDialog == null) {
            mUpdateDialog = DialogUtils.createUpdateDialog(
                    this,
                    "发现新版本",
                    SpUtils.getUpdateMessage());
            mUpdateDialog.setNegativeButton("稍后再说", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTeaseDialog();
                }
            });
            mUpdateDialog.setPositiveColor(getResources().getColor(R.color.green001));//设置确认按钮颜色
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

    /**
     * apk更新
     */
    protected void updateApp() {
        // Downloads from the stored update URL to a fixed file name under the download folder.
        DownloadBaseInfo info = new DownloadBaseInfo(SpUtils.getUpdateUrl());
        final String filePath = FileUtil.getDownloadFilePath("solnevik", "Update.apk");
        if (updateProgressDialog == null) {
            updateProgressDialog = new CustomProgressDialog(this);
        }
        // The progress dialog cannot be cancelled by the user; it closes through the cancel,
        // success or failure callback, or in onDestroy.
        updateProgressDialog.setCancelable(false);
        updateProgressDialog.show();
        DownloadManager.getInstance().addDownloadTask(info, filePath, new OnFileDownloadListener() {
            @Override
            public void onStart(DownloadBaseInfo baseInfo) {
            }

            @Override
            public void onProgress(DownloadBaseInfo baseInfo, final int percent, final int currentCount, final int totalCount) {
                // Each callback posts its dialog and toast work through Method.runOnUiThread
                // before it touches any views.
                Method.runOnUiThread(BaseMainTabActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        // The bar uses the raw counts (currentCount of totalCount); the percent
                        // argument is not used.
                        updateProgressDialog.setMax(totalCount);
                        updateProgressDialog.setProgress(currentCount);
                    }
                });
            }

            @Override
            public void onCancel(DownloadBaseInfo baseInfo) {
                Method.runOnUiThread(BaseMainTabActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        updateProgressDialog.dismiss();
                        ToastUtils.showShort("下载错误");
                    }
                });
            }

            @Override
            public void onSuccess(DownloadBaseInfo baseInfo, String mFileSavePath) {
                Method.runOnUiThread(BaseMainTabActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        updateProgressDialog.dismiss();
                        // Checks filePath, the path requested above, rather than mFileSavePath. On
                        // a match the install starts and the activity finishes; otherwise the same
                        // error toast as a failed download is shown.
                        if (hasSameSigner(filePath)) {
                            AppUtils.installApp(filePath);
                            finish();
                        } else {
                            ToastUtils.showShort("下载错误");
                        }
                    }
                });
            }

            @Override
            public void onFailed(DownloadBaseInfo baseInfo) {
                Method.runOnUiThread(BaseMainTabActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        updateProgressDialog.dismiss();
                        ToastUtils.showShort("下载错误");
                    }
                });
            }
        }, false);
    }

    /**
     * Reads the archive's signatures without installing it and compares them, as sets, with those
     * of the running package. Missing archive info, empty signatures, a different package name or
     * any exception yields false. For example, archive {A} and app {A} gives true, while archive
     * {A,B} and app {A} gives false.
     */
    private boolean hasSameSigner(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed == null || installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 去市场评论
     */
    protected void shareAppShop() {
        // hasComment and the market time are recorded only when openMarket reports success.
        if (AppUtils.openMarket()) {
            hasComment = true;
            SpUtils.setMarketTime(System.currentTimeMillis());
        }
    }

    /**
     * Called when the user picks the negative option in the rating prompt.
     */
    protected abstract void onClickFeedBack();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses every dialog that is still showing. The receiver is unregistered last, which
        // requires onInitView to have registered it.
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
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }
}
