/*
 * Adds pull-to-refresh and load-more to a ListView through a header row that starts at zero height
 * and a footer text row. onTouchEvent stretches the header while the list sits at its top. On
 * release it either calls startRefresh, which holds the header at mRefreshHeight and calls
 * onRefresh, or collapses the header; stopRefresh collapses it again. Load-more starts from a
 * footer click or from onScrollStateChanged when the list comes to rest on its last row, and stays
 * blocked until stopLoadMore. mPullRefreshing blocks both pulling and loading, and mPullLoading
 * blocks a second load.
 */
package com.solnevik.netschoolcommonlib.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 在顶部往下拉出头部，拉过 60dp 松手即刷新（onRefresh），刷新完由调用方 stopRefresh。
 * 开启加载更多时底部显示"加载更多"，点击它或滑到底部即加载（onLoadMore），完成后 stopLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The finger's movement is divided by this before it is added to the header height, so the
     * header trails the finger: a 90 px drag grows it by 90 / 1.8 = 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListener;
    private final LinearLayout mHeaderView;
    private final TextView mHeaderHint;
    private final TextView mFooterView;
    /**
     * Pixel value of DisplayUtil.dp2px(60). A header at least this tall on release starts a
     * refresh, and the header is held at this height while the refresh runs.
     */
    private final int mRefreshHeight;

    private boolean mEnablePullRefresh = true;
    /**
     * Only matters when pull refresh is off: the header can still be stretched, with an empty
     * hint, and always collapses on release.
     */
    private boolean mEnableScrollAtTop = true;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    /**
     * Raw Y of the previous touch point. -1 means there is no reference, so the next MOVE uses its
     * own position and gets a delta of 0 instead of a jump.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = DisplayUtil.dp2px(60);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setTextColor(getResources().getColor(R.color.common_text_gray));
        mHeaderView.addView(mHeaderHint);
        // The header starts at height 0, so it is invisible until pulled; setHeaderHeight later
        // changes only lp.height.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(getResources().getColor(R.color.common_text_gray));
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(48)));
        mFooterView.setText(R.string.xlistview_footer_normal);
        // Hidden until setPullLoadEnable(true) shows it.
        mFooterView.setVisibility(GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);

        // Registers this view as its own scroll listener so onScrollStateChanged can trigger
        // load-more.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Turning pull refresh off also collapses the header at once.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    /**
     * 不能下拉刷新时，是否仍可以在顶部往下拉出（空的）头部。
     */
    public void setScrollAtTopEnable(boolean enable) {
        mEnableScrollAtTop = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Turning load-more off clears mPullLoading, so a later enable starts idle. The footer
        // text is reset on every call, and the footer is shown only while enabled.
        if (!enable) {
            mPullLoading = false;
        }
        mFooterView.setText(R.string.xlistview_footer_normal);
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        // Clearing the flag before setHeaderHeight makes the hint return to the normal text rather
        // than the loading text.
        mPullRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        // The next footer click or scroll to the bottom can load again only after this.
        mPullLoading = false;
        mFooterView.setText(R.string.xlistview_footer_normal);
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        // Negative heights are clamped to 0, for example when an upward drag shrinks the header
        // past zero. The hint shows loading during a refresh, ready once the height reaches
        // mRefreshHeight (for a threshold of 180 px, 200 px shows ready), the normal text below
        // that, and empty text when pull refresh is off.
        lp.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(lp);
        if (mPullRefreshing) {
            mHeaderHint.setText(R.string.xlistview_header_loading);
        } else if (mEnablePullRefresh) {
            mHeaderHint.setText(lp.height >= mRefreshHeight ? R.string.xlistview_header_ready : R.string.xlistview_header_normal);
        } else {
            mHeaderHint.setText("");
        }
    }

    private int headerHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void startRefresh() {
        // The flag is set first so that setHeaderHeight shows the loading text.
        mPullRefreshing = true;
        setHeaderHeight(mRefreshHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignored while load-more is off, while a load is already running, or during a refresh.
        // The footer shows the loading text until stopLoadMore.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText(R.string.xlistview_footer_loading);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            // A pull applies only at the top of the list, when the header is already open or the
            // finger moves down. An upward move shrinks an open header: at 100 px, a -36 px delta
            // gives 100 - 20 = 80. setSelection(0) keeps the header in view, and returning true
            // stops the ListView from scrolling itself during the pull.
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                boolean canPull = (mEnablePullRefresh || mEnableScrollAtTop) && !mPullRefreshing;
                if (canPull && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(headerHeight() + (int) (deltaY / OFFSET_RADIO));
                    setSelection(0);
                    return true;
                }
                break;
            // When a second finger goes down or lifts, the reference is reset so the switch does
            // not read as one large jump.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mLastY = -1;
                break;
            // UP, CANCEL and any other action end the gesture. A refresh starts only when pull
            // refresh is on and the header reached the threshold; otherwise the header collapses,
            // including the empty header from mEnableScrollAtTop.
            default:
                mLastY = -1;
                if (!mPullRefreshing && headerHeight() > 0) {
                    if (mEnablePullRefresh && headerHeight() >= mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Events not taken by the pull still reach ListView for normal scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads when scrolling stops with the last row, the footer, visible and at least one data
        // row present. With one header and one footer, a count of 2 means no data, so nothing
        // loads.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
