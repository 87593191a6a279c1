/*
 * Wires RealListActivity's views from its layout, and sends taps on the back arrow and the filter
 * area to the activity's onClick. Each required lookup throws if the id is missing or the view has
 * the wrong type. unbind nulls every view field, removes both click listeners and then clears the
 * target.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.solnevik.netschoolcommonlib.customview.LoadMoreRecyclerView;

public class RealListActivity_ViewBinding<T extends RealListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener it attached here.
   */
  private View view2131689856;

  private View view2131690074;

  @UiThread
  public RealListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The untyped view is kept as well as cast, because it also receives the click listener. The
    // description string goes into the exception message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'iv_top_bar_left' and method 'onClick'");
    target.iv_top_bar_left = Utils.castView(view, R.id.iv_top_bar_left, "field 'iv_top_bar_left'", ImageView.class);
    view2131689856 = view;
    // DebouncingOnClickListener suppresses repeated clicks that come in quick succession before it
    // passes one on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_top_bar_center = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_center, "field 'tv_top_bar_center'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_filter, "field 'rl_filter' and method 'onClick'");
    target.rl_filter = Utils.castView(view, R.id.rl_filter, "field 'rl_filter'", RelativeLayout.class);
    view2131690074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_notify = Utils.findRequiredViewAsType(source, R.id.ll_notify, "field 'll_notify'", LinearLayout.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tv_notify = Utils.findRequiredViewAsType(source, R.id.tv_notify, "field 'tv_notify'", TextView.class);
    target.lrv_real = Utils.findRequiredViewAsType(source, R.id.lrv_real, "field 'lrv_real'", LoadMoreRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_top_bar_left = null;
    target.tv_top_bar_center = null;
    target.rl_filter = null;
    target.ll_notify = null;
    target.iv_empty = null;
    target.progress = null;
    target.tv_notify = null;
    target.lrv_real = null;

    // Detaching the listeners stops them from calling onClick on the activity after unbind.
    view2131689856.setOnClickListener(null);
    view2131689856 = null;
    view2131690074.setOnClickListener(null);
    view2131690074 = null;

    this.target = null;
  }
}
