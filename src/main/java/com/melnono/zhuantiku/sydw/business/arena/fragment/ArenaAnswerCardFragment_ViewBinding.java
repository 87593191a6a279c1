/*
 * Binds the title bar, back button, answer card view and submit button into an
 * ArenaAnswerCardFragment, and attaches click handlers that call onBack and onClickSubmit. unbind
 * nulls those fields and detaches the listeners; it may run once per binding.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.arena.customview.ArenaAnswerCardView;

public class ArenaAnswerCardFragment_ViewBinding<T extends ArenaAnswerCardFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the back view so unbind can remove its listener after the target field has been nulled.
   */
  private View view2131690277;

  private View view2131690278;

  @UiThread
  public ArenaAnswerCardFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.layoutTitleBar = Utils.findRequiredViewAsType(source, R.id.arena_exam_answer_card_title_layout, "field 'layoutTitleBar'", LinearLayout.class);
    View view;
    // findRequiredView fails with an exception carrying the description string if the id is absent
    // from the inflated layout.
    view = Utils.findRequiredView(source, R.id.arena_exam_answer_card_title_back, "field 'btnBack' and method 'onBack'");
    target.btnBack = Utils.castView(view, R.id.arena_exam_answer_card_title_back, "field 'btnBack'", ImageView.class);
    view2131690277 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.answerCardView = Utils.findRequiredViewAsType(source, R.id.arena_answer_card_layout_id, "field 'answerCardView'", ArenaAnswerCardView.class);
    view = Utils.findRequiredView(source, R.id.arena_answer_card_submit_tv, "field 'btnSubmit' and method 'onClickSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.arena_answer_card_submit_tv, "field 'btnSubmit'", TextView.class);
    view2131690278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutTitleBar = null;
    target.btnBack = null;
    target.answerCardView = null;
    target.btnSubmit = null;

    view2131690277.setOnClickListener(null);
    view2131690277 = null;
    view2131690278.setOnClickListener(null);
    view2131690278 = null;

    this.target = null;
  }
}
