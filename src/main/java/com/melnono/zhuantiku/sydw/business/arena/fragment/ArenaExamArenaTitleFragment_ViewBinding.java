/*
 * Looks up the ViewPager and the two divider views of ArenaExamArenaTitleFragment by resource id
 * under the given root and assigns them to its fields. unbind sets those fields back to null.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class ArenaExamArenaTitleFragment_ViewBinding<T extends ArenaExamArenaTitleFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ArenaExamArenaTitleFragment_ViewBinding(T target, View source) {
        this.target = target;
        // The required-view lookups fail when an id is absent, and the string names the field in
        // that failure.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.arena_exam_arena_title_view_pager, "field 'viewPager'", ViewPager.class);
        target.viewDividerOne = Utils.findRequiredView(source, R.id.arena_exam_arena_title_sep_one, "field 'viewDividerOne'");
        target.viewDividerTwo = Utils.findRequiredView(source, R.id.arena_exam_arena_title_sep_two, "field 'viewDividerTwo'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind sets target to null at its end, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.viewPager = null;
        target.viewDividerOne = null;
        target.viewDividerTwo = null;

        this.target = null;
    }
}
