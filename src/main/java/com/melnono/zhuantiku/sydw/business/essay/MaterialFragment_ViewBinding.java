/*
 * Finds the two RecyclerViews and the bar TextView in a MaterialFragment's view and stores them on
 * the fragment, then nulls them on unbind; a second unbind throws because target is already
 * cleared.
 */
package com.melnono.zhuantiku.sydw.business.essay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class MaterialFragment_ViewBinding<T extends MaterialFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MaterialFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_indicator = Utils.findRequiredViewAsType(source, R.id.rv_indicator, "field 'rv_indicator'", RecyclerView.class);
    // The field rv_material is filled from the view with id rv_content, so the layout must define
    // rv_content rather than an id matching the field name.
    target.rv_material = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_material'", RecyclerView.class);
    target.tv_bar = Utils.findRequiredViewAsType(source, R.id.tv_bar, "field 'tv_bar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_indicator = null;
    target.rv_material = null;
    target.tv_bar = null;
  }
}
