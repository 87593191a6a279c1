/*
 * Binds the views of AthleticMatchingActivity. The constructor looks up 16 ids in the source view
 * and stores each result, cast to its widget type, in the matching field of the target. unbind
 * sets those same 16 fields back to null and drops the target, so one binding can be cleared only
 * once.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class AthleticMatchingActivity_ViewBinding<T extends AthleticMatchingActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to tell that the bindings are
     * already cleared.
     */
    protected T target;

    @UiThread
    public AthleticMatchingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The title bar views are bound first, then the matching screen's views, in the same order
        // unbind clears them.
        target.layout_TitleBar = Utils.findRequiredViewAsType(source, R.id.layout_TitleBar, "field 'layout_TitleBar'", RelativeLayout.class);
        target.button_TitleBar_Back = Utils.findRequiredViewAsType(source, R.id.button_TitleBar_Back, "field 'button_TitleBar_Back'", ImageButton.class);
        target.img_title_right = Utils.findRequiredViewAsType(source, R.id.img_title_right, "field 'img_title_right'", ImageButton.class);
        target.textView_TitleBar_Info = Utils.findRequiredViewAsType(source, R.id.textView_TitleBar_Info, "field 'textView_TitleBar_Info'", TextView.class);
        target.matching_module_name = Utils.findRequiredViewAsType(source, R.id.matching_module_name, "field 'matching_module_name'", TextView.class);
        target.athletic_matching_bg = Utils.findRequiredViewAsType(source, R.id.athletic_matching_bg, "field 'athletic_matching_bg'", LinearLayout.class);
        target.athletic_search_pic = Utils.findRequiredViewAsType(source, R.id.athletic_search_pic, "field 'athletic_search_pic'", ImageView.class);
        target.athletic_search_name = Utils.findRequiredViewAsType(source, R.id.athletic_search_name, "field 'athletic_search_name'", TextView.class);
        target.fl_matching_search = Utils.findRequiredViewAsType(source, R.id.fl_matching_search, "field 'fl_matching_search'", FrameLayout.class);
        target.img_matching_dial = Utils.findRequiredViewAsType(source, R.id.img_matching_dial, "field 'img_matching_dial'", ImageView.class);
        target.ll_matching_members = Utils.findRequiredViewAsType(source, R.id.ll_matching_members, "field 'll_matching_members'", LinearLayout.class);
        target.tv_matching_status = Utils.findRequiredViewAsType(source, R.id.tv_matching_status, "field 'tv_matching_status'", TextView.class);
        target.ll_matching_result = Utils.findRequiredViewAsType(source, R.id.ll_matching_result, "field 'll_matching_result'", LinearLayout.class);
        target.tv_matching_tip = Utils.findRequiredViewAsType(source, R.id.tv_matching_tip, "field 'tv_matching_tip'", TextView.class);
        target.bt_matching_again = Utils.findRequiredViewAsType(source, R.id.bt_matching_again, "field 'bt_matching_again'", Button.class);
        target.tv_athletic_search_hint = Utils.findRequiredViewAsType(source, R.id.tv_athletic_search_hint, "field 'tv_athletic_search_hint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the activity's views be freed even if the activity object itself
        // lives on.
        target.layout_TitleBar = null;
        target.button_TitleBar_Back = null;
        target.img_title_right = null;
        target.textView_TitleBar_Info = null;
        target.matching_module_name = null;
        target.athletic_matching_bg = null;
        target.athletic_search_pic = null;
        target.athletic_search_name = null;
        target.fl_matching_search = null;
        target.img_matching_dial = null;
        target.ll_matching_members = null;
        target.tv_matching_status = null;
        target.ll_matching_result = null;
        target.tv_matching_tip = null;
        target.bt_matching_again = null;
        target.tv_athletic_search_hint = null;

        // Cleared last, so the null check above catches any later call.
        this.target = null;
    }
}
