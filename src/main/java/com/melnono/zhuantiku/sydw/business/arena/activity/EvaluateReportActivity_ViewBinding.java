/*
 * Looks up each view of EvaluateReportActivity by id in the given root view and stores it in the
 * matching field of the target. Utils.findRequiredView and findRequiredViewAsType fail when an id
 * is missing or has the wrong type, so a layout change surfaces at bind time. unbind later clears
 * every field and may run only once.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.view.ProgressView;
import com.melnono.zhuantiku.sydw.view.custom.FiveDimensionalRadarCharView;
import com.melnono.zhuantiku.sydw.view.custom.GraphView;
import com.melnono.zhuantiku.sydw.view.custom.SixDimensionalRadarCharView;

/**
 * The type parameter lets a subclass of the activity reuse these bindings, since every field is
 * set through T.
 */
public class EvaluateReportActivity_ViewBinding<T extends EvaluateReportActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses it to detect a second call.
   */
  protected T target;

  /**
   * Runs on the UI thread against the inflated root, and every assignment writes directly into the
   * activity's package-visible fields.
   */
  @UiThread
  public EvaluateReportActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.graphView = Utils.findRequiredViewAsType(source, R.id.graphView, "field 'graphView'", GraphView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", ProgressView.class);
    target.fiveDimensionalRadarCharView = Utils.findRequiredViewAsType(source, R.id.fiveDimensionalRadarCharView, "field 'fiveDimensionalRadarCharView'", FiveDimensionalRadarCharView.class);
    target.sixDimensionalRadarCharView = Utils.findRequiredViewAsType(source, R.id.sixDimensionalRadarCharView, "field 'sixDimensionalRadarCharView'", SixDimensionalRadarCharView.class);
    target.tv_title_titlebar = Utils.findRequiredViewAsType(source, R.id.tv_title_titlebar, "field 'tv_title_titlebar'", TextView.class);
    target.rl_left_topbar = Utils.findRequiredViewAsType(source, R.id.rl_left_topbar, "field 'rl_left_topbar'", RelativeLayout.class);
    target.cardview_1 = Utils.findRequiredViewAsType(source, R.id.cardview_1, "field 'cardview_1'", CardView.class);
    target.cardview_2 = Utils.findRequiredViewAsType(source, R.id.cardview_2, "field 'cardview_2'", CardView.class);
    target.cardview_3 = Utils.findRequiredViewAsType(source, R.id.cardview_3, "field 'cardview_3'", CardView.class);
    // Loading view is bound as a plain View with no cast, matching the field's declared type.
    target.loadview = Utils.findRequiredView(source, R.id.loadview, "field 'loadview'");
    target.tv_beat = Utils.findRequiredViewAsType(source, R.id.tv_beat, "field 'tv_beat'", TextView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.rl_right_topbar = Utils.findRequiredViewAsType(source, R.id.rl_right_topbar, "field 'rl_right_topbar'", RelativeLayout.class);
    target.report_tv_day = Utils.findRequiredViewAsType(source, R.id.report_tv_day, "field 'report_tv_day'", TextView.class);
    target.report_tv_time = Utils.findRequiredViewAsType(source, R.id.report_tv_time, "field 'report_tv_time'", TextView.class);
    target.report_tv_speed = Utils.findRequiredViewAsType(source, R.id.report_tv_speed, "field 'report_tv_speed'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to its views after unbind.
    target.graphView = null;
    target.progressView = null;
    target.fiveDimensionalRadarCharView = null;
    target.sixDimensionalRadarCharView = null;
    target.tv_title_titlebar = null;
    target.rl_left_topbar = null;
    target.cardview_1 = null;
    target.cardview_2 = null;
    target.cardview_3 = null;
    target.loadview = null;
    target.tv_beat = null;
    target.tv_score = null;
    target.rl_right_topbar = null;
    target.report_tv_day = null;
    target.report_tv_time = null;
    target.report_tv_speed = null;

    // Clearing the target last marks the binding as used up, so any further unbind hits the check
    // above.
    this.target = null;
  }
}
