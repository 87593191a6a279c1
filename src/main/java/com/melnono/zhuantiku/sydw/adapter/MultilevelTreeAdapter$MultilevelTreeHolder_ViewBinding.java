/*
 * Fills each view field of a MultilevelTreeHolder by looking up its id in the inflated row, and
 * empties those fields again on unbind. The constructor runs once per holder and fails at once if
 * any of the thirteen ids is missing, or if a typed field's id holds another view class. After
 * that, unbind may run only once, because the target reference it checks is cleared at its end.
 */
package com.melnono.zhuantiku.sydw.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class MultilevelTreeAdapter$MultilevelTreeHolder_ViewBinding<T extends MultilevelTreeAdapter.MultilevelTreeHolder> implements Unbinder {
    /**
     * The holder being bound. It is non-null from construction until unbind, and its nullness is
     * what rejects a second unbind.
     */
    protected T target;

    /**
     * Each message string names its field, so a failed lookup says which one. line_top,
     * line_bottom and line_divider are plain View lookups with no class check.
     */
    @UiThread
    public MultilevelTreeAdapter$MultilevelTreeHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
        target.rl_indicator = Utils.findRequiredViewAsType(source, R.id.rl_indicator, "field 'rl_indicator'", RelativeLayout.class);
        target.line_top = Utils.findRequiredView(source, R.id.line_top, "field 'line_top'");
        target.line_bottom = Utils.findRequiredView(source, R.id.line_bottom, "field 'line_bottom'");
        target.iv_level_1 = Utils.findRequiredViewAsType(source, R.id.iv_level_1, "field 'iv_level_1'", ImageView.class);
        target.iv_level_2 = Utils.findRequiredViewAsType(source, R.id.iv_level_2, "field 'iv_level_2'", ImageView.class);
        target.iv_level_3 = Utils.findRequiredViewAsType(source, R.id.iv_level_3, "field 'iv_level_3'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_start = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'iv_start'", ImageView.class);
        target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
        target.tv_right_1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'tv_right_1'", TextView.class);
        target.tv_right_2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'tv_right_2'", TextView.class);
        target.line_divider = Utils.findRequiredView(source, R.id.line_divider, "field 'line_divider'");
    }

    /**
     * Drops the holder's references to the row's views. A second call throws IllegalStateException
     * because target is already null; overriding subclasses must call through to this.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_container = null;
        target.rl_indicator = null;
        target.line_top = null;
        target.line_bottom = null;
        target.iv_level_1 = null;
        target.iv_level_2 = null;
        target.iv_level_3 = null;
        target.tv_title = null;
        target.iv_start = null;
        target.tv_info = null;
        target.tv_right_1 = null;
        target.tv_right_2 = null;
        target.line_divider = null;

        this.target = null;
    }
}
