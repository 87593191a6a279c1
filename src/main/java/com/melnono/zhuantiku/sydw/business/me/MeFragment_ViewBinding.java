/*
 * Sets MeFragment's rl_count to the RelativeLayout found in the source view and nulls it in
 * unbind. The binding holds the fragment only between these two calls and refuses a second unbind.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here at bind time instead of failing later when the
    // field is used.
    target.rl_count = Utils.findRequiredViewAsType(source, R.id.rl_count, "field 'rl_count'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_count = null;

    this.target = null;
  }
}
