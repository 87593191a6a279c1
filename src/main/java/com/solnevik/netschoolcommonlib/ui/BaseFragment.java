/*
 * Template fragment that casts its host to BaseActivity on attach and routes data requests and the
 * progress dialog through it. Each time the view is created, onCreateView inflates rootView and
 * runs onInitView and then onInitListener. onActivityCreated then chooses onLoadData or
 * onRestoreState depending on whether a saved bundle exists. onBackPressed asks visible child
 * BaseFragments recursively, starting from the newest.
 */
package com.solnevik.netschoolcommonlib.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Fragment 基类，放在 BaseActivity 里（mActivity）。onCreateView 里填充 onSetRootViewId 的布局（rootView），
 * 依次 onInitView、onInitListener；随后新建时 onLoadData，被系统重建时改为 onRestoreState（onSaveState 保存的内容）。
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected BaseActivity mActivity;
    protected Bundle args;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is not a BaseActivity.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was created without arguments.
        args = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(onSetRootViewId(), container, false);
        onInitView();
        onInitListener();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bundle is non-null only when the fragment is rebuilt from saved state, and then it
        // holds what onSaveState wrote.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        } else {
            onLoadData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Subclass state is written before the super call, into the same outState bundle.
        onSaveState(outState);
        super.onSaveInstanceState(outState);
    }

    public abstract int onSetRootViewId();

    protected void onInitView() {
    }

    protected void onInitListener() {
    }

    protected void onLoadData() {
    }

    protected void onSaveState(Bundle outState) {
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    /**
     * 返回键：默认交给当前显示的子 Fragment；返回 true 表示已处理。
     */
    public boolean onBackPressed() {
        List<Fragment> children = getChildFragmentManager().getFragments();
        // Unlike the activity, this keeps asking older children when a visible child does not
        // handle back, and returns true at the first one that does.
        for (int i = children.size() - 1; i >= 0; i--) {
            Fragment child = children.get(i);
            if (child instanceof BaseFragment && child.isVisible() && ((BaseFragment) child).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public Object getDataFromActivity(String tag) {
        // Works only while attached, since mActivity is set in onAttach.
        return mActivity.getDataFromActivity(tag);
    }

    public void showProgressBar() {
        mActivity.showProgress();
    }

    public void dismissProgressBar() {
        mActivity.hideProgess();
    }

    /** 实现 BaseView 的 Fragment 共用：数据与失败默认不处理 */
    public void onSetData(Object data) {
    }

    public void onLoadDataFailed() {
    }
}
