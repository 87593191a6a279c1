/*
 * A FrameLayout that shifts every child down with translationY when the user drags down while the
 * content cannot scroll further up. Each move applies half the finger's distance. The header sits
 * one refresh height above the content and slides in with it. The state goes from RESET to PULL on
 * the first drag move. On release it goes to LOADING and calls the listener if the pull reached
 * the refresh height, and back to RESET if not. refreshComplete goes through COMPLETE back to
 * RESET at position 0. While LOADING, drags are neither intercepted nor applied.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solnevik.netschoolcommonlib.utils.DisplayUtil;

/**
 * 自定义下拉刷新布局：头部（RefreshHeader）在内容上方，
 * 内容不能再往上滚时往下拉，拉过刷新高度松手即刷新（onRefresh），完成后调用方 refreshComplete。
 */
public class RefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mListener;
    private View mHeader;
    private State mState = State.RESET;
    /**
     * Both the header's height and the pull distance needed to refresh: 60 dp converted to pixels.
     */
    private final int mRefreshHeight;
    /**
     * The last touch y. A value of -1 means no finger is down, and moveTo passes that to the
     * header as isTouch false.
     */
    private float mLastY = -1;
    /**
     * The current downward offset of every child; it never goes below 0.
     */
    private float mCurrentPos;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = DisplayUtil.dp2px(60);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 头部须是实现 RefreshHeader 的 View
     */
    public void setRefreshHeader(View header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        // The header gets exactly the refresh height, and moveTo places it at the offset minus
        // that height, so at offset 0 it sits just above the content.
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRefreshHeight));
        moveTo(mCurrentPos);
    }

    /**
     * 不用手势，直接进入刷新
     */
    public void autoRefresh() {
        // The header is made fully visible before the switch to LOADING, so this position change
        // still reports the previous state.
        moveTo(mRefreshHeight);
        startRefresh();
    }

    /**
     * 刷新结束，头部复位
     */
    public void refreshComplete() {
        // Within this one call the header receives complete(), then a move to 0 with state
        // COMPLETE, then reset().
        changeState(State.COMPLETE);
        moveTo(0);
        changeState(State.RESET);
    }

    private void startRefresh() {
        changeState(State.LOADING);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    /**
     * The state is recorded even when the header is not a RefreshHeader; such a header only moves.
     */
    private void changeState(State state) {
        mState = state;
        if (mHeader instanceof RefreshHeader) {
            RefreshHeader header = (RefreshHeader) mHeader;
            switch (state) {
                case RESET:
                    header.reset();
                    break;
                case PULL:
                    header.pull();
                    break;
                case LOADING:
                    header.refreshing();
                    break;
                case COMPLETE:
                    header.complete();
                    break;
            }
        }
    }

    private void moveTo(float pos) {
        float last = mCurrentPos;
        // Clamped so that dragging back up past the start cannot move the children above their
        // laid-out position.
        mCurrentPos = Math.max(0, pos);
        // Example: with a refresh height of 180 px and an offset of 90, the content moves down 90
        // and the header sits at -90, half visible.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // 头部在内容之上，跟着一起下移
            child.setTranslationY(child == mHeader ? mCurrentPos - mRefreshHeight : mCurrentPos);
        }
        if (mHeader instanceof RefreshHeader) {
            ((RefreshHeader) mHeader).onPositionChange(mCurrentPos, last, mRefreshHeight, mLastY >= 0, mState);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            // The first child that is not the header is taken as the scrollable content.
            if (getChildAt(i) != mHeader) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the starting y without intercepting, so the children still receive the down
        // event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE && mState != State.LOADING) {
            View content = content();
            boolean canScrollUp = content != null && ViewCompat.canScrollVertically(content, -1);
            // Takes over only for a downward move while the content is at its top. Until
            // interception, mLastY still holds the down position, so the move is compared with
            // where the finger landed.
            return ev.getY() - mLastY > 0 && !canScrollUp;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // When a pointer lifts, tracking continues from one of the first two pointers: if
                // pointer 0 lifts, pointer 1 is used; otherwise pointer 0.
                mLastY = ev.getY(ev.getActionIndex() == 0 ? 1 : 0);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mState == State.LOADING) {
                    return true;
                }
                float delta = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (mState != State.PULL) {
                    changeState(State.PULL);
                }
                // Halving gives the pull its resistance: a 100 px finger move shifts the children
                // 50 px.
                moveTo(mCurrentPos + delta / 2);
                return true;
            default:
                // Up, cancel and every other action end the gesture.
                mLastY = -1;
                if (mState == State.PULL) {
                    // A release at or past the refresh height snaps to exactly that height and
                    // starts the refresh; a shorter pull springs back to 0.
                    if (mCurrentPos >= mRefreshHeight) {
                        moveTo(mRefreshHeight);
                        startRefresh();
                    } else {
                        moveTo(0);
                        changeState(State.RESET);
                    }
                }
                return true;
        }
    }
}
