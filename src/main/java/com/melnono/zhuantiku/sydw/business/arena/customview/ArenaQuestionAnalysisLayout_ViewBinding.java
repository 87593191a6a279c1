/*
 * Binds an ArenaQuestionAnalysisLayout's nine fields to views in a source view by resource id
 * using ButterKnife. unbind sets those fields to null and releases the target, and it can run only
 * once. No click listeners are attached, so all of the state this class holds is its reference to
 * the target.
 */
package com.melnono.zhuantiku.sydw.business.arena.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.view.custom.ExerciseTextView;

public class ArenaQuestionAnalysisLayout_ViewBinding<T extends ArenaQuestionAnalysisLayout> implements Unbinder {
  protected T target;

  @UiThread
  public ArenaQuestionAnalysisLayout_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has a different type, so
    // every one of these views must exist in the inflated layout.
    target.tv_correct_answer = Utils.findRequiredViewAsType(source, R.id.tv_correct_answer, "field 'tv_correct_answer'", TextView.class);
    target.tv_correct_answer1 = Utils.findRequiredViewAsType(source, R.id.tv_correct_answer1, "field 'tv_correct_answer1'", TextView.class);
    target.tv_exercise_source = Utils.findRequiredViewAsType(source, R.id.tv_exercise_source, "field 'tv_exercise_source'", TextView.class);
    target.tv_exercise_source1 = Utils.findRequiredViewAsType(source, R.id.tv_exercise_source1, "field 'tv_exercise_source1'", TextView.class);
    target.tv_exercise_source2 = Utils.findRequiredViewAsType(source, R.id.tv_exercise_source2, "field 'tv_exercise_source2'", TextView.class);
    target.tv_exercise_source3 = Utils.findRequiredViewAsType(source, R.id.tv_exercise_source3, "field 'tv_exercise_source3'", TextView.class);
    target.tv_exercise_source4 = Utils.findRequiredViewAsType(source, R.id.tv_exercise_source4, "field 'tv_exercise_source4'", TextView.class);
    target.tv_exercise_points = Utils.findRequiredViewAsType(source, R.id.tv_exercise_points, "field 'tv_exercise_points'", TextView.class);
    target.etv_exercise_analyze = Utils.findRequiredViewAsType(source, R.id.etv_exercise_analyze, "field 'etv_exercise_analyze'", ExerciseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the child views be released while the target itself may still be
    // referenced elsewhere.
    target.tv_correct_answer = null;
    target.tv_correct_answer1 = null;
    target.tv_exercise_source = null;
    target.tv_exercise_source1 = null;
    target.tv_exercise_source2 = null;
    target.tv_exercise_source3 = null;
    target.tv_exercise_source4 = null;
    target.tv_exercise_points = null;
    target.etv_exercise_analyze = null;

    // Dropping the target reference also marks this binding as used, which the check above relies
    // on.
    this.target = null;
  }
}
