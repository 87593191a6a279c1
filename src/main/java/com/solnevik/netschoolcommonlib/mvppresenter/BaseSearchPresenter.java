package com.solnevik.netschoolcommonlib.mvppresenter;

import android.text.TextUtils;

import com.solnevik.netschoolcommonlib.mvpview.BaseSearchView;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseSearchPresenter {
    protected BaseSearchView mView;

    //订阅管理
    protected CompositeSubscription compositeSubscription;

    public final int SEARCH_TYPE_COURSE_LIVE=0;
    public final int SEARCH_TYPE_COURSE_MINE=1;
    public final int SEARCH_TYPE_SUBJECT=2;
    protected int page=1;
    protected int searchType;
    protected String keywords;

    public BaseSearchPresenter(CompositeSubscription compositeSubscription, BaseSearchView mView, int searchType) {
        this.compositeSubscription = compositeSubscription;
        // A null subscription is replaced, so subclasses can add to it without checking.
        if (this.compositeSubscription == null) {
            this.compositeSubscription = new CompositeSubscription();
        }
        this.searchType = searchType;
        this.mView = mView;
    }

    /**
     * Empty or null keywords only show a toast and close the progress the screen opened, leaving
     * keywords and page as they were. A refresh
     * resets page to 1; otherwise page advances first, e.g. 1 to 2, then searchContent runs.
     */
    public void onSearch(String keywords, boolean isRefresh){
        if(TextUtils.isEmpty(keywords)){
            ToastUtils.showShort("请输入搜索内容");
            mView.dismissProgressBar();
            return;
        }else{
            this.keywords=keywords;
        }
        if(isRefresh){
            page=1;
        }else{
            page++;
        }
        searchContent();
    }

    abstract public void searchContent();
}
