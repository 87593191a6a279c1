/*
 * Receives a loaded list and whether it extends an earlier page.
 */
package com.solnevik.netschoolcommonlib.mvpview;

import java.util.List;

public interface BaseListResponseView<T> extends BaseView {

    public void onSuccess(List<T> data, boolean isLoadMore);
}
