/*
 * Binds five views of the registration code screen into fields of the given activity and nulls
 * those fields again on unbind. The layout must already sit under source, as each required lookup
 * throws if its id is missing or the view is of another class.
 */
package com.melnono.zhuantiku.sydw.business.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class ConfirmCodeForRegisterActivity_ViewBinding<T extends ConfirmCodeForRegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ConfirmCodeForRegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each field gets the view cast to the named class; the string names the field in the lookup's
    // error message.
    target.tv_nextstep = Utils.findRequiredViewAsType(source, R.id.tv_nextstep, "field 'tv_nextstep'", TextView.class);
    target.et_confirmcode = Utils.findRequiredViewAsType(source, R.id.et_confirmcode, "field 'et_confirmcode'", EditText.class);
    target.tv_timeclock = Utils.findRequiredViewAsType(source, R.id.tv_timeclock, "field 'tv_timeclock'", TextView.class);
    target.tv_title_titlebar = Utils.findRequiredViewAsType(source, R.id.tv_title_titlebar, "field 'tv_title_titlebar'", TextView.class);
    target.rl_left_topbar = Utils.findRequiredViewAsType(source, R.id.rl_left_topbar, "field 'rl_left_topbar'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since the first leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_nextstep = null;
    target.et_confirmcode = null;
    target.tv_timeclock = null;
    target.tv_title_titlebar = null;
    target.rl_left_topbar = null;

    this.target = null;
  }
}
