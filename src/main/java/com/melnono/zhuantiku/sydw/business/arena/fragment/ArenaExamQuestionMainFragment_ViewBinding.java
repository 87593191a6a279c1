/*
 * Binds the exam main fragment's views and its error-view click handler: the constructor looks up
 * the question pager, title bar and error layout in the source view, writes them into the target
 * fragment's fields, and attaches a debounced listener that calls onClickErrorLayout, while unbind
 * later clears those fields and the listener.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.view.CommonErrorView;
import com.melnono.zhuantiku.sydw.view.NoScrollViewPager;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ArenaExamQuestionMainFragment_ViewBinding<T extends ArenaExamQuestionMainFragment> implements Unbinder {
  protected T target;

  /**
   * Kept here so unbind can still detach the click listener after the target's own field has been
   * set to null.
   */
  private View errorLayoutView;

  @UiThread
  public ArenaExamQuestionMainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.vpQuestion = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_main_pager, "field 'vpQuestion'", NoScrollViewPager.class);
    target.layoutTitleBar = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_main_title_layout, "field 'layoutTitleBar'", PercentRelativeLayout.class);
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
    // A second unbind call fails here because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpQuestion = null;
    target.layoutTitleBar = null;
    target.layoutErrorView = null;

    errorLayoutView.setOnClickListener(null);
    errorLayoutView = null;
    this.target = null;
  }
}
