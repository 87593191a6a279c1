/*
 * Fills ten view fields of RealFilterActivity from its layout and sends taps on the back icon, the
 * area value and the submit view to its onClick. A view that is both a field and a click target is
 * found once, cast to the field's type, and also kept in a private field, so unbind can detach its
 * listener after nulling the target's fields. unbind may run once; a second call throws.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class RealFilterActivity_ViewBinding<T extends RealFilterActivity> implements Unbinder {
  protected T target;

  /**
   * Private copies of the three click views, needed because unbind clears the target's fields
   * before detaching the listeners.
   */
  private View ivTopBarLeftView;

  private View tvAreaValueView;

  private View tvSubmitView;

  @UiThread
  public RealFilterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_top_bar_center = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_center, "field 'tv_top_bar_center'", TextView.class);
    // The description names both the field and the method, so the error for a missing view
    // mentions both uses.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'iv_top_bar_left' and method 'onClick'");
    // castView throws, naming the field, if the view is not an ImageView.
    target.iv_top_bar_left = Utils.castView(view, R.id.iv_top_bar_left, "field 'iv_top_bar_left'", ImageView.class);
    ivTopBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern for the area value: found once, then stored both as a field and as the listener
    // holder.
    view = Utils.findRequiredView(source, R.id.tv_area_value, "field 'tv_area_value' and method 'onClick'");
    target.tv_area_value = Utils.castView(view, R.id.tv_area_value, "field 'tv_area_value'", TextView.class);
    tvAreaValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are fields only and have no listener to remove later.
    target.rl_public_basic = Utils.findRequiredViewAsType(source, R.id.rl_public_basic, "field 'rl_public_basic'", RelativeLayout.class);
    target.tv_public_basic = Utils.findRequiredViewAsType(source, R.id.tv_public_basic, "field 'tv_public_basic'", TextView.class);
    target.rl_aat = Utils.findRequiredViewAsType(source, R.id.rl_aat, "field 'rl_aat'", RelativeLayout.class);
    target.tv_aat = Utils.findRequiredViewAsType(source, R.id.tv_aat, "field 'tv_aat'", TextView.class);
    target.rl_submit = Utils.findRequiredViewAsType(source, R.id.rl_submit, "field 'rl_submit'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The year list is bound as a plain RecyclerView field.
    target.rv_year = Utils.findRequiredViewAsType(source, R.id.rv_year, "field 'rv_year'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_top_bar_center = null;
    target.iv_top_bar_left = null;
    target.tv_area_value = null;
    target.rl_public_basic = null;
    target.tv_public_basic = null;
    target.rl_aat = null;
    target.tv_aat = null;
    target.rl_submit = null;
    target.tv_submit = null;
    target.rv_year = null;

    // Listeners are cleared through the kept views, which still point at the views after the
    // target's fields are nulled.
    ivTopBarLeftView.setOnClickListener(null);
    ivTopBarLeftView = null;
    tvAreaValueView.setOnClickListener(null);
    tvAreaValueView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;

    // Clearing target makes a repeated unbind fail at once.
    this.target = null;
  }
}
