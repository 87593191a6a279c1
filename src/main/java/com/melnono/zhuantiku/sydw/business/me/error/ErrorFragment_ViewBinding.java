/*
 * Binds ErrorFragment's five view fields to views found by id in the inflated layout and clears
 * them in unbind. The constructor fills every field at once. unbind may run only once, after which
 * the fields are null.
 */
package com.melnono.zhuantiku.sydw.business.me.error;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class ErrorFragment_ViewBinding<T extends ErrorFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ErrorFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when an id is missing from source or its view
    // has another type. The quoted text names the field in that error.
    target.ll_notify = Utils.findRequiredViewAsType(source, R.id.ll_notify, "field 'll_notify'", LinearLayout.class);
    target.image_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'image_empty'", ImageView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    target.tv_notify = Utils.findRequiredViewAsType(source, R.id.tv_notify, "field 'tv_notify'", TextView.class);
    target.rv_tree = Utils.findRequiredViewAsType(source, R.id.rv_tree, "field 'rv_tree'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these nulls the fragment holds no views; touching them later throws
    // NullPointerException.
    target.ll_notify = null;
    target.image_empty = null;
    target.progress_bar = null;
    target.tv_notify = null;
    target.rv_tree = null;

    this.target = null;
  }
}
