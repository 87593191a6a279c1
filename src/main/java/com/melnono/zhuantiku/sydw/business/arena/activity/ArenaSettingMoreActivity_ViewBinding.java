/*
 * Connects an ArenaSettingMoreActivity to its layout. The constructor looks up each view under
 * source by id, casts it and stores it in the matching activity field. For tappable views it also
 * keeps its own reference and attaches a debouncing listener that calls the activity's handler.
 * unbind reverses this, and because every lookup is required and throws on a missing or mistyped
 * view, each layout used with this activity must contain all of these ids.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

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

public class ArenaSettingMoreActivity_ViewBinding<T extends ArenaSettingMoreActivity> implements Unbinder {
  /**
   * The bound activity; null after unbind, which is how a repeated unbind is caught.
   */
  protected T target;

  /**
   * These keep each view that received a listener, so unbind can still detach it after the
   * activity fields are cleared.
   */
  private View fontSmallView;

  private View fontMediumView;

  private View fontLargeView;

  private View nightLayoutView;

  private View dayLayoutView;

  private View collectionLayoutView;

  private View shareLayoutView;

  private View backView;

  @UiThread
  public ArenaSettingMoreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.arena_setting_title_layout = Utils.findRequiredViewAsType(source, R.id.arena_setting_title_layout, "field 'arena_setting_title_layout'", RelativeLayout.class);
    target.arena_setting_more_layout = Utils.findRequiredViewAsType(source, R.id.arena_setting_more_layout, "field 'arena_setting_more_layout'", LinearLayout.class);
    // The font buttons and the day/night, collection and share rows are both fields and click
    // targets, so one lookup feeds the field, the stored reference and the listener.
    View view = Utils.findRequiredView(source, R.id.arena_setting_more_font_small, "field 'arena_setting_more_font_small' and method 'onFontSmall'");
    target.arena_setting_more_font_small = Utils.castView(view, R.id.arena_setting_more_font_small, "field 'arena_setting_more_font_small'", TextView.class);
    fontSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This listener's debouncing comes on top of the activity's own lock and one-second gap in
        // sendCaptureUIEvent.
        target.onFontSmall();
      }
    });
    view = Utils.findRequiredView(source, R.id.arena_setting_more_font_medium, "field 'arena_setting_more_font_medium' and method 'onFontNormal'");
    target.arena_setting_more_font_medium = Utils.castView(view, R.id.arena_setting_more_font_medium, "field 'arena_setting_more_font_medium'", TextView.class);
    fontMediumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFontNormal();
      }
    });
    view = Utils.findRequiredView(source, R.id.arena_setting_more_font_large, "field 'arena_setting_more_font_large' and method 'onFontLarge'");
    target.arena_setting_more_font_large = Utils.castView(view, R.id.arena_setting_more_font_large, "field 'arena_setting_more_font_large'", TextView.class);
    fontLargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFontLarge();
      }
    });
    view = Utils.findRequiredView(source, R.id.arena_setting_more_night_layout, "field 'arena_setting_more_night_layout' and method 'onModeNight'");
    target.arena_setting_more_night_layout = Utils.castView(view, R.id.arena_setting_more_night_layout, "field 'arena_setting_more_night_layout'", RelativeLayout.class);
    nightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModeNight();
      }
    });
    // Icon and label views are only stored as fields and get no listener.
    target.arena_setting_more_night_iv = Utils.findRequiredViewAsType(source, R.id.arena_setting_more_night_iv, "field 'arena_setting_more_night_iv'", ImageView.class);
    target.arena_setting_more_night_tv = Utils.findRequiredViewAsType(source, R.id.arena_setting_more_night_tv, "field 'arena_setting_more_night_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.arena_setting_more_day_layout, "field 'arena_setting_more_day_layout' and method 'onModeDay'");
    target.arena_setting_more_day_layout = Utils.castView(view, R.id.arena_setting_more_day_layout, "field 'arena_setting_more_day_layout'", RelativeLayout.class);
    dayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModeDay();
      }
    });
    target.arena_setting_more_day_iv = Utils.findRequiredViewAsType(source, R.id.arena_setting_more_day_iv, "field 'arena_setting_more_day_iv'", ImageView.class);
    target.arena_setting_more_day_tv = Utils.findRequiredViewAsType(source, R.id.arena_setting_more_day_tv, "field 'arena_setting_more_day_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.arena_setting_more_collection_layout, "field 'arena_setting_more_collection_layout' and method 'onCollection'");
    target.arena_setting_more_collection_layout = Utils.castView(view, R.id.arena_setting_more_collection_layout, "field 'arena_setting_more_collection_layout'", RelativeLayout.class);
    collectionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollection();
      }
    });
    target.arena_setting_more_collection_iv = Utils.findRequiredViewAsType(source, R.id.arena_setting_more_collection_iv, "field 'arena_setting_more_collection_iv'", ImageView.class);
    target.arena_setting_more_collection_tv = Utils.findRequiredViewAsType(source, R.id.arena_setting_more_collection_tv, "field 'arena_setting_more_collection_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.arena_setting_more_share_layout, "field 'arena_setting_more_share_layout' and method 'onShare'");
    target.arena_setting_more_share_layout = Utils.castView(view, R.id.arena_setting_more_share_layout, "field 'arena_setting_more_share_layout'", RelativeLayout.class);
    shareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    // The mask, timer and both title bars are bound in either mode, so the analysis layout must
    // also hold the timer views even though the activity hides them.
    target.imgMask = Utils.findRequiredViewAsType(source, R.id.arena_setting_more_mask_img, "field 'imgMask'", ImageView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_main_title_timer, "field 'tvTimer'", TextView.class);
    target.layoutTimer = Utils.findRequiredViewAsType(source, R.id.arena_setting_more_exercise_title, "field 'layoutTimer'", LinearLayout.class);
    target.layoutAnalysis = Utils.findRequiredViewAsType(source, R.id.arena_setting_more_analysis_title, "field 'layoutAnalysis'", LinearLayout.class);
    // The root view is bound only for its click, which calls onBack; no field is stored for it.
    view = Utils.findRequiredView(source, R.id.arena_setting_more_root_view, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The correct-error row is not cleared here because the activity looks it up itself rather
    // than through this binding.
    target.arena_setting_title_layout = null;
    target.arena_setting_more_layout = null;
    target.arena_setting_more_font_small = null;
    target.arena_setting_more_font_medium = null;
    target.arena_setting_more_font_large = null;
    target.arena_setting_more_night_layout = null;
    target.arena_setting_more_night_iv = null;
    target.arena_setting_more_night_tv = null;
    target.arena_setting_more_day_layout = null;
    target.arena_setting_more_day_iv = null;
    target.arena_setting_more_day_tv = null;
    target.arena_setting_more_collection_layout = null;
    target.arena_setting_more_collection_iv = null;
    target.arena_setting_more_collection_tv = null;
    target.arena_setting_more_share_layout = null;
    target.imgMask = null;
    target.tvTimer = null;
    target.layoutTimer = null;
    target.layoutAnalysis = null;

    // Each stored view loses its listener, which captures the activity, before the reference is
    // dropped.
    fontSmallView.setOnClickListener(null);
    fontSmallView = null;
    fontMediumView.setOnClickListener(null);
    fontMediumView = null;
    fontLargeView.setOnClickListener(null);
    fontLargeView = null;
    nightLayoutView.setOnClickListener(null);
    nightLayoutView = null;
    dayLayoutView.setOnClickListener(null);
    dayLayoutView = null;
    collectionLayoutView.setOnClickListener(null);
    collectionLayoutView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
