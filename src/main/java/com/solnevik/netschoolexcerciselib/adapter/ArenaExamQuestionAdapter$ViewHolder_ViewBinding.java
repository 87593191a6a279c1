/*
 * Binds the question adapter's row holder: the constructor looks up the choice icon and option
 * text in the row view and stores them on the holder, and unbind clears them so the views are no
 * longer referenced. Unbind may run only once per binding.
 */
package com.solnevik.netschoolexcerciselib.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.view.ExerciseTextView;

/**
 * Binds the holder's views by id.
 */
public class ArenaExamQuestionAdapter$ViewHolder_ViewBinding<T extends ArenaExamQuestionAdapter.ViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind sets it to null.
   */
  protected T target;

  @UiThread
  public ArenaExamQuestionAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either view is missing from the layout or has another type.
    target.iv_choice = Utils.findRequiredViewAsType(source, R.id.iv_choice, "field 'iv_choice'", ImageView.class);
    target.etv_answer_option = Utils.findRequiredViewAsType(source, R.id.etv_answer_option, "field 'etv_answer_option'", ExerciseTextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_choice = null;
    target.etv_answer_option = null;

    // Clearing the reference makes any later unbind call throw.
    this.target = null;
  }
}
