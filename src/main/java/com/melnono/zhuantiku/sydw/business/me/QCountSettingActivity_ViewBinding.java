/*
 * Connects QCountSettingActivity's views and clicks. It assigns the title, value, submit and three
 * option text views, plus the layouts around them, to the activity's fields. Clicks on the submit
 * text, the three option texts and the left top-bar icon all go to the same target.onClick(View),
 * so the activity tells them apart by the view passed in. unbind nulls every field and removes
 * each listener; it must run once, on the UI thread, after which target is null.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class QCountSettingActivity_ViewBinding<T extends QCountSettingActivity> implements Unbinder {
  protected T target;
  /**
   * These five references exist only so unbind can remove the listeners; the left icon has no
   * field on the activity.
   */
  private View ivTopBarLeftView;
  private View tvSubmitView;
  private View tvTenView;
  private View tvFifteenView;
  private View tvTwentyView;

  @UiThread
  public QCountSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_top_bar_center = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_center, "field 'tv_top_bar_center'", TextView.class);
    target.tv_area_value = Utils.findRequiredViewAsType(source, R.id.tv_area_value, "field 'tv_area_value'", TextView.class);
    // Each clickable view is looked up once and used both for the field and for the listener, so
    // both always refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    // castView throws if the view is not a TextView, naming the field in the message.
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    tvSubmitView = view;
    // The debouncing listener ignores taps that come before the reset posted by the previous click
    // has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layouts around the submit text and the options are bound as fields only; they get no
    // click listener.
    target.rl_submit = Utils.findRequiredViewAsType(source, R.id.rl_submit, "field 'rl_submit'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_ten, "field 'tv_ten' and method 'onClick'");
    target.tv_ten = Utils.castView(view, R.id.tv_ten, "field 'tv_ten'", TextView.class);
    tvTenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_ten = Utils.findRequiredViewAsType(source, R.id.rl_ten, "field 'rl_ten'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_fifteen, "field 'tv_fifteen' and method 'onClick'");
    target.tv_fifteen = Utils.castView(view, R.id.tv_fifteen, "field 'tv_fifteen'", TextView.class);
    tvFifteenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_fifteen = Utils.findRequiredViewAsType(source, R.id.rl_fifteen, "field 'rl_fifteen'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_twenty, "field 'tv_twenty' and method 'onClick'");
    target.tv_twenty = Utils.castView(view, R.id.tv_twenty, "field 'tv_twenty'", TextView.class);
    tvTwentyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_twenty = Utils.findRequiredViewAsType(source, R.id.rl_twenty, "field 'rl_twenty'", RelativeLayout.class);
    // The left icon is bound for its click only; p0 is the icon itself, so the activity can check
    // its id.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "method 'onClick'");
    ivTopBarLeftView = view;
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

    target.tv_top_bar_center = null;
    target.tv_area_value = null;
    target.tv_submit = null;
    target.rl_submit = null;
    target.tv_ten = null;
    target.rl_ten = null;
    target.tv_fifteen = null;
    target.rl_fifteen = null;
    target.tv_twenty = null;
    target.rl_twenty = null;

    // Removing the listeners drops the views' references to these anonymous listeners, which hold
    // the activity through target.
    ivTopBarLeftView.setOnClickListener(null);
    ivTopBarLeftView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvTenView.setOnClickListener(null);
    tvTenView = null;
    tvFifteenView.setOnClickListener(null);
    tvFifteenView = null;
    tvTwentyView.setOnClickListener(null);
    tvTwentyView = null;

    this.target = null;
  }
}
