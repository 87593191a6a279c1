/*
 * Assigns ErrorActivity's title text, tab layout and view pager fields from the source view, and
 * sends back-icon taps to target.onClick(). unbind nulls those fields, removes the listener and
 * drops target; it works once and throws on any later call.
 */
package com.melnono.zhuantiku.sydw.business.me.error;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

/** ErrorActivity 的 ButterKnife 绑定：顶栏标题、标签、分页与返回按钮 */
public class ErrorActivity_ViewBinding<T extends ErrorActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the back icon's listener.
   */
  private View viewTopBarBack;

  @UiThread
  public ErrorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws here, with the quoted field name in the message.
    target.tv_top_bar_center = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_center, "field 'tv_top_bar_center'", TextView.class);
    target.tl_indicator = Utils.findRequiredViewAsType(source, R.id.tl_indicator, "field 'tl_indicator'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    // 返回按钮只绑定方法 onClick
    view = Utils.findRequiredView(source, R.id.iv_top_bar_back, "method 'onClick'");
    viewTopBarBack = view;
    // The debouncing listener ignores a second tap that comes before its posted reset has run, and
    // it holds target until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_top_bar_center = null;
    target.tl_indicator = null;
    target.mViewPager = null;

    // Removing the listener releases the activity that the anonymous class holds through target.
    viewTopBarBack.setOnClickListener(null);
    viewTopBarBack = null;

    this.target = null;
  }
}
