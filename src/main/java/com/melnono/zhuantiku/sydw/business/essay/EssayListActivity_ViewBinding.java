/*
 * Wires EssayListActivity's views from its layout. The back icon and the filter row forward clicks
 * to the activity's onClick, and the remaining views are looked up and stored on the activity's
 * fields. The two click views are also kept in this object so unbind can detach their listeners;
 * after unbind every field is nulled and the binding cannot be used again.
 */
package com.melnono.zhuantiku.sydw.business.essay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.solnevik.netschoolcommonlib.customview.LoadMoreRecyclerView;

public class EssayListActivity_ViewBinding<T extends EssayListActivity> implements Unbinder {
  protected T target;

  private View ivTopBarLeftView;
  private View rlFilterView;

  @UiThread
  public EssayListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View so that the same reference can be cast into the field and
    // also receive the listener; the message names both uses for the missing-view error.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'iv_top_bar_left' and method 'onClick'");
    target.iv_top_bar_left = Utils.castView(view, R.id.iv_top_bar_left, "field 'iv_top_bar_left'", ImageView.class);
    ivTopBarLeftView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before handing the view to
    // the activity's single onClick, which tells the targets apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_top_bar_center = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_center, "field 'tv_top_bar_center'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_filter, "field 'rl_filter' and method 'onClick'");
    target.rl_filter = Utils.castView(view, R.id.rl_filter, "field 'rl_filter'", RelativeLayout.class);
    rlFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_notify = Utils.findRequiredViewAsType(source, R.id.ll_notify, "field 'll_notify'", LinearLayout.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tv_notify = Utils.findRequiredViewAsType(source, R.id.tv_notify, "field 'tv_notify'", TextView.class);
    target.lrv_real = Utils.findRequiredViewAsType(source, R.id.lrv_real, "field 'lrv_real'", LoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_top_bar_left = null;
    target.tv_top_bar_center = null;
    target.rl_filter = null;
    target.ll_notify = null;
    target.iv_empty = null;
    target.progress = null;
    target.tv_notify = null;
    target.lrv_real = null;

    // Listeners are removed as well as the references, so these views stop calling back into the
    // activity after unbind.
    ivTopBarLeftView.setOnClickListener(null);
    ivTopBarLeftView = null;
    rlFilterView.setOnClickListener(null);
    rlFilterView = null;
  }
}
