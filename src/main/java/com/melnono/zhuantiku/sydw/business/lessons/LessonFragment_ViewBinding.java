/*
 * Connects LessonFragment's bound fields and its search click handler to views in the inflated
 * layout, and undoes this in unbind. The constructor sets both view fields and attaches a
 * debouncing listener to the search view. unbind clears them and may run only once, throwing
 * IllegalStateException if called again.
 */
package com.melnono.zhuantiku.sydw.business.lessons;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class LessonFragment_ViewBinding<T extends LessonFragment > implements Unbinder {
    protected T target;

    private View view2131690469;

    @UiThread
    public LessonFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mLessonTab = Utils.findRequiredViewAsType(source, R.id.fg_lesson_tab, "field 'mLessonTab'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fg_viewpager, "field 'mViewPager'", ViewPager.class);

        View view;
        // The required lookups throw if a view is missing from source, so the layout must contain
        // all three ids.
        view = Utils.findRequiredView(source, R.id.shop_tv_search, "method 'onClick'");
        view2131690469 = view;
        // DebouncingOnClickListener ignores clicks that arrive right after one it has just
        // handled, on top of the fragment's own double-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mLessonTab = null;
        target.mViewPager = null;
        // Removing the listener drops the view's reference back to the fragment.
        view2131690469.setOnClickListener(null);
        view2131690469 = null;

        this.target = null;
    }
}
