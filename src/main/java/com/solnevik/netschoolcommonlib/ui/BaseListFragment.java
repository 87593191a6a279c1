/*
 * Fragment that hosts one paged list, with an optional top bar, an optional bottom button area and
 * an error/empty page, driven through the BaseListResponseView callbacks. onInitView finds the
 * four views and lets subclasses decide on the toolbar and bottom buttons. It then calls
 * initAdapter and binds mAdapter to the XListView with only pull-to-refresh enabled. Each loaded
 * batch goes to onSuccess, which merges it into dataList, pushes the list to the adapter and
 * switches load-more on or off, while onLoadDataFailed and the reload button handle errors.
 * Progress display is handed to the hosting activity.
 */
package com.solnevik.netschoolcommonlib.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.customview.CommonAdapter;
import com.solnevik.netschoolcommonlib.customview.CommonErrorView;
import com.solnevik.netschoolcommonlib.customview.TopActionBar;
import com.solnevik.netschoolcommonlib.customview.XListView;
import com.solnevik.netschoolcommonlib.mvpview.BaseListResponseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 Fragment 基类，与 BaseListViewActivity 相同：标题栏、XListView、底部按钮区和错误/空数据页
 * （默认布局 layout_base_list_view；子类换布局时要保留这四个 id）。
 */
public abstract class BaseListFragment<T> extends BaseFragment
        implements XListView.IXListViewListener, BaseListResponseView<T> {
    /**
     * A batch of at least this many rows is taken to mean more may follow, which is what turns
     * load-more on in onSuccess.
     */
    public static final int PAGE_SIZE = 20;

    protected TopActionBar topActionBar;
    protected LinearLayout layoutButtons;
    protected XListView listView;
    protected CommonErrorView layoutErrorView;
    /**
     * Final, so the list a subclass gives its adapter in initAdapter is the same instance that
     * onSuccess fills and passes to setDataAndNotify.
     */
    protected final List<T> dataList = new ArrayList<>();
    protected CommonAdapter mAdapter;
    /** 是否分页加载；一次就加载全部的列表置 false */
    protected boolean isPageDivided = true;

    @Override
    public int onSetRootViewId() {
        return R.layout.layout_base_list_view;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        topActionBar = (TopActionBar) rootView.findViewById(R.id.common_list_view_toolbar_id);
        layoutButtons = (LinearLayout) rootView.findViewById(R.id.common_list_view_bottom_button_layout_id);
        listView = (XListView) rootView.findViewById(R.id.base_list_view_id);
        layoutErrorView = (CommonErrorView) rootView.findViewById(R.id.common_list_view_error_layout);

        if (hasToolbar()) {
            topActionBar.setVisibility(View.VISIBLE);
            initToolBar();
        } else {
            topActionBar.setVisibility(View.GONE);
        }
        // getBottomLayout is asked only when isBottomButtons returns true, and a null view keeps
        // the button area hidden in either case.
        View bottom = isBottomButtons() ? getBottomLayout() : null;
        if (bottom != null) {
            layoutButtons.addView(bottom);
            layoutButtons.setVisibility(View.VISIBLE);
        } else {
            layoutButtons.setVisibility(View.GONE);
        }
        // initAdapter must assign mAdapter here, because the next line binds it to the list.
        initAdapter();
        listView.setAdapter(mAdapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until onSuccess sees a full page.
        listView.setPullLoadEnable(false);
        layoutErrorView.setVisibility(View.GONE);
        layoutErrorView.setOnReloadButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error page is hidden before reloading so that the next success or failure
                // decides what is shown.
                layoutErrorView.setVisibility(View.GONE);
                onLoadData();
            }
        });
    }

    /** 列表不保存内容：被系统重建时与新建时一样载入 */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        onLoadData();
    }

    public abstract void initAdapter();

    public boolean hasToolbar() {
        return true;
    }

    /**
     * 默认只有返回按钮，点击关闭所在界面。
     */
    public void initToolBar() {
        topActionBar.showButtonImage(R.drawable.icon_arrow_left, TopActionBar.BUTTON_LEFT);
        topActionBar.setButtonClickListener(new TopActionBar.OnTopBarButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                mActivity.finish();
            }

            @Override
            public void onRightButtonClick(View view) {
            }

            @Override
            public void onRightButton2Click(View view) {
            }
        });
    }

    public boolean isBottomButtons() {
        return false;
    }

    public View getBottomLayout() {
        return null;
    }

    /**
     * isRefresh 为 true 时替换整个列表，否则接在后面。
     */
    @Override
    public void onSuccess(List<T> data, boolean isRefresh) {
        // Both are stopped because this callback cannot tell whether a pull-refresh or a load-more
        // started the request.
        listView.stopRefresh();
        listView.stopLoadMore();
        if (isRefresh) {
            dataList.clear();
        }
        if (data != null) {
            dataList.addAll(data);
        }
        mAdapter.setDataAndNotify(dataList);
        // Only this batch's size counts, not dataList's: with PAGE_SIZE 20, a batch of 20 enables
        // load-more, while a batch of 7 or a null batch disables it, and isPageDivided false keeps
        // it off.
        listView.setPullLoadEnable(isPageDivided && data != null && data.size() >= PAGE_SIZE);
        if (dataList.isEmpty()) {
            layoutErrorView.setErrorText("没有数据哦~");
            layoutErrorView.setVisibility(View.VISIBLE);
        } else {
            layoutErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * 列表还空着时显示错误页（点击重新加载）。
     */
    @Override
    public void onLoadDataFailed() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // If rows are already shown, a failed refresh or load-more leaves them in place and only
        // ends the loading indicators.
        if (dataList.isEmpty()) {
            layoutErrorView.updateUI();
            layoutErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSetData(Object respData) {
    }

    @Override
    public void showProgressBar() {
        mActivity.showProgress();
    }

    @Override
    public void dismissProgressBar() {
        mActivity.hideProgess();
    }
}
