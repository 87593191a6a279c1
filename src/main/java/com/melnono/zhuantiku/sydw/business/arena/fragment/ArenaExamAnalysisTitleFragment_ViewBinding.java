/*
 * Binds the six title-bar ImageViews into an ArenaExamAnalysisTitleFragment and attaches a
 * debouncing click listener to each one, calling the matching onClick method. unbind nulls every
 * field and removes every listener, and a second call throws. Each bound view is kept in a private
 * field so its listener can still be cleared after the target fields are nulled.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class ArenaExamAnalysisTitleFragment_ViewBinding<T extends ArenaExamAnalysisTitleFragment> implements Unbinder {
  protected T target;

  /**
   * These six fields each hold one bound button, kept only so unbind can detach its listener.
   */
  private View view2131690662;

  private View view2131690663;

  private View view2131690664;

  private View view2131690666;

  private View view2131690665;

  private View view2131690667;

  /**
   * Every id must exist in the source layout; findRequiredView throws with the quoted field and
   * method description otherwise.
   */
  @UiThread
  public ArenaExamAnalysisTitleFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.arena_exam_question_analysis_title_back, "field 'btnBack' and method 'onClickBack'");
    target.btnBack = Utils.castView(view, R.id.arena_exam_question_analysis_title_back, "field 'btnBack'", ImageView.class);
    view2131690662 = view;
    // The debouncing listener discards quick repeat taps, so a handler such as onClickMore does
    // not fire twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.arena_exam_question_analysis_answer_card, "field 'btnAnswerCard' and method 'onClickAnswerCard'");
    target.btnAnswerCard = Utils.castView(view, R.id.arena_exam_question_analysis_answer_card, "field 'btnAnswerCard'", ImageView.class);
    view2131690663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAnswerCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.arena_exam_question_analysis_correct, "field 'btnCorrectQuestion' and method 'onClickCorrect'");
    target.btnCorrectQuestion = Utils.castView(view, R.id.arena_exam_question_analysis_correct, "field 'btnCorrectQuestion'", ImageView.class);
    view2131690664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCorrect();
      }
    });
    view = Utils.findRequiredView(source, R.id.arena_exam_question_analysis_draft, "field 'btnDraft' and method 'onClickDraft'");
    target.btnDraft = Utils.castView(view, R.id.arena_exam_question_analysis_draft, "field 'btnDraft'", ImageView.class);
    view2131690666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDraft();
      }
    });
    // The delete button is bound and wired even though the fragment may hide it; a hidden view
    // still needs the field set for the visibility toggles in onInitView.
    view = Utils.findRequiredView(source, R.id.arena_exam_question_analysis_delete_wrong, "field 'btnDetelte' and method 'onClickDeleteWrong'");
    target.btnDetelte = Utils.castView(view, R.id.arena_exam_question_analysis_delete_wrong, "field 'btnDetelte'", ImageView.class);
    view2131690665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteWrong();
      }
    });
    view = Utils.findRequiredView(source, R.id.arena_exam_question_analysis_more, "field 'btnMore' and method 'onClickMore'");
    target.btnMore = Utils.castView(view, R.id.arena_exam_question_analysis_more, "field 'btnMore'", ImageView.class);
    view2131690667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if bindings were already cleared, because the previous call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.btnAnswerCard = null;
    target.btnCorrectQuestion = null;
    target.btnDraft = null;
    target.btnDetelte = null;
    target.btnMore = null;

    // Listeners are removed in the same order the views were bound, using the stored views because
    // the target fields are already null.
    view2131690662.setOnClickListener(null);
    view2131690662 = null;
    view2131690663.setOnClickListener(null);
    view2131690663 = null;
    view2131690664.setOnClickListener(null);
    view2131690664 = null;
    view2131690666.setOnClickListener(null);
    view2131690666 = null;
    view2131690665.setOnClickListener(null);
    view2131690665 = null;
    view2131690667.setOnClickListener(null);
    view2131690667 = null;

    this.target = null;
  }
}
