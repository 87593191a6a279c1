/*
 * Shows data items as swipeable ViewPager pages with a row of indicator dots overlaid at the
 * bottom centre, and can advance the pages on a timer. setPages copies the data into pages,
 * installs a new LooperAdapter and rebuilds the dots. The adapter asks holderCreator for a new
 * holder per page and reports taps to the click listener with the page index. turnTask reposts
 * itself every turningTime ms while turning is set, and every page change, by swipe or by timer,
 * recolours the dots through onPageSelected.
 */
package com.solnevik.netschoolcommonlib.customview.looper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnevik.netschoolcommonlib.customview.looper.holder.LooperViewHolder;
import com.solnevik.netschoolcommonlib.customview.looper.holder.LooperViewHolderCreator;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每页由 LooperViewHolderCreator 建的 holder 显示，底部居中一排指示点；
 * startTurning 后每隔一段时间翻到下一页（最后一页之后回到第一页）。
 */
public class LooperView extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    /**
     * Shared by the adapter, turnTask and the indicator code; refilled by each setPages call.
     */
    private final List<Object> pages = new ArrayList<>();
    private LooperViewHolderCreator holderCreator;
    private int[] indicatorRes;
    private OnAdvItemClickListener onItemClickListener;
    private long turningTime;
    private boolean turning;

    /**
     * The index wraps with a modulo: with 3 pages, index 2 goes to (2 + 1) % 3 = 0. Nothing is
     * reposted once turning is false or there are fewer than two pages, so a single page never
     * schedules itself again.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                postDelayed(this, turningTime);
            }
        }
    };

    public LooperView(Context context) {
        this(context, null);
    }

    public LooperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = DisplayUtil.dp2px(8);
        addView(indicatorLayout, lp);
        // Keeps the dots in step with both user swipes and timer turns.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    /**
     * 换成 data 的各页，回到第一页。
     */
    public LooperView setPages(LooperViewHolderCreator creator, List<?> data) {
        // The order matters: buildIndicator reads pages.size() and the current item, so it runs
        // after the data and adapter are in place. A null data list throws from ArrayList.addAll.
        holderCreator = creator;
        pages.clear();
        pages.addAll(data);
        viewPager.setAdapter(new LooperAdapter());
        viewPager.setCurrentItem(0);
        buildIndicator();
        return this;
    }

    /**
     * res[0] 为未选中的点，res[1] 为选中的点。
     */
    public LooperView setPagerIndicator(int[] res) {
        // res needs at least two entries, because updateIndicator reads indices 0 and 1.
        indicatorRes = res;
        buildIndicator();
        return this;
    }

    public LooperView setOnItemClickListener(OnAdvItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public void startTurning(long time) {
        // Removing any pending task first keeps repeated calls from posting two tasks, which would
        // advance the pages twice per period.
        stopTurning();
        turningTime = time;
        turning = true;
        postDelayed(turnTask, time);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        // No dots are built without images or with fewer than two pages. The new ImageViews get
        // their images only in updateIndicator.
        if (indicatorRes == null || pages.size() < 2) {
            return;
        }
        int margin = DisplayUtil.dp2px(3);
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            indicatorLayout.addView(dot, lp);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicatorRes == null) {
            return;
        }
        // Dot i shows res[1] when i is the current page. This relies on buildIndicator having made
        // one dot per page.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(
                    i == viewPager.getCurrentItem() ? indicatorRes[1] : indicatorRes[0]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending turn; turning stays as it was, so after reattaching the pages turn
        // again only after another startTurning call.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private class LooperAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object, so lookups go by identity.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The cast relies on the creator returning a LooperViewHolder; anything else fails
            // here with a ClassCastException. A new holder is made for every instantiated page,
            // with no reuse.
            LooperViewHolder<Object> holder = (LooperViewHolder<Object>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.updateUI(getContext(), position, pages.get(position));
            // position is captured per page, so the listener gets the index into the data list.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages that ViewPager drops are removed and are instantiated afresh when they come
            // back.
            container.removeView((View) object);
        }
    }
}
