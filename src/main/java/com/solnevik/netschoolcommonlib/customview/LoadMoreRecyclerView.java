/*
 * A RecyclerView whose scroll listener calls onLoadMore once the last item comes into view during
 * a downward scroll. The loadingMore flag blocks further calls until loadMoreComplete clears it,
 * and loadMoreEnable switches the whole check off.
 */
package com.solnevik.netschoolcommonlib.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 滑到最后一条时加载更多的 RecyclerView（需 LinearLayoutManager）。
 * 加载中不会重复触发，数据回来后调用 loadMoreComplete；没有更多时 setLoadMoreEnable(false)。
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnable = true;
    private boolean loadingMore;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any of these conditions skips the check: no downward movement, loading disabled
                // or already running, no listener, a layout manager that is not linear, or no
                // adapter.
                if (dy <= 0 || !loadMoreEnable || loadingMore || onLoadMoreListener == null
                        || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
                    return;
                }
                int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                // With 20 items, the call fires once position 19 is visible.
                if (last >= getAdapter().getItemCount() - 1) {
                    // The flag is set before the callback, so the load the callback starts is not
                    // triggered a second time by further scrolling.
                    loadingMore = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }
}
