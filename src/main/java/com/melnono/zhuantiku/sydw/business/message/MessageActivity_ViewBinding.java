/*
 * Looks up four views of the message screen in the given root and stores them in the activity's
 * fields, then clears those fields again on unbind. The constructor needs the layout already
 * inflated under source, because each required lookup throws when its id is absent or the view has
 * another type.
 */
package com.melnono.zhuantiku.sydw.business.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.solnevik.netschoolcommonlib.customview.LoadMoreRecyclerView;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rcv_simulation = Utils.findRequiredViewAsType(source, R.id.rcv_simulation, "field 'rcv_simulation'", LoadMoreRecyclerView.class);
    target.rl_left_topbar = Utils.findRequiredViewAsType(source, R.id.rl_left_topbar, "field 'rl_left_topbar'", RelativeLayout.class);
    target.tv_title_titlebar = Utils.findRequiredViewAsType(source, R.id.tv_title_titlebar, "field 'tv_title_titlebar'", TextView.class);
    target.rl_right_topbar = Utils.findRequiredViewAsType(source, R.id.rl_right_topbar, "field 'rl_right_topbar'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws here, because the first call nulls target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcv_simulation = null;
    target.rl_left_topbar = null;
    target.tv_title_titlebar = null;
    target.rl_right_topbar = null;

    // Clearing target also drops this binding's hold on the activity.
    this.target = null;
  }
}
