/*
 * Gives BaseListViewActivity the same four list-screen bindings used by the fragment variant:
 * toolbar, button row, list and error view, each found by id in source. The constructor runs on
 * the UI thread and requires every view to exist with the stated type. unbind nulls the four
 * fields and then its own target, ending the binding.
 */
package com.melnono.zhuantiku.sydw.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.view.CommonErrorView;
import com.melnono.zhuantiku.sydw.view.TopActionBar;
import com.melnono.zhuantiku.sydw.view.XListView;

public class BaseListViewActivity_ViewBinding<T extends BaseListViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseListViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.topActionBar = Utils.findRequiredViewAsType(source, R.id.common_list_view_toolbar_id, "field 'topActionBar'", TopActionBar.class);
    target.layoutButtons = Utils.findRequiredViewAsType(source, R.id.common_list_view_bottom_button_layout_id, "field 'layoutButtons'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.base_list_view_id, "field 'listView'", XListView.class);
    target.layoutErrorView = Utils.findRequiredViewAsType(source, R.id.common_list_view_error_layout, "field 'layoutErrorView'", CommonErrorView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind reaches this check with a null target and throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActionBar = null;
    target.layoutButtons = null;
    target.listView = null;
    target.layoutErrorView = null;

    this.target = null;
  }
}
