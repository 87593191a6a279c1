/*
 * Connects a SearchActivity's view fields to the views inside its layout, and later releases them.
 * The constructor runs on the UI thread once the layout exists. It looks up five views by id in
 * source, each as a required view of the stated type, and assigns them directly into the target's
 * fields. unbind undoes this by nulling the same five fields and then dropping its own target
 * reference.
 */
package com.melnono.zhuantiku.sydw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.view.LoadMoreRecyclerView;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_right_topbar = Utils.findRequiredViewAsType(source, R.id.rl_right_topbar, "field 'rl_right_topbar'", RelativeLayout.class);
    target.tv_right_topbar = Utils.findRequiredViewAsType(source, R.id.tv_right_topbar, "field 'tv_right_topbar'", TextView.class);
    target.et_search_topbar = Utils.findRequiredViewAsType(source, R.id.et_search_topbar, "field 'et_search_topbar'", EditText.class);
    target.rcv_search = Utils.findRequiredViewAsType(source, R.id.rcv_search, "field 'rcv_search'", LoadMoreRecyclerView.class);
    target.ll_down_no = Utils.findRequiredViewAsType(source, R.id.ll_down_no, "field 'll_down_no'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbind may succeed only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_right_topbar = null;
    target.tv_right_topbar = null;
    target.et_search_topbar = null;
    target.rcv_search = null;
    target.ll_down_no = null;

    this.target = null;
  }
}
