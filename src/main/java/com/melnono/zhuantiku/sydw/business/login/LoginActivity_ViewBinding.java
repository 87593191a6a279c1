/*
 * Binds nine LoginActivity fields to views found by id under a source root. They cover a
 * mobile-input layout and a confirm-code layout with their two EditTexts, plus the hint, time,
 * next-step and title texts and the left top-bar layout. The target reference is the only state:
 * the constructor sets it and unbind checks and clears it, so a second unbind throws
 * IllegalStateException.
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

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Lookups are strict: each id must exist in source and match the listed class (EditText for both
   * inputs, RelativeLayout for the three layouts), or construction throws.
   */
  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.tv_nextstep = Utils.findRequiredViewAsType(source, R.id.tv_nextstep, "field 'tv_nextstep'", TextView.class);
    target.rl_confirmcode = Utils.findRequiredViewAsType(source, R.id.rl_confirmcode, "field 'rl_confirmcode'", RelativeLayout.class);
    target.rl_inputmobile = Utils.findRequiredViewAsType(source, R.id.rl_inputmobile, "field 'rl_inputmobile'", RelativeLayout.class);
    target.rl_left_topbar = Utils.findRequiredViewAsType(source, R.id.rl_left_topbar, "field 'rl_left_topbar'", RelativeLayout.class);
    target.tv_timeclock = Utils.findRequiredViewAsType(source, R.id.tv_timeclock, "field 'tv_timeclock'", TextView.class);
    target.tv_title_titlebar = Utils.findRequiredViewAsType(source, R.id.tv_title_titlebar, "field 'tv_title_titlebar'", TextView.class);
    target.tv_login_hint = Utils.findRequiredViewAsType(source, R.id.tv_login_hint, "field 'tv_login_hint'", TextView.class);
    target.et_confirmcode = Utils.findRequiredViewAsType(source, R.id.et_confirmcode, "field 'et_confirmcode'", EditText.class);
  }

  /**
   * Clears all nine fields before dropping the target; a subclass that overrides this must call
   * through, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_mobile = null;
    target.tv_nextstep = null;
    target.rl_confirmcode = null;
    target.rl_inputmobile = null;
    target.rl_left_topbar = null;
    target.tv_timeclock = null;
    target.tv_title_titlebar = null;
    target.tv_login_hint = null;
    target.et_confirmcode = null;

    this.target = null;
  }
}
