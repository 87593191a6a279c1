/*
 * Connects ArenaExamAnswerReportFragment's view fields and click methods to the views under a
 * given root, and undoes that on unbind. The constructor looks up every field's view by id and
 * casts it to the field's type. For the five clickable views it also keeps the view in a private
 * field and sets a debouncing listener that calls the matching fragment method. unbind nulls each
 * view field on the fragment, removes those five listeners and clears target, so it works once; a
 * second call throws IllegalStateException.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.arena.customview.ArenaAnswerCardView;
import com.melnono.zhuantiku.sydw.view.CommonErrorView;

/**
 * The type parameter lets any subclass of the fragment be bound with the same code.
 */
public class ArenaExamAnswerReportFragment_ViewBinding<T extends ArenaExamAnswerReportFragment> implements Unbinder {
  /**
   * Held from construction until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * These keep the five views that carry click listeners, because unbind has to detach the
   * listeners after the fragment's own fields have already been nulled.
   */
  private View viewBack;
  private View viewShare;
  private View viewAgain;
  private View viewAnalysisWrong;
  private View viewAnalysisAll;

  /**
   * Every lookup is required, so a missing id or a view of the wrong class throws here, and the
   * quoted field and method names appear in the message.
   */
  @UiThread
  public ArenaExamAnswerReportFragment_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // A clickable view is looked up once, then both cast into the fragment field and given the
    // listener, which is why the description names the field and the method.
    view = Utils.findRequiredView(source, R.id.arena_exam_answer_report_title_back, "field 'btnBack' and method 'onClickBack'");
    target.btnBack = Utils.castView(view, R.id.arena_exam_answer_report_title_back, "field 'btnBack'", ImageView.class);
    viewBack = view;
    // The debouncing listener drops a click that comes while an earlier click is still being
    // handled, so a quick double tap calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.arena_exam_answer_report_title_share, "field 'btnShare' and method 'onClickShare'");
    target.btnShare = Utils.castView(view, R.id.arena_exam_answer_report_title_share, "field 'btnShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    // Views that have no click method are found and cast in one call and are not kept here.
    target.tvSubjectType = Utils.findRequiredViewAsType(source, R.id.arena_exam_answer_report_type_tv, "field 'tvSubjectType'", TextView.class);
    target.tvCompleteTime = Utils.findRequiredViewAsType(source, R.id.arena_exam_answer_report_complete_time_tv, "field 'tvCompleteTime'", TextView.class);
    target.tvUsedTime = Utils.findRequiredViewAsType(source, R.id.arena_exam_answer_report_used_time_tv, "field 'tvUsedTime'", TextView.class);
    target.tvCorrectNumberDes = Utils.findRequiredViewAsType(source, R.id.arena_exam_answer_report_correct_des, "field 'tvCorrectNumberDes'", TextView.class);
    target.tvCorrectNumber = Utils.findRequiredViewAsType(source, R.id.arena_exam_answer_report_correct_tv, "field 'tvCorrectNumber'", TextView.class);
    target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.arena_exam_answer_report_total_tv, "field 'tvTotalNumber'", TextView.class);
    target.layoutCompare = Utils.findRequiredViewAsType(source, R.id.arena_exam_answer_report_compare_layout, "field 'layoutCompare'", LinearLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.arena_exam_answer_report_score_tv, "field 'tvScore'", TextView.class);
    target.tvScoreNumber = Utils.findRequiredViewAsType(source, R.id.arena_exam_answer_report_score_number_tv, "field 'tvScoreNumber'", TextView.class);
    target.tvAverageScore = Utils.findRequiredViewAsType(source, R.id.arena_exam_answer_report_average_score, "field 'tvAverageScore'", TextView.class);
    target.tvCompareNumber = Utils.findRequiredViewAsType(source, R.id.arena_exam_answer_report_number_tv, "field 'tvCompareNumber'", TextView.class);
    target.rv_tree = Utils.findRequiredViewAsType(source, R.id.rv_tree, "field 'rv_tree'", RecyclerView.class);
    target.answerCardView = Utils.findRequiredViewAsType(source, R.id.arena_exam_answer_report_answer_card_layout_id, "field 'answerCardView'", ArenaAnswerCardView.class);
    target.layoutTryAgain = Utils.findRequiredViewAsType(source, R.id.arena_exam_answer_report_try_again_layout, "field 'layoutTryAgain'", RelativeLayout.class);
    // The retry text view is found and given its listener even when onInitView later hides its
    // parent layout.
    view = Utils.findRequiredView(source, R.id.arena_exam_answer_report_practise_again_tv, "field 'btnTryAgain' and method 'onClickAgain'");
    target.btnTryAgain = Utils.castView(view, R.id.arena_exam_answer_report_practise_again_tv, "field 'btnTryAgain'", TextView.class);
    viewAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAgain();
      }
    });
    target.layoutAnalysis = Utils.findRequiredViewAsType(source, R.id.arena_exam_answer_report_analysis_layout, "field 'layoutAnalysis'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.arena_exam_answer_report_analysis_wrong, "field 'btnAnalysisWrong' and method 'onClickAnalysisWrong'");
    target.btnAnalysisWrong = Utils.castView(view, R.id.arena_exam_answer_report_analysis_wrong, "field 'btnAnalysisWrong'", TextView.class);
    viewAnalysisWrong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAnalysisWrong();
      }
    });
    view = Utils.findRequiredView(source, R.id.arena_exam_answer_report_analysis_all, "field 'btnAnalysisAll' and method 'onClickAnalysisAll'");
    target.btnAnalysisAll = Utils.castView(view, R.id.arena_exam_answer_report_analysis_all, "field 'btnAnalysisAll'", TextView.class);
    viewAnalysisAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAnalysisAll();
      }
    });
    // The error view is bound last. onInitView needs it together with every other view before it
    // runs.
    target.layoutErrorView = Utils.findRequiredViewAsType(source, R.id.arena_exam_main_error_layout, "field 'layoutErrorView'", CommonErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this block, every view field on the fragment reads null, so fragment code that touches
    // them after unbind would fail.
    target.btnBack = null;
    target.btnShare = null;
    target.tvSubjectType = null;
    target.tvCompleteTime = null;
    target.tvUsedTime = null;
    target.tvCorrectNumberDes = null;
    target.tvCorrectNumber = null;
    target.tvTotalNumber = null;
    target.layoutCompare = null;
    target.tvScore = null;
    target.tvScoreNumber = null;
    target.tvAverageScore = null;
    target.tvCompareNumber = null;
    target.rv_tree = null;
    target.answerCardView = null;
    target.layoutTryAgain = null;
    target.btnTryAgain = null;
    target.layoutAnalysis = null;
    target.btnAnalysisWrong = null;
    target.btnAnalysisAll = null;
    target.layoutErrorView = null;

    // The listeners are removed through the kept views because the fragment's fields no longer
    // point to them.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewAgain.setOnClickListener(null);
    viewAgain = null;
    viewAnalysisWrong.setOnClickListener(null);
    viewAnalysisWrong = null;
    viewAnalysisAll.setOnClickListener(null);
    viewAnalysisAll = null;

    // Clearing target last makes any further unbind call fail the check at the top.
    this.target = null;
  }
}
