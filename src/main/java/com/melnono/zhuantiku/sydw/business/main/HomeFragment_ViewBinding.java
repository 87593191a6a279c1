/*
 * Binds HomeFragment's views from the inflated source view. For each of ten clickable ids it finds
 * the view, assigns it to the matching fragment field where one exists, and installs a
 * DebouncingOnClickListener that forwards the click to the fragment's single onClick. Four more
 * views are bound only as fields. Each clickable view is also kept in a private field so that
 * unbind can detach its listener. unbind may run once; a second call throws because the first
 * clears target.
 */
package com.melnono.zhuantiku.sydw.business.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.solnevik.netschoolcommonlib.customview.looper.LooperView;

/**
 * HomeFragment 的绑定：各字段，以及 @OnClick 里以数字写的十个 id（在 res/values/public.xml 里固定为这些数值）。
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Non-null from the constructor until unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * Holds the clickable view until unbind; these field names carry the numeric ids as they stand.
   */
  private View view2131690403;

  private View view2131689964;

  private View view2131690404;

  private View view2131689868;

  private View view2131690405;

  private View view2131690406;

  private View view2131690413;

  private View view2131690410;

  private View view2131690409;

  private View view2131690412;

  /**
   * If a view is missing from source, Utils.findRequiredView throws with the description string.
   * castView also throws when the view is not of the given class. As a result, a layout mismatch
   * fails here instead of leaving a null field.
   */
  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onClick'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    view2131690403 = view;
    // The anonymous listener captures target, so the view holds a reference to the fragment until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'iv_message' and method 'onClick'");
    target.iv_message = Utils.castView(view, R.id.iv_message, "field 'iv_message'", ImageView.class);
    view2131689964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only: no fragment field receives this view, which is held only in view2131690404 for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.home_special_daily, "method 'onClick'");
    view2131690404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_common_base, "field 'tv_common_base' and method 'onClick'");
    target.tv_common_base = Utils.castView(view, R.id.tv_common_base, "field 'tv_common_base'", TextView.class);
    view2131689868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_aat, "field 'tv_aat' and method 'onClick'");
    target.tv_aat = Utils.castView(view, R.id.tv_aat, "field 'tv_aat'", TextView.class);
    view2131690405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comprehensive, "field 'tv_comprehensive' and method 'onClick'");
    target.tv_comprehensive = Utils.castView(view, R.id.tv_comprehensive, "field 'tv_comprehensive'", TextView.class);
    view2131690406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_real, "method 'onClick'");
    view2131690413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_predict_exam, "method 'onClick'");
    view2131690410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_evaluate_report, "method 'onClick'");
    view2131690409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name mHomeEvaRepTv differs from the id's name; the description string records both
    // for error messages.
    view = Utils.findRequiredView(source, R.id.home_evaluate_report_tv, "field 'mHomeEvaRepTv' and method 'onClick'");
    target.mHomeEvaRepTv = Utils.castView(view, R.id.home_evaluate_report_tv, "field 'mHomeEvaRepTv'", TextView.class);
    view2131690412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views get no click listener and no retained view field, so unbind only nulls
    // their fragment fields.
    target.mHomeScroll = Utils.findRequiredViewAsType(source, R.id.home_scroll, "field 'mHomeScroll'", ScrollView.class);
    target.mHomeAdvertise = Utils.findRequiredViewAsType(source, R.id.home_advertise, "field 'mHomeAdvertise'", LooperView.class);
    target.rv_tree = Utils.findRequiredViewAsType(source, R.id.rv_tree, "field 'rv_tree'", RecyclerView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first call nulls this.target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHomeScroll = null;
    target.mHomeAdvertise = null;
    target.tv_common_base = null;
    target.tv_aat = null;
    target.mHomeEvaRepTv = null;
    target.rv_tree = null;
    target.ll_title = null;
    target.iv_message = null;
    target.iv_search = null;
    target.tv_comprehensive = null;

    // Listeners are removed through the retained views, not the fragment fields. Four of the ten
    // clickable views have no fragment field, and the fields were nulled just above.
    view2131690403.setOnClickListener(null);
    view2131690403 = null;
    view2131689964.setOnClickListener(null);
    view2131689964 = null;
    view2131690404.setOnClickListener(null);
    view2131690404 = null;
    view2131689868.setOnClickListener(null);
    view2131689868 = null;
    view2131690405.setOnClickListener(null);
    view2131690405 = null;
    view2131690406.setOnClickListener(null);
    view2131690406 = null;
    view2131690413.setOnClickListener(null);
    view2131690413 = null;
    view2131690410.setOnClickListener(null);
    view2131690410 = null;
    view2131690409.setOnClickListener(null);
    view2131690409 = null;
    view2131690412.setOnClickListener(null);
    view2131690412 = null;

    // Cleared last; this null is what makes a repeated unbind hit the exception above.
    this.target = null;
  }
}
