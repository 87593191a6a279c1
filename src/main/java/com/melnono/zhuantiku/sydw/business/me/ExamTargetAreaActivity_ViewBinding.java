/*
 * Binds ExamTargetAreaActivity's centre title view and routes clicks on the left top-bar icon to
 * target.onClick(). unbind undoes both. The constructor runs on the UI thread with the layout
 * already inflated; unbind may run only once, after which target is null.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class ExamTargetAreaActivity_ViewBinding<T extends ExamTargetAreaActivity> implements Unbinder {
  protected T target;

  private View ivTopBarLeftFView;

  @UiThread
  public ExamTargetAreaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the
    // description string names the field in that message.
    target.tv_top_bar_center = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_center, "field 'tv_top_bar_center'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left_f, "method 'onClick'");
    ivTopBarLeftFView = view;
    // The debouncing listener ignores further clicks until the reset it posts after a click has
    // run, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_top_bar_center = null;

    ivTopBarLeftFView.setOnClickListener(null);
    ivTopBarLeftFView = null;

    this.target = null;
  }
}
