/*
 * Connects an ArenaAthleticTitleUserView to the child views inside a source view through
 * ButterKnife. The constructor looks up each required view by resource id and stores it in the
 * target's fields: the back button, the timer text and four WaveView headers. It also gives the
 * back button a debounced click listener that calls the target's onClickBack. unbind reverses all
 * of this, so the binding has to be constructed before it is unbound, and it can be unbound only
 * once.
 */
package com.melnono.zhuantiku.sydw.business.arena.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.view.custom.WaveView;

public class ArenaAthleticTitleUserView_ViewBinding<T extends ArenaAthleticTitleUserView> implements Unbinder {
  protected T target;

  private View btnBackView;

  @UiThread
  public ArenaAthleticTitleUserView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not an
    // ImageView, so a layout without this button fails here during construction.
    view = Utils.findRequiredView(source, R.id.arena_exam_arena_title_back, "field 'btnBack' and method 'onClickBack'");
    target.btnBack = Utils.castView(view, R.id.arena_exam_arena_title_back, "field 'btnBack'", ImageView.class);
    // The raw view is kept so that unbind can detach its listener after the target's field has
    // been cleared.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.arena_exam_arena_title_timer, "field 'tvTime'", TextView.class);
    target.ivHeaderOne = Utils.findRequiredViewAsType(source, R.id.arena_exam_arena_title_user_header_one, "field 'ivHeaderOne'", WaveView.class);
    target.ivHeaderTwo = Utils.findRequiredViewAsType(source, R.id.arena_exam_arena_title_user_header_two, "field 'ivHeaderTwo'", WaveView.class);
    target.ivHeaderThree = Utils.findRequiredViewAsType(source, R.id.arena_exam_arena_title_user_header_three, "field 'ivHeaderThree'", WaveView.class);
    target.ivHeaderFour = Utils.findRequiredViewAsType(source, R.id.arena_exam_arena_title_user_header_four, "field 'ivHeaderFour'", WaveView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call fails here instead of setting
    // fields to null again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.tvTime = null;
    target.ivHeaderOne = null;
    target.ivHeaderTwo = null;
    target.ivHeaderThree = null;
    target.ivHeaderFour = null;

    // Removing the listener drops the anonymous class's reference to the target, so the view no
    // longer holds it.
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
