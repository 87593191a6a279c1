/*
 * Connects the views of an EssayFilterActivity layout to its fields and sends clicks on the area
 * value, the submit text and the top-bar left icon to the activity's single onClick method. The
 * constructor needs the layout already in place, since Utils.findRequiredView throws an exception
 * naming the field when an id is absent. unbind reverses this work and may run only once, because
 * it clears target and a second call hits the null check.
 */
package com.melnono.zhuantiku.sydw.business.essay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class EssayFilterActivity_ViewBinding<T extends EssayFilterActivity> implements Unbinder {
  /**
   * Held until unbind and also serves as the not-yet-unbound flag.
   */
  protected T target;

  /**
   * The three click views are kept only so unbind can detach their listeners; iv_top_bar_left has
   * no field on the activity.
   */
  private View ivTopBarLeftView;

  private View tvAreaValueView;

  private View tvSubmitView;

  @UiThread
  public EssayFilterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_top_bar_center = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_center, "field 'tv_top_bar_center'", TextView.class);
    target.rv_year = Utils.findRequiredViewAsType(source, R.id.rv_year, "field 'rv_year'", RecyclerView.class);
    target.rl_subject = Utils.findRequiredViewAsType(source, R.id.rl_subject, "field 'rl_subject'", RelativeLayout.class);
    // Found and cast in two steps because the same view is needed both for the field and for the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_area_value, "field 'tv_area_value' and method 'onClick'");
    target.tv_area_value = Utils.castView(view, R.id.tv_area_value, "field 'tv_area_value'", TextView.class);
    tvAreaValueView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been posted,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_submit = Utils.findRequiredViewAsType(source, R.id.rl_submit, "field 'rl_submit'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "method 'onClick'");
    ivTopBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of failing on the null fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_top_bar_center = null;
    target.rv_year = null;
    target.rl_subject = null;
    target.tv_area_value = null;
    target.tv_submit = null;
    target.rl_submit = null;

    // Removing the listeners stops the views from reaching the activity through the anonymous
    // classes after unbinding.
    ivTopBarLeftView.setOnClickListener(null);
    ivTopBarLeftView = null;
    tvAreaValueView.setOnClickListener(null);
    tvAreaValueView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;

    this.target = null;
  }
}
