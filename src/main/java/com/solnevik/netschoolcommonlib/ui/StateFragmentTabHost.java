/*
 * TabHost in which each tab is tied to a fragment class. setup must be called first with the
 * FragmentManager and container id, and addTab then records one TabInfo per tab. The host listens
 * to its own tab changes: onTabChanged hides the previous tab's fragment, creates the new one on
 * first selection or shows it again, and then passes the tag to any listener set through
 * setOnTabChangedListener. tabs and lastTab are the shared state, and clearAllTabs removes every
 * created fragment and resets both.
 */
package com.solnevik.netschoolcommonlib.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个 tab 对应一个 Fragment 的 TabHost。与 FragmentTabHost 不同，切换 tab 时只隐藏/显示 Fragment，
 * 不销毁它们的视图，所以各页的状态（滚动位置、已加载的数据）保留。
 * 布局里需要 android.R.id.tabs 的 TabWidget 和 android.R.id.tabcontent 的 FrameLayout。
 */
public class StateFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private TabInfo lastTab;
    private OnTabChangeListener onTabChangeListener;

    /**
     * One entry per tab, where fragment is null until the tab is first selected unless
     * FragmentManager restored an instance under its tag.
     */
    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public StateFragmentTabHost(Context context) {
        super(context);
    }

    public StateFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * containerId 为放 Fragment 的容器。
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // Registered through super because the overridden setter below only stores the outside
        // listener, and without this no tab change would reach onTabChanged.
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        onTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // 重建时 FragmentManager 已恢复的 Fragment 先隐藏，选中它的 tab 时再显示
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        if (info.fragment != null && !info.fragment.isHidden()) {
            fragmentManager.beginTransaction().hide(info.fragment).commitAllowingStateLoss();
        }
        tabs.add(info);
        // The TabSpec is handed to TabHost only after tabs holds its TabInfo, so a tab change
        // raised while adding can already find it.
        addTab(tabSpec);
    }

    @Override
    public void clearAllTabs() {
        if (fragmentManager != null && !tabs.isEmpty()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (TabInfo info : tabs) {
                if (info.fragment != null) {
                    ft.remove(info.fragment);
                }
            }
            ft.commitAllowingStateLoss();
        }
        tabs.clear();
        lastTab = null;
        super.clearAllTabs();
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        for (TabInfo info : tabs) {
            // If tags repeat, the last matching entry wins.
            if (info.tag.equals(tabId)) {
                newTab = info;
            }
        }
        // Selecting the current tab again skips the transaction but still notifies the outside
        // listener.
        if (newTab != null && newTab != lastTab) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (lastTab != null && lastTab.fragment != null) {
                ft.hide(lastTab.fragment);
            }
            if (newTab.fragment == null) {
                // The fragment is built from the class and args given to addTab and added under
                // the tab tag, which lets findFragmentByTag in addTab find it after recreation.
                newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
                ft.add(containerId, newTab.fragment, newTab.tag);
            } else {
                ft.show(newTab.fragment);
            }
            ft.commitAllowingStateLoss();
            lastTab = newTab;
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }
}
