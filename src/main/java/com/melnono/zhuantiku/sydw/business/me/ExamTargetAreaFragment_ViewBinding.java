/*
 * Sets ExamTargetAreaFragment's rv_area to the RecyclerView found in the source view and clears it
 * again in unbind, which throws if it is called twice.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class ExamTargetAreaFragment_ViewBinding<T extends ExamTargetAreaFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExamTargetAreaFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws at bind time if the layout has no rv_area or that view is not a RecyclerView.
    target.rv_area = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'rv_area'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_area = null;

    this.target = null;
  }
}
