/*
 * Template activity: onCreate runs the abstract hooks in a fixed order, and the activity owns a
 * CompositeSubscription and a lazily created loading dialog that onDestroy tears down. The
 * fragment helpers resolve containers through getFragmentContainerId and tag each fragment by its
 * simple class name. onBackPressed asks only the topmost visible fragment, and onActivityResult
 * forwards results of activity-started requests to every added fragment and its children.
 */
package com.solnevik.netschoolcommonlib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.customview.CustomLoadingDialog;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 界面基类。onCreate 里依次：填充 onSetRootViewId 的布局（rootView）、onInitView、
 * 然后（onInitView 没有把 isInitSucc 置 false 时）onLoadData；isInitSucc 为 false 时直接关闭界面。
 * 被系统重建且 setSupportFragment 为 true 时，界面与其 Fragment 从保存的状态接着显示，不调用 onLoadData。
 * Fragment 通过 getDataFromActivity / updateDataFromFragment / onFragmentClickEvent 与界面交换数据，
 * addFragment / replaceFragment 把 Fragment 放进 getFragmentContainerId(clickId) 给出的容器。
 * 返回键先交给当前显示的 BaseFragment（含其子 Fragment），它们不处理才按默认处理。
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The simple name of the concrete subclass, not of BaseActivity.
     */
    protected final String TAG = getClass().getSimpleName();
    protected View rootView;
    protected Intent originIntent;
    protected LayoutInflater mLayoutInflater;
    /** 本界面发起的请求，界面销毁时统一取消 */
    protected CompositeSubscription compositeSubscription;
    /** 是否是被系统回收后重建的（onCreate 时有 savedInstanceState） */
    protected boolean isRestoreState;
    /** onInitView 里发现数据不对时置 false，界面随即关闭且不再 onLoadData */
    protected boolean isInitSucc = true;
    private boolean isSupportProgress = true;
    /**
     * Created on the first showProgress call and reused afterwards.
     */
    private CustomLoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不支持 Fragment 恢复的界面重建时不让系统恢复旧的 Fragment，由界面重新建立
        super.onCreate(setSupportFragment() ? savedInstanceState : null);
        // Taken from the real bundle, so it is true even when null was passed to super.
        isRestoreState = savedInstanceState != null;
        originIntent = getIntent();
        mLayoutInflater = LayoutInflater.from(this);
        compositeSubscription = new CompositeSubscription();
        rootView = mLayoutInflater.inflate(onSetRootViewId(), null);
        // rootView exists before onInitView runs, so subclasses can look up their views on it
        // there.
        setContentView(rootView);
        onInitView();
        if (!isInitSucc) {
            // finish comes after setContentView; onLoadData is skipped for a screen that failed to
            // set up.
            finish();
            return;
        }
        // 连同 Fragment 一起重建的界面接着用保存的状态，不再重新加载
        if (isRestoreState && setSupportFragment()) {
            return;
        }
        onLoadData();
    }

    protected abstract int onSetRootViewId();

    /**
     * 重建时是否恢复系统保存的 Fragment。
     */
    public abstract boolean setSupportFragment();

    protected void onInitView() {
    }

    protected void onLoadData() {
    }

    /**
     * clickId 对应的 Fragment 放在哪个容器里。
     */
    protected abstract int getFragmentContainerId(int clickId);

    public abstract Object getDataFromActivity(String tag);

    public abstract void updateDataFromFragment(String tag, Object data);

    public abstract void onFragmentClickEvent(int clickId, Bundle args);

    /**
     * 关掉后 showProgress 不再显示加载框。
     */
    public void setSupportProgress(boolean support) {
        isSupportProgress = support;
    }

    public void showProgress() {
        // No count is kept: a single hideProgess call dismisses the dialog however many
        // showProgress calls came before it.
        if (!isSupportProgress || isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CustomLoadingDialog(this);
            progressDialog.setIsMessageShow(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgess() {
        // Does nothing if the dialog was never created or is not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 用 fragment 替换 getFragmentContainerId(clickId) 容器里的内容；isStack 时加入返回栈。
     */
    public void replaceFragment(Fragment fragment, int clickId, boolean isStack) {
        // The tag is the simple class name, so fragments of the same class share a tag.
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(getFragmentContainerId(clickId), fragment, tag);
        if (isStack) {
            ft.addToBackStack(tag);
        }
        // commitAllowingStateLoss does not throw after state has been saved, but such a change can
        // be lost if the activity is then recreated.
        ft.commitAllowingStateLoss();
    }

    public void addFragment(String fromTag, Fragment fragment, int clickId, boolean isStack) {
        // Defaults: the current fragment stays visible, and the slide animation is used.
        addFragment(fromTag, fragment, clickId, isStack, false);
    }

    public void addFragment(String fromTag, Fragment fragment, int clickId, boolean isStack, boolean isHideFrom) {
        addFragment(fromTag, fragment, clickId, isStack, isHideFrom, true);
    }

    /**
     * 把 fragment 加到 getFragmentContainerId(clickId) 容器的最上面。
     *
     * @param fromTag    当前显示的 Fragment 的 tag，isHideFrom 时把它隐藏
     * @param isStack    加入返回栈（返回键移除 fragment 并恢复 fromTag）
     * @param isAnim     是否带滑入/滑出动画
     */
    public void addFragment(String fromTag, Fragment fragment, int clickId, boolean isStack,
                            boolean isHideFrom, boolean isAnim) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (isAnim) {
            // The same pair serves entering and leaving and, on back-stack pops, popping in and
            // out.
            ft.setCustomAnimations(R.anim.common_slide_in_right, R.anim.common_slide_out_right,
                    R.anim.common_slide_in_right, R.anim.common_slide_out_right);
        }
        // A null or unknown fromTag finds nothing, so nothing is hidden.
        Fragment from = fm.findFragmentByTag(fromTag);
        if (isHideFrom && from != null) {
            ft.hide(from);
        }
        String tag = fragment.getClass().getSimpleName();
        ft.add(getFragmentContainerId(clickId), fragment, tag);
        if (isStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Walks from the end of the list and stops at the first visible fragment. Back is consumed
        // only if that fragment is a BaseFragment whose onBackPressed returns true; otherwise
        // default handling runs.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isVisible()) {
                if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                    return;
                }
                break;
            }
        }
        super.onBackPressed();
    }

    /**
     * 界面常用 mActivity.startActivityForResult 打开页面（如练习页 1033、设置面板 1002），结果回到 Activity；
     * 这里再交给各个 Fragment（含子 Fragment），由它们在自己的 onActivityResult 里处理。
     * Fragment 自己发起的请求由 FragmentActivity 直接送达，不再转交。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started by fragments carry the fragment's index in the upper 16 bits and are
        // delivered to that fragment by FragmentActivity. Codes with zero upper bits are
        // forwarded; for example 1033 >> 16 is 0.
        if ((requestCode >> 16) == 0) {
            dispatchActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);
        }
    }

    /**
     * Depth-first: each added fragment receives the result, then its children do. Null entries and
     * fragments that are not added are skipped.
     */
    private static void dispatchActivityResult(FragmentManager fm, int requestCode, int resultCode, Intent data) {
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
                dispatchActivityResult(fragment.getChildFragmentManager(), requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        hideProgess();
        // Unsubscribing cancels every request added to the composite, and any subscription added
        // afterwards is unsubscribed at once.
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
