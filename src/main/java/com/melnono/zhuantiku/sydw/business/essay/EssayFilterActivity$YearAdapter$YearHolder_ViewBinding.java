/*
 * Looks up the year cell's RelativeLayout and TextView in an item view and stores them on a
 * YearHolder, then clears them on unbind; the ButterKnife.bind call in the holder's constructor is
 * what reaches this binding.
 */
package com.melnono.zhuantiku.sydw.business.essay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class EssayFilterActivity$YearAdapter$YearHolder_ViewBinding<T extends EssayFilterActivity.YearAdapter.YearHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EssayFilterActivity$YearAdapter$YearHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view with this id is missing or is not a RelativeLayout, so the item layout
    // must contain both ids.
    target.rl_year_value = Utils.findRequiredViewAsType(source, R.id.rl_year_value, "field 'rl_year_value'", RelativeLayout.class);
    target.tv_year_value = Utils.findRequiredViewAsType(source, R.id.tv_year_value, "field 'tv_year_value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a second unbind call fail with the exception below rather than
    // clearing twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_year_value = null;
    target.tv_year_value = null;
  }
}
