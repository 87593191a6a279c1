/*
 * Binds the option fragment's question description view and option list from the source view into
 * the target's fields, and clears both on unbind; no click listeners are attached.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.view.custom.ExerciseTextView;

public class ArenaExamQuestionOptionFragment_ViewBinding<T extends ArenaExamQuestionOptionFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if its id is missing from the layout or the view has another type.
   */
  @UiThread
  public ArenaExamQuestionOptionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvQuestionDescribe = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_desc, "field 'tvQuestionDescribe'", ExerciseTextView.class);
    target.rvQuestion = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_rv, "field 'rvQuestion'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvQuestionDescribe = null;
    target.rvQuestion = null;
    this.target = null;
  }
}
