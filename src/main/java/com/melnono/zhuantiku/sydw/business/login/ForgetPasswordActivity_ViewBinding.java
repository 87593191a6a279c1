/*
 * Binds four ForgetPasswordActivity fields (the title text, the left top-bar layout, the next-step
 * text and the mobile input) to views found by id under a source root, and clears them again on
 * unbind. Binding and unbinding pair one to one: unbind throws IllegalStateException once the
 * target is already cleared.
 */
package com.melnono.zhuantiku.sydw.business.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread; each id has to resolve to a view of the stated class, or the lookup
   * throws.
   */
  @UiThread
  public ForgetPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title_titlebar = Utils.findRequiredViewAsType(source, R.id.tv_title_titlebar, "field 'tv_title_titlebar'", TextView.class);
    target.rl_left_topbar = Utils.findRequiredViewAsType(source, R.id.rl_left_topbar, "field 'rl_left_topbar'", RelativeLayout.class);
    target.tv_nextstep = Utils.findRequiredViewAsType(source, R.id.tv_nextstep, "field 'tv_nextstep'", TextView.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
  }

  /**
   * Nulls the fields in the order they were bound, then drops the target so this object stops
   * referencing the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title_titlebar = null;
    target.rl_left_topbar = null;
    target.tv_nextstep = null;
    target.et_mobile = null;

    this.target = null;
  }
}
