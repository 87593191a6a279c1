/*
 * Binds five PasswordResetActivity fields (the title text, two password inputs, the confirm text
 * and the left top-bar layout) to views found by id in a source root. The constructor fills every
 * field before returning, and unbind empties them and forgets the target. Only the first unbind
 * succeeds; later calls throw IllegalStateException.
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

public class PasswordResetActivity_ViewBinding<T extends PasswordResetActivity> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread; et_password and et_passwordconfirm must both be EditText views, and any
   * id missing from source throws.
   */
  @UiThread
  public PasswordResetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title_titlebar = Utils.findRequiredViewAsType(source, R.id.tv_title_titlebar, "field 'tv_title_titlebar'", TextView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_passwordconfirm = Utils.findRequiredViewAsType(source, R.id.et_passwordconfirm, "field 'et_passwordconfirm'", EditText.class);
    target.tv_loginconfirm = Utils.findRequiredViewAsType(source, R.id.tv_loginconfirm, "field 'tv_loginconfirm'", TextView.class);
    target.rl_left_topbar = Utils.findRequiredViewAsType(source, R.id.rl_left_topbar, "field 'rl_left_topbar'", RelativeLayout.class);
  }

  /**
   * Clears the fields first and the target last, so the null check at the top catches any later
   * call.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title_titlebar = null;
    target.et_password = null;
    target.et_passwordconfirm = null;
    target.tv_loginconfirm = null;
    target.rl_left_topbar = null;

    this.target = null;
  }
}
