/*
 * Connects five view fields of ConfirmCodeActivity to views inside a given root. The constructor
 * looks up each view by id and stores it, typed, in the matching target field; unbind then nulls
 * those fields and drops the target. Each binding is meant to be unbound once, because a second
 * call finds no target and throws IllegalStateException.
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

public class ConfirmCodeActivity_ViewBinding<T extends ConfirmCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so a missing id or a view of another class fails here rather than
   * leaving a field null.
   */
  @UiThread
  public ConfirmCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_nextstep = Utils.findRequiredViewAsType(source, R.id.tv_nextstep, "field 'tv_nextstep'", TextView.class);
    target.et_confirmcode = Utils.findRequiredViewAsType(source, R.id.et_confirmcode, "field 'et_confirmcode'", EditText.class);
    target.tv_timeclock = Utils.findRequiredViewAsType(source, R.id.tv_timeclock, "field 'tv_timeclock'", TextView.class);
    target.tv_title_titlebar = Utils.findRequiredViewAsType(source, R.id.tv_title_titlebar, "field 'tv_title_titlebar'", TextView.class);
    target.rl_left_topbar = Utils.findRequiredViewAsType(source, R.id.rl_left_topbar, "field 'rl_left_topbar'", RelativeLayout.class);
  }

  /**
   * Clears each field it set, then the target reference itself, so this binding no longer holds
   * the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_nextstep = null;
    target.et_confirmcode = null;
    target.tv_timeclock = null;
    target.tv_title_titlebar = null;
    target.rl_left_topbar = null;

    this.target = null;
  }
}
