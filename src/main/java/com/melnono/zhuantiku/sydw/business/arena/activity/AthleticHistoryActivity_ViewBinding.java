/*
 * Binds `AthleticHistoryActivity`'s seven annotated view fields. The constructor looks up each
 * required id in the source view and casts it to the field's type. `unbind` sets the same fields
 * back to null and drops the target, so a binding can be released once.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class AthleticHistoryActivity_ViewBinding<T extends AthleticHistoryActivity> implements Unbinder {
  /**
   * Non-null from construction until `unbind`; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public AthleticHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // `findRequiredViewAsType` fails when the id is missing or the view has a different type, and
    // the quoted field name identifies the field in that failure.
    target.athletic_history_lv = Utils.findRequiredViewAsType(source, R.id.athletic_history_lv, "field 'athletic_history_lv'", ListView.class);
    target.layout_TitleBar = Utils.findRequiredViewAsType(source, R.id.layout_TitleBar, "field 'layout_TitleBar'", RelativeLayout.class);
    target.button_TitleBar_Back = Utils.findRequiredViewAsType(source, R.id.button_TitleBar_Back, "field 'button_TitleBar_Back'", ImageButton.class);
    target.img_title_right = Utils.findRequiredViewAsType(source, R.id.img_title_right, "field 'img_title_right'", ImageButton.class);
    target.textView_TitleBar_Info = Utils.findRequiredViewAsType(source, R.id.textView_TitleBar_Info, "field 'textView_TitleBar_Info'", TextView.class);
    target.ll_athletic_history_tip = Utils.findRequiredViewAsType(source, R.id.ll_athletic_history_tip, "field 'll_athletic_history_tip'", LinearLayout.class);
    target.athletic_history_refresh = Utils.findRequiredViewAsType(source, R.id.athletic_history_refresh, "field 'athletic_history_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second `unbind` call fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.athletic_history_lv = null;
    target.layout_TitleBar = null;
    target.button_TitleBar_Back = null;
    target.img_title_right = null;
    target.textView_TitleBar_Info = null;
    target.ll_athletic_history_tip = null;
    target.athletic_history_refresh = null;

    // Clearing the target is what makes a repeated `unbind` detectable by the check above.
    this.target = null;
  }
}
