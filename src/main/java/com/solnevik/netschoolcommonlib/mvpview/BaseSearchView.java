/*
 * Receives search results, a found-anything flag, and a load-more flag.
 */
package com.solnevik.netschoolcommonlib.mvpview;

import java.util.List;

public interface BaseSearchView<T> extends BaseView {

    public void onSearchResult(boolean isLoadMore, boolean isHasSearchResult, List<T> dataList);
}
