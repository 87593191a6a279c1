/*
 * Binds the nine views of ArenaExamQuestionFragment into its fields and sends clicks on the submit
 * button to onSubmitAnswer. Eight views are looked up and type-checked in one step. The submit
 * button is looked up, cast, and also kept in viewSubmit, so unbind can detach its listener before
 * clearing all fields.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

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
import com.melnono.zhuantiku.sydw.business.arena.customview.ArenaQuestionAnalysisLayout;
import com.melnono.zhuantiku.sydw.view.RecyclerViewForScroll;
import com.melnono.zhuantiku.sydw.view.custom.ExerciseTextView;

public class ArenaExamQuestionFragment_ViewBinding<T extends ArenaExamQuestionFragment> implements Unbinder {
  protected T target;

  private View viewSubmit;

  @UiThread
  public ArenaExamQuestionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_subject_name, "field 'tvSubjectName'", TextView.class);
    target.tvQuestionNumber = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_subject_number, "field 'tvQuestionNumber'", TextView.class);
    target.tvQuestionDescribe = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_desc, "field 'tvQuestionDescribe'", ExerciseTextView.class);
    target.rvQuestion = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_rv, "field 'rvQuestion'", RecyclerViewForScroll.class);
    target.layoutMaterial = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_material, "field 'layoutMaterial'", RelativeLayout.class);
    target.ivSlideMaterial = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_slide_material, "field 'ivSlideMaterial'", ImageView.class);
    target.layoutSlide = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_slide, "field 'layoutSlide'", LinearLayout.class);
    target.layoutAnalysis = Utils.findRequiredViewAsType(source, R.id.arena_exam_qustion_analysis_layout, "field 'layoutAnalysis'", ArenaQuestionAnalysisLayout.class);
    // findRequiredView fails when an id is absent from source, so construction succeeds only if
    // the layout contains all nine ids.
    view = Utils.findRequiredView(source, R.id.arena_question_submit_btn, "field 'btnSubmit' and method 'onSubmitAnswer'");
    target.btnSubmit = Utils.castView(view, R.id.arena_question_submit_btn, "field 'btnSubmit'", TextView.class);
    viewSubmit = view;
    // Debounced so that rapid repeat taps are ignored instead of each one triggering
    // onSubmitAnswer.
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
    // Any call after the first throws, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSubjectName = null;
    target.tvQuestionNumber = null;
    target.tvQuestionDescribe = null;
    target.rvQuestion = null;
    target.layoutMaterial = null;
    target.ivSlideMaterial = null;
    target.layoutSlide = null;
    target.layoutAnalysis = null;
    target.btnSubmit = null;

    // The submit button is the only view with a listener, so it is the only one that needs
    // detaching.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
