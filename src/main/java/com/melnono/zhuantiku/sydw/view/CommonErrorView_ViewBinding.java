/*
 * Butter Knife binding that finds the error image and text views in source and assigns them to the
 * target's fields; unbind() clears them again.
 */
package com.melnono.zhuantiku.sydw.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class CommonErrorView_ViewBinding<T extends CommonErrorView> implements Unbinder {
  protected T target;

  @UiThread
  public CommonErrorView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type; the quoted
    // string names the field in that error.
    target.imgError = Utils.findRequiredViewAsType(source, R.id.arena_exam_main_error_img, "field 'imgError'", ImageView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.arena_exam_main_error_tv, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgError = null;
    target.tvError = null;

    this.target = null;
  }
}
