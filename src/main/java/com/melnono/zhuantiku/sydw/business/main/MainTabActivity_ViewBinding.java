/*
 * Binds MainTabActivity's three views from source into its fields and clears them in unbind; no
 * click listeners are involved.
 */
package com.melnono.zhuantiku.sydw.business.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.solnevik.netschoolcommonlib.ui.StateFragmentTabHost;

public class MainTabActivity_ViewBinding<T extends MainTabActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainTabActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgArenaTips = Utils.findRequiredViewAsType(source, R.id.image_arena_tips, "field 'imgArenaTips'", ImageView.class);
    // The tab host is found by the platform id android.R.id.tabhost, not by an app resource id.
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", StateFragmentTabHost.class);
    // Looked up without a type cast, so mCover receives a plain View.
    target.mCover = Utils.findRequiredView(source, R.id.view_cover, "field 'mCover'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call nulls this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgArenaTips = null;
    target.mTabHost = null;
    target.mCover = null;

    this.target = null;
  }
}
