/*
 * Binds DailySpecialActivity's three view fields and sends taps on the back and settings buttons
 * to its onClick through debouncing listeners. unbind reverses every step and may run only once: a
 * second call throws because target is already cleared.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class DailySpecialActivity_ViewBinding<T extends DailySpecialActivity> implements Unbinder {
  protected T target;

  /**
   * The button views are kept here so unbind can remove their listeners, since the target has no
   * fields for them.
   */
  private View viewTopBarLeft;

  private View viewTopBarRight;

  @UiThread
  public DailySpecialActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.tv_top_bar_center = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_center, "field 'tv_top_bar_center'", TextView.class);
    target.tv_daily_date = Utils.findRequiredViewAsType(source, R.id.tv_daily_date, "field 'tv_daily_date'", TextView.class);
    target.lv_daily = Utils.findRequiredViewAsType(source, R.id.lv_daily, "field 'lv_daily'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "method 'onClick'");
    viewTopBarLeft = view;
    // DebouncingOnClickListener drops a click that comes before the previous one is handled, so a
    // fast double tap opens the settings screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_top_bar_right, "method 'onClick'");
    viewTopBarRight = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_top_bar_center = null;
    target.tv_daily_date = null;
    target.lv_daily = null;

    viewTopBarLeft.setOnClickListener(null);
    viewTopBarLeft = null;
    viewTopBarRight.setOnClickListener(null);
    viewTopBarRight = null;

    this.target = null;
  }
}
