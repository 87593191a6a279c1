/*
 * Binds the favorite button field and attaches click listeners to the favorite, draft and
 * correction views, each routed to the matching method of the target view; unbind later detaches
 * those listeners and drops every held reference.
 */
package com.melnono.zhuantiku.sydw.business.arena.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class ArenaAthleticTitleOperationView_ViewBinding<T extends ArenaAthleticTitleOperationView> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener installed on each of these views.
   */
  private View favorView;

  private View draftView;

  private View correctAnswerView;

  @UiThread
  public ArenaAthleticTitleOperationView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The favorite view serves both as a field and as a click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.arena_athletic_title_favor, "field 'btnFavor' and method 'onClickFav'");
    target.btnFavor = Utils.castView(view, R.id.arena_athletic_title_favor, "field 'btnFavor'", TextView.class);
    favorView = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap calls onClickFav once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFav();
      }
    });
    view = Utils.findRequiredView(source, R.id.arena_athletic_title_draft, "method 'onClickDraft'");
    draftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDraft();
      }
    });
    view = Utils.findRequiredView(source, R.id.arena_athletic_title_correct_answer, "method 'onClickMore'");
    correctAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMore();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnFavor = null;

    favorView.setOnClickListener(null);
    favorView = null;
    draftView.setOnClickListener(null);
    draftView = null;
    correctAnswerView.setOnClickListener(null);
    correctAnswerView = null;

    this.target = null;
  }
}
