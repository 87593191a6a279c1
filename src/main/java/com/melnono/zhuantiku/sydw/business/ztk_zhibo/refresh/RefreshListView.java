/*
 * ListView with a pull-down header and a loading footer. While the list sits at its top,
 * onTouchEvent resizes the header with the drag. On release it either snaps the header to the
 * refresh height and calls the listener, or collapses it. onScrollStateChanged shows the footer
 * and asks for more when scrolling stops on the last row. The mRefreshing and mLoadingMore flags
 * keep each request from firing twice and are cleared only by hideHeaderView and hideFooterView;
 * no load-more starts while a refresh is running.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;

/**
 * 下拉刷新、滑到底部加载更多的 ListView（列表有一个头部，条目位置从 1 开始）。
 * 头部拉过 60dp 松手即 onDownPullRefresh，完成后调用方 hideHeaderView；
 * 滑到最后一条时 onLoadingMore，完成后 hideFooterView。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private OnRefreshListener mListener;
    private final LinearLayout mHeaderView;
    private final TextView mHeaderHint;
    private final TextView mFooterView;
    /**
     * 60dp in pixels. It is both the pull height that arms a refresh and the height the header
     * holds while refreshing.
     */
    private final int mRefreshHeight;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * Raw Y of the previous touch event, or -1 when unknown so the next move starts from a zero
     * delta.
     */
    private float mLastY = -1;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = DisplayUtil.dp2px(60);
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderView.addView(mHeaderHint);
        // Starts at height 0, so the header row exists but stays invisible until pulled.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(48)));
        mFooterView.setText(R.string.xlistview_footer_loading);
        mFooterView.setVisibility(GONE);
        addFooterView(mFooterView, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 刷新完成，收起头部
     */
    public void hideHeaderView() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    /**
     * 加载更多完成，隐藏底部
     */
    public void hideFooterView() {
        mLoadingMore = false;
        mFooterView.setVisibility(GONE);
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        // Clamped at 0, so pushing up past the top cannot give a negative height.
        lp.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(lp);
        if (mRefreshing) {
            mHeaderHint.setText(R.string.xlistview_header_loading);
        } else {
            // While refreshing, the hint stays on loading. Otherwise it reads ready at or above
            // 60dp and normal below, so the user can see whether letting go will refresh.
            mHeaderHint.setText(lp.height >= mRefreshHeight ? R.string.xlistview_header_ready : R.string.xlistview_header_normal);
        }
    }

    private int headerHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                // Uses raw screen coordinates, which do not shift as the header grows under the
                // finger.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (!mRefreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || deltaY > 0)) {
                    // Divided by 1.8 as drag resistance: a 108px pull grows the header by 60px.
                    // Moving up while the header is open shrinks it, down to 0.
                    setHeaderHeight(headerHeight() + (int) (deltaY / 1.8f));
                    // Keeps the header at the top, and returning true stops the list from also
                    // scrolling with the same gesture.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Reset when a finger goes down or up, so the next move does not jump by the
                // distance between fingers.
                mLastY = -1;
                break;
            default:
                // Release or cancel: a header at or past 60dp starts a refresh and stays at 60dp;
                // a shorter pull collapses it.
                mLastY = -1;
                if (!mRefreshing && headerHeight() > 0) {
                    if (headerHeight() >= mRefreshHeight) {
                        mRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        if (mListener != null) {
                            mListener.onDownPullRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停在最后一条时加载更多
        if (scrollState == SCROLL_STATE_IDLE && !mLoadingMore && !mRefreshing
                && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            // The count includes the header and footer, so the last position is the footer row.
            // Requiring more rows than header plus footer means a list with no data rows never
            // asks for more.
            mLoadingMore = true;
            mFooterView.setVisibility(VISIBLE);
            if (mListener != null) {
                mListener.onLoadingMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
