/*
 * Binds the six connector, indicator and text views of one point tree row into a ViewHolder, and
 * clears them on unbind.
 */
package com.solnevik.netschoolexcerciselib.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevik.netschoolexcerciselib.R;

public class ArenaPointTreeAdapter$ViewHolder_ViewBinding<T extends ArenaPointTreeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ArenaPointTreeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The three line views are looked up without a type cast; every id here is required, so each
    // row layout, whatever its level, must contain all six ids or the lookup throws.
    target.line_above = Utils.findRequiredView(source, R.id.line_above, "field 'line_above'");
    target.iv_indicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'iv_indicator'", ImageView.class);
    target.line_below = Utils.findRequiredView(source, R.id.line_below, "field 'line_below'");
    target.tv_point_name = Utils.findRequiredViewAsType(source, R.id.tv_point_name, "field 'tv_point_name'", TextView.class);
    target.tv_point_specific = Utils.findRequiredViewAsType(source, R.id.tv_point_specific, "field 'tv_point_specific'", TextView.class);
    target.line_bottom = Utils.findRequiredView(source, R.id.line_bottom, "field 'line_bottom'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.line_above = null;
    target.iv_indicator = null;
    target.line_below = null;
    target.tv_point_name = null;
    target.tv_point_specific = null;
    target.line_bottom = null;

    this.target = null;
  }
}
