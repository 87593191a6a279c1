/*
 * Wires the two required child views of an answer card view into its fields, and clears them again
 * on unbind so the card no longer holds those references.
 */
package com.melnono.zhuantiku.sydw.business.arena.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.view.RecyclerViewForScroll;

public class ArenaAnswerCardView_ViewBinding<T extends ArenaAnswerCardView> implements Unbinder {
  protected T target;

  @UiThread
  public ArenaAnswerCardView_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, so the card's
    // layout must contain both ids.
    target.rvAnswerCard = Utils.findRequiredViewAsType(source, R.id.arena_answer_card_rv, "field 'rvAnswerCard'", RecyclerViewForScroll.class);
    target.tvAnswerCardName = Utils.findRequiredViewAsType(source, R.id.arena_answer_card_name_tv, "field 'tvAnswerCardName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is refused with an exception rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvAnswerCard = null;
    target.tvAnswerCardName = null;

    this.target = null;
  }
}
