/*
 * Binds three TextViews of a TokenConflictActivity to the views with matching ids inside a source
 * view, then sets them back to null on unbind. The constructor fills the fields. unbind clears
 * them and drops the target, so calling it a second time finds no target and throws
 * IllegalStateException.
 */
package com.melnono.zhuantiku.sydw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TokenConflictActivity_ViewBinding<T extends TokenConflictActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TokenConflictActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.tv_content1 = Utils.findRequiredViewAsType(source, R.id.tv_content1, "field 'tv_content1'", TextView.class);
    target.tv_content2 = Utils.findRequiredViewAsType(source, R.id.tv_content2, "field 'tv_content2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_ok = null;
    target.tv_content1 = null;
    target.tv_content2 = null;

    this.target = null;
  }
}
