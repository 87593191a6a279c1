/*
 * Sets DailySpecialSettingActivity's title and module container fields and sends back and submit
 * taps to its onClick. unbind nulls the fields, detaches both listeners and clears target, and
 * throws if called a second time.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class DailySpecialSettingActivity_ViewBinding<T extends DailySpecialSettingActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept here because the target has no fields for them, and unbind
   * needs them to detach the listeners.
   */
  private View viewTopBarLeft;

  private View viewSubmit;

  @UiThread
  public DailySpecialSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_top_bar_center = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_center, "field 'tv_top_bar_center'", TextView.class);
    // Throws at bind time if the layout lacks this container or it is not a LinearLayout.
    target.ll_daily_modules = Utils.findRequiredViewAsType(source, R.id.ll_daily_modules, "field 'll_daily_modules'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "method 'onClick'");
    viewTopBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    viewSubmit = view;
    // Debouncing keeps a quick double tap on submit from starting two saves with two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks a binding that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_top_bar_center = null;
    target.ll_daily_modules = null;

    viewTopBarLeft.setOnClickListener(null);
    viewTopBarLeft = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
