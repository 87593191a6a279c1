/*
 * Binds an ArenaQuestionView's ten fields to views in a source view by resource id using
 * ButterKnife. It also connects the submit button to the target's onSubmitAnswer through a
 * debounced click listener. The constructor does all the lookups and fails at once if any required
 * view is missing or has the wrong type. unbind clears the fields, removes the listener and drops
 * the target. It may run only once after construction.
 */
package com.melnono.zhuantiku.sydw.business.arena.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.view.RecyclerViewForScroll;
import com.melnono.zhuantiku.sydw.view.custom.ExerciseTextView;

public class ArenaQuestionView_ViewBinding<T extends ArenaQuestionView> implements Unbinder {
  protected T target;

  private View btnSubmitView;

  @UiThread
  public ArenaQuestionView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is absent or the view is not of the class given, so the
    // layout must supply all ten views.
    target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_subject_name, "field 'tvSubjectName'", TextView.class);
    target.tvQuestionNumber = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_subject_number, "field 'tvQuestionNumber'", TextView.class);
    target.tvQuestionDescribe = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_desc, "field 'tvQuestionDescribe'", ExerciseTextView.class);
    target.rvQuestion = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_rv, "field 'rvQuestion'", RecyclerViewForScroll.class);
    target.layoutMaterial = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_material, "field 'layoutMaterial'", RelativeLayout.class);
    target.ivSlideMaterial = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_slide_material, "field 'ivSlideMaterial'", ImageView.class);
    target.layoutSlide = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_slide, "field 'layoutSlide'", LinearLayout.class);
    target.etvMaterial = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_material_etv, "field 'etvMaterial'", ExerciseTextView.class);
    // The analysis panel is looked up like any other child, so the question layout must contain an
    // ArenaQuestionAnalysisLayout under this id.
    target.layoutAnalysis = Utils.findRequiredViewAsType(source, R.id.arena_exam_qustion_analysis_layout, "field 'layoutAnalysis'", ArenaQuestionAnalysisLayout.class);
    // The button is looked up as a plain View first because both the field and the click method
    // need it. castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.arena_question_submit_btn, "field 'btnSubmit' and method 'onSubmitAnswer'");
    target.btnSubmit = Utils.castView(view, R.id.arena_question_submit_btn, "field 'btnSubmit'", TextView.class);
    // This reference outlives the target's btnSubmit field so that unbind can still reach the
    // button to remove its listener.
    btnSubmitView = view;
    // The debounced listener ignores rapid repeated taps, so saveAnswer is not called twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitAnswer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSubjectName = null;
    target.tvQuestionNumber = null;
    target.tvQuestionDescribe = null;
    target.rvQuestion = null;
    target.layoutMaterial = null;
    target.ivSlideMaterial = null;
    target.layoutSlide = null;
    target.etvMaterial = null;
    target.layoutAnalysis = null;
    target.btnSubmit = null;

    // Removing the listener breaks the anonymous class's hold on the target. The stored view is
    // cleared next.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    // Releasing the target completes the unbind and makes any later call fail at the check above.
    this.target = null;
  }
}
