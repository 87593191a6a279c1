/*
 * Binds the five title-bar views of ArenaExamExerciseTitleFragment into the fragment's fields and
 * routes each one's clicks to a matching handler on the fragment. The constructor looks up each
 * view by id in the given root, casts it to the field's type, keeps it in a private field and
 * installs a debounced click listener. unbind later uses those kept views to detach the listeners,
 * then nulls the fragment fields. The constructor runs on the UI thread after inflation, and
 * unbind may succeed only once per instance.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class ArenaExamExerciseTitleFragment_ViewBinding<T extends ArenaExamExerciseTitleFragment> implements Unbinder {
  /**
   * Fragment receiving the bindings; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * These views are kept only so unbind can remove the click listeners set on them; nulling the
   * fragment fields alone would leave the listeners attached.
   */
  private View viewBack;

  private View viewTimer;

  private View viewAnswerCard;

  private View viewDraft;

  private View viewMore;

  @UiThread
  public ArenaExamExerciseTitleFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from source, so a
    // layout missing any of these five ids breaks construction.
    view = Utils.findRequiredView(source, R.id.arena_exam_question_main_title_back, "field 'btnBack' and method 'onClickBack'");
    target.btnBack = Utils.castView(view, R.id.arena_exam_question_main_title_back, "field 'btnBack'", ImageView.class);
    viewBack = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls onClickBack
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.arena_exam_question_main_title_timer, "field 'tvTime' and method 'onClickTimer'");
    target.tvTime = Utils.castView(view, R.id.arena_exam_question_main_title_timer, "field 'tvTime'", TextView.class);
    viewTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimer();
      }
    });
    view = Utils.findRequiredView(source, R.id.arena_exam_question_main_title_answer_card, "field 'btnAnswerCard' and method 'onClickAnswerCard'");
    target.btnAnswerCard = Utils.castView(view, R.id.arena_exam_question_main_title_answer_card, "field 'btnAnswerCard'", ImageView.class);
    viewAnswerCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAnswerCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.arena_exam_question_main_title_draft, "field 'btnDraft' and method 'onClickDraft'");
    target.btnDraft = Utils.castView(view, R.id.arena_exam_question_main_title_draft, "field 'btnDraft'", ImageView.class);
    viewDraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDraft();
      }
    });
    view = Utils.findRequiredView(source, R.id.arena_exam_question_main_title_more, "field 'btnMore' and method 'onClickMore'");
    target.btnMore = Utils.castView(view, R.id.arena_exam_question_main_title_more, "field 'btnMore'", ImageView.class);
    viewMore = view;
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
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.tvTime = null;
    target.btnAnswerCard = null;
    target.btnDraft = null;
    target.btnMore = null;

    // Removing the listeners matters because each anonymous listener holds target and would
    // otherwise keep the fragment reachable through the view.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTimer.setOnClickListener(null);
    viewTimer = null;
    viewAnswerCard.setOnClickListener(null);
    viewAnswerCard = null;
    viewDraft.setOnClickListener(null);
    viewDraft = null;
    viewMore.setOnClickListener(null);
    viewMore = null;

    this.target = null;
  }
}
