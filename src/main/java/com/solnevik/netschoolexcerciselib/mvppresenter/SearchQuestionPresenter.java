/*
 * Implements BaseSearchPresenter's searchContent for questions, using the keywords, page and
 * compositeSubscription fields inherited from the base class. Results and failures both reach
 * BaseSearchView.onSearchResult with a refresh flag and a success flag, and both callbacks dismiss
 * the progress bar.
 */
package com.solnevik.netschoolexcerciselib.mvppresenter;

import com.solnevik.netschoolcommonlib.mvppresenter.BaseSearchPresenter;
import com.solnevik.netschoolcommonlib.mvpview.BaseSearchView;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolexcerciselib.mvpmodel.SearchQuestionBean;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;

import rx.subscriptions.CompositeSubscription;

/**
 * 题目搜索：按关键词分页搜题（题型不限），第 1 页替换列表，其后的页接在后面。
 */
public class SearchQuestionPresenter extends BaseSearchPresenter {
    // 题型不限
    private static final int ALL_TYPES = 0;

    public SearchQuestionPresenter(CompositeSubscription compositeSubscription, BaseSearchView mView, int searchType) {
        super(compositeSubscription, mView, searchType);
    }

    @Override
    public void searchContent() {
        // Captured before the request, so the callbacks report the refresh state of the page that
        // was asked for, even if page changes while the request is running.
        final boolean isRefresh = page == 1;
        ExerciseServiceProvider.searchQuestion(compositeSubscription, keywords, page, ALL_TYPES, new NetResponse() {
            @Override
            public void onSuccess(BaseResponseModel model) {
                mView.dismissProgressBar();
                SearchQuestionBean data = (SearchQuestionBean) model.data;
                // A response without data still counts as success, with a null list. For example,
                // page 3 with no data gives (false, true, null).
                mView.onSearchResult(isRefresh, true, data == null ? null : data.resutls);
            }

            @Override
            public void onError(int code) {
                super.onError(code);
                mView.dismissProgressBar();
                // Failure passes success false and a null list, with the same refresh flag as the
                // success path.
                mView.onSearchResult(isRefresh, false, null);
            }
        });
    }
}
