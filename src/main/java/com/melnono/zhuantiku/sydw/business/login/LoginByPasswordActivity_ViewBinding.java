/*
 * Binds five LoginByPasswordActivity fields (account and password inputs, plus the
 * forget-password, confirm and quick-login texts) to views looked up by id in a source root.
 * unbind reverses this by nulling every field and the target, and it throws IllegalStateException
 * if called again after that.
 */
package com.melnono.zhuantiku.sydw.business.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class LoginByPasswordActivity_ViewBinding<T extends LoginByPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Each view is required and cast to its declared class, TextView or EditText; a missing or
   * mismatched view stops construction with an exception.
   */
  @UiThread
  public LoginByPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_forgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forgetPassword, "field 'tv_forgetPassword'", TextView.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.tv_loginconfirm = Utils.findRequiredViewAsType(source, R.id.tv_loginconfirm, "field 'tv_loginconfirm'", TextView.class);
    target.tv_quick_login = Utils.findRequiredViewAsType(source, R.id.tv_quick_login, "field 'tv_quick_login'", TextView.class);
  }

  /**
   * The null check on target is what makes a repeated unbind fail instead of quietly doing
   * nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_forgetPassword = null;
    target.et_account = null;
    target.et_password = null;
    target.tv_loginconfirm = null;
    target.tv_quick_login = null;

    this.target = null;
  }
}
