/*
 * Base search screen. Typing switches the right-hand button between its search and cancel labels
 * and keeps keywords current; Enter or the button then calls onRefresh. The presenter created in
 * initPresenter runs the query and reports back through onSearchResult. Results build up in
 * dataList, which is cleared on refresh and appended to on load-more, and is then pushed to the
 * adapter from initAdapter. When the list is empty, an error or empty message is added as a list
 * header sized to the remaining height.
 */
package com.solnevik.netschoolcommonlib.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.base.UniApplicationContext;
import com.solnevik.netschoolcommonlib.customview.ClearEditText;
import com.solnevik.netschoolcommonlib.customview.CommonAdapter;
import com.solnevik.netschoolcommonlib.customview.CommonErrorView;
import com.solnevik.netschoolcommonlib.customview.XListView;
import com.solnevik.netschoolcommonlib.mvppresenter.BaseSearchPresenter;
import com.solnevik.netschoolcommonlib.mvpview.BaseSearchView;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchActivity<T> extends BaseActivity implements XListView.IXListViewListener, TextWatcher, BaseSearchView {
    protected RelativeLayout layoutSearchEdit;
    protected TextView btnCancel;
    protected ClearEditText editSearchContent;
    protected XListView listViewResult;
    /**
     * Applied to the edit box in onInitView, so a subclass must set it before then.
     */
    protected String strHint;
    /**
     * Updated only while the box has text, so clearing the box keeps the last keywords; it is null
     * until the first character is typed.
     */
    protected String keywords;
    protected final List<T> dataList = new ArrayList<>();
    /**
     * Created by the subclass in initAdapter, which runs before setAdapter.
     */
    protected CommonAdapter mAdapter;
    protected CommonErrorView layoutErrorView;
    protected RelativeLayout layoutEmptyError;
    /**
     * Created in initPresenter; onRefresh and onLoadMore use it without a null check.
     */
    protected BaseSearchPresenter mPresenter;
    /**
     * Taken from the launching intent's search_type extra, or 0 when the extra is absent.
     */
    protected int searchType = 0;

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_base_search_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        layoutSearchEdit = (RelativeLayout) rootView.findViewById(R.id.base_search_layout_id);
        btnCancel = (TextView) rootView.findViewById(R.id.base_search_cancel_btn);
        editSearchContent = (ClearEditText) rootView.findViewById(R.id.base_search_edit);
        listViewResult = (XListView) rootView.findViewById(R.id.base_search_result_list_view);
        layoutErrorView = new CommonErrorView(UniApplicationContext.getContext());
        // The error view is wrapped in its own layout so it can be added to and removed from the
        // list as a single header.
        layoutEmptyError = new RelativeLayout(UniApplicationContext.getContext());
        searchType = originIntent.getIntExtra("search_type", 0);

        initAdapter();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutEmptyError.addView(layoutErrorView, lp);

        listViewResult.setPullRefreshEnable(true);
        // Load-more stays off until onSearchResult receives a full page.
        listViewResult.setPullLoadEnable(false);
        listViewResult.setXListViewListener(this);
        editSearchContent.addTextChangedListener(this);
        editSearchContent.setHint(strHint);
        listViewResult.setAdapter(mAdapter);
        initPresenter();

        editSearchContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key's down event is consumed even when the input is empty. With input, it
                // goes through onClickCancelBtn, which searches while the button shows the search
                // label.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String inputContent = editSearchContent.getText().toString().trim();
                    if (!TextUtils.isEmpty(inputContent)) {
                        onClickCancelBtn();
                    }
                    return true;
                }
                return false;
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCancelBtn();
            }
        });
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
    public Object getDataFromActivity(String tag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Object data) {
    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle data) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The button's text is the mode flag read by onClickCancelBtn. For example, typing "a"
        // switches it to the search label, and deleting the "a" switches it back to cancel while
        // keywords stays "a".
        if (!TextUtils.isEmpty(charSequence)) {
            if ("取消".equals(btnCancel.getText().toString())) {
                btnCancel.setText(R.string.search);
            }
            keywords = editSearchContent.getText().toString().trim();
        } else {
            btnCancel.setText(R.string.solnevik_dialog_cancel);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onSearchResult(boolean isRefresh, boolean isSuccess, List tmpList) {
        listViewResult.stopLoadMore();
        listViewResult.stopRefresh();
        // A refresh replaces the list and scrolls to the top; otherwise the new items are
        // appended. If the list is still empty, a failure while offline shows the error view, and
        // every other empty case shows the plain empty message.
        if (isRefresh) {
            dataList.clear();
            listViewResult.setSelection(0);
        }
        if (tmpList != null) {
            dataList.addAll(tmpList);
        }
        if (dataList.isEmpty()) {
            if (!isSuccess) {
                if (!NetUtil.isConnected()) {
                    showErrorView();
                } else {
                    showEmptyView();
                }
            } else {
                showEmptyView();
            }
        } else {
            hideEmptyView();
        }
        // A full page (20, the search's page size) may have more after it: load-more is offered.
        listViewResult.setPullLoadEnable(isSuccess && tmpList != null && tmpList.size() >= 20);
        mAdapter.setDataAndNotify(dataList);
    }

    @Override
    public void onSetData(Object respData) {

    }

    @Override
    public void onLoadDataFailed() {

    }

    public void showErrorView() {
        layoutErrorView.updateUI();
        layoutErrorView.setVisibility(View.VISIBLE);
        // Pull-to-refresh is turned off while the reload button offers the retry.
        layoutErrorView.setOnReloadButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        setEmptyViewLp();
        // Removing before adding keeps the header from being added twice.
        listViewResult.removeHeaderView(layoutEmptyError);
        listViewResult.addHeaderView(layoutEmptyError);
        listViewResult.setPullRefreshEnable(false);
    }

    public void showEmptyView() {
        layoutErrorView.setErrorText("没有数据哦~");
        layoutErrorView.setVisibility(View.VISIBLE);
        layoutErrorView.setOnReloadButtonListener(null);
        setEmptyViewLp();
        listViewResult.removeHeaderView(layoutEmptyError);
        listViewResult.addHeaderView(layoutEmptyError);
        listViewResult.setPullRefreshEnable(true);
    }

    public void hideEmptyView() {
        listViewResult.removeHeaderView(layoutEmptyError);
        listViewResult.setPullRefreshEnable(true);
    }

    // Fit the empty/error view into the list height left after the other headers
    private void setEmptyViewLp() {
        int listHeight = listViewResult.getHeight();
        int headerHeight = 0;
        for (int i = 0; i < listViewResult.getHeaderViewsCount(); i++) {
            // Takes the first children by position as the headers; a child that is not laid out
            // comes back null and adds nothing. For example, an 800-high list with one 200-high
            // header leaves 600 for the message.
            View view = listViewResult.getChildAt(i);
            if (view != null && view.getId() != layoutEmptyError.getId()) {
                headerHeight += view.getHeight();
            }
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutErrorView.getLayoutParams();
        lp.height = listHeight - headerHeight;
        layoutErrorView.setLayoutParams(lp);
    }

    @Override
    public void onRefresh() {
        // A refresh shows progress and asks for the first page; onLoadMore asks for the next page
        // without showing progress.
        showProgress();
        mPresenter.onSearch(keywords, true);
    }

    @Override
    public void onLoadMore() {
        mPresenter.onSearch(keywords, false);
    }

    public void onClickCancelBtn() {
        // The button label decides the action: the search label runs a search and hides the
        // keyboard, and any other label closes the screen.
        if (getResources().getString(R.string.search).equals(btnCancel.getText().toString())) {
            onRefresh();
            Method.hideKeyboard(editSearchContent);
        } else {
            finish();
        }

    }

    @Override
    public void showProgressBar() {
        showProgress();
    }

    @Override
    public void dismissProgressBar() {
        hideProgess();
    }

    protected abstract void initAdapter();

    protected abstract void initPresenter();
}
