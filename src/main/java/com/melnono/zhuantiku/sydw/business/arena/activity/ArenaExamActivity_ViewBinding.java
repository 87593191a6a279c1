/*
 * Wires an ArenaExamActivity to its views. The constructor finds the question container and the
 * error view under the given root and stores them on the activity. Clicks on the error view are
 * routed to onClickErrorLayout, and unbind undoes all of this once.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.view.CommonErrorView;
import com.zhy.android.percent.support.PercentFrameLayout;

public class ArenaExamActivity_ViewBinding<T extends ArenaExamActivity> implements Unbinder {
  protected T target;

  private View errorLayoutView;

  @UiThread
  public ArenaExamActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.questionContainerId = Utils.findRequiredViewAsType(source, R.id.arena_exam_main_question_container, "field 'questionContainerId'", PercentFrameLayout.class);
    // One lookup serves both the field and the click handler, so the same instance is cast, stored
    // on the activity and kept here for unbind.
    View view = Utils.findRequiredView(source, R.id.arena_exam_main_error_layout, "field 'layoutErrorView' and method 'onClickErrorLayout'");
    target.layoutErrorView = Utils.castView(view, R.id.arena_exam_main_error_layout, "field 'layoutErrorView'", CommonErrorView.class);
    errorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickErrorLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.questionContainerId = null;
    target.layoutErrorView = null;

    // The listener is detached because it captures the activity.
    errorLayoutView.setOnClickListener(null);
    errorLayoutView = null;

    this.target = null;
  }
}
