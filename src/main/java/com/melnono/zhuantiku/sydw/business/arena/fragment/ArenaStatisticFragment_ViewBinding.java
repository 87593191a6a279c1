/*
 * Connects ArenaStatisticFragment's annotated fields and click methods to the views in a given
 * root view. The constructor finds each required view by id, casts it into the matching field and,
 * for clickable ids, installs a debounced listener that calls the fragment's handler. Each
 * clickable view is also kept in a private field so unbind can remove its listener later. unbind
 * clears the fragment's fields and these listeners, and it may be called only once per binding.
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
import com.melnono.zhuantiku.sydw.view.CommonErrorView;
import com.melnono.zhuantiku.sydw.view.ListViewForScroll;

public class ArenaStatisticFragment_ViewBinding<T extends ArenaStatisticFragment> implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * Views that got click listeners are kept here because the fragment's fields are nulled first
   * and could no longer reach them.
   */
  private View viewBack;
  private View viewShare;
  private View viewContinuePk;
  private View viewAnalysisWrong;
  private View viewAnalysisAll;
  private View viewErrorLayout;

  @UiThread
  public ArenaStatisticFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Returns the view for the id or throws; the same view serves both the field assignment and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.arena_exam_statistic_title_back, "field 'btnBack' and method 'onBack'");
    target.btnBack = Utils.castView(view, R.id.arena_exam_statistic_title_back, "field 'btnBack'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener drops clicks that come in too quickly after the last one, which
    // keeps double taps from running onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // Views with no click handler are found and cast in one call and are not kept for unbind.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.arena_exam_statistic_title_tv, "field 'tvTitle'", TextView.class);
    // The share button's debounced click calls onShare, which may start a network request.
    view = Utils.findRequiredView(source, R.id.arena_exam_statistic_title_share, "field 'btnShare' and method 'onShare'");
    target.btnShare = Utils.castView(view, R.id.arena_exam_statistic_title_share, "field 'btnShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.arena_exam_statistic_type_tv, "field 'tvType'", TextView.class);
    target.tvUsedTime = Utils.findRequiredViewAsType(source, R.id.arena_exam_statistic_used_time_tv, "field 'tvUsedTime'", TextView.class);
    target.layoutFinished = Utils.findRequiredViewAsType(source, R.id.arena_exam_statistic_result_finish_layout, "field 'layoutFinished'", LinearLayout.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.arena_exam_statistic_result_tv, "field 'tvResult'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.arena_exam_statistic_user_lv, "field 'mListView'", ListViewForScroll.class);
    target.tvResultWaiting = Utils.findRequiredViewAsType(source, R.id.arena_exam_statistic_result_waiting_tv, "field 'tvResultWaiting'", TextView.class);
    // The continue button calls onContinuePk, which hands the next arena type to the hosting
    // activity.
    view = Utils.findRequiredView(source, R.id.arena_exam_statistic_continue_pk, "field 'btnContinuePk' and method 'onContinuePk'");
    target.btnContinuePk = Utils.castView(view, R.id.arena_exam_statistic_continue_pk, "field 'btnContinuePk'", TextView.class);
    viewContinuePk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinuePk();
      }
    });
    target.layoutAnalysis = Utils.findRequiredViewAsType(source, R.id.arena_exam_statistic_analysis_layout, "field 'layoutAnalysis'", LinearLayout.class);
    // Both analysis buttons share the same helper in the fragment and differ only by the id they
    // pass on.
    view = Utils.findRequiredView(source, R.id.arena_exam_statistic_analysis_wrong, "field 'btnAnalysisWrong' and method 'onAnalysisWrong'");
    target.btnAnalysisWrong = Utils.castView(view, R.id.arena_exam_statistic_analysis_wrong, "field 'btnAnalysisWrong'", TextView.class);
    viewAnalysisWrong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnalysisWrong();
      }
    });
    view = Utils.findRequiredView(source, R.id.arena_exam_statistic_analysis_all, "field 'btnAnalysisAll' and method 'onAnalysisAll'");
    target.btnAnalysisAll = Utils.castView(view, R.id.arena_exam_statistic_analysis_all, "field 'btnAnalysisAll'", TextView.class);
    viewAnalysisAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnalysisAll();
      }
    });
    // Tapping the error view calls onClickErrorLayout, which reloads the match detail.
    view = Utils.findRequiredView(source, R.id.arena_exam_main_error_layout, "field 'layoutErrorView' and method 'onClickErrorLayout'");
    target.layoutErrorView = Utils.castView(view, R.id.arena_exam_main_error_layout, "field 'layoutErrorView'", CommonErrorView.class);
    viewErrorLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickErrorLayout();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields stops it from holding views after its layout is gone.
    target.btnBack = null;
    target.tvTitle = null;
    target.btnShare = null;
    target.tvType = null;
    target.tvUsedTime = null;
    target.layoutFinished = null;
    target.tvResult = null;
    target.mListView = null;
    target.tvResultWaiting = null;
    target.btnContinuePk = null;
    target.layoutAnalysis = null;
    target.btnAnalysisWrong = null;
    target.btnAnalysisAll = null;
    target.layoutErrorView = null;

    // Each listener is removed so the views no longer point back to the fragment through its
    // handlers.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewContinuePk.setOnClickListener(null);
    viewContinuePk = null;
    viewAnalysisWrong.setOnClickListener(null);
    viewAnalysisWrong = null;
    viewAnalysisAll.setOnClickListener(null);
    viewAnalysisAll = null;
    viewErrorLayout.setOnClickListener(null);
    viewErrorLayout = null;

    // Setting target to null is what makes a second unbind call fail.
    this.target = null;
  }
}
