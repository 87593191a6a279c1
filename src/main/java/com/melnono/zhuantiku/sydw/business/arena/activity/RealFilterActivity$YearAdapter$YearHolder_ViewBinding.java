/*
 * Looks up a year cell's background layout and label in its item view and stores them in the
 * YearHolder. Each lookup throws if the view is missing or has the wrong type. unbind nulls both
 * fields and drops the holder reference.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class RealFilterActivity$YearAdapter$YearHolder_ViewBinding<T extends RealFilterActivity.YearAdapter.YearHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RealFilterActivity$YearAdapter$YearHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_year_value = Utils.findRequiredViewAsType(source, R.id.rl_year_value, "field 'rl_year_value'", RelativeLayout.class);
    target.tv_year_value = Utils.findRequiredViewAsType(source, R.id.tv_year_value, "field 'tv_year_value'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Once the target is cleared, a second call reaches the throw below instead of writing to a
    // stale holder.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_year_value = null;
    target.tv_year_value = null;

    this.target = null;
  }
}
