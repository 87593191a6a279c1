/*
 * Fills the nine view fields of a rush-sale row holder from the inflated row and clears them on
 * unbind. It matches the shopping row binding but has no hint layout and no time status text,
 * since the holder it serves is smaller.
 */
package com.melnono.zhuantiku.sydw.business.lessons.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class SubsetAdapter$ViewHolder_ViewBinding<T extends SubsetAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SubsetAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup fails when the id is absent from source or the view is not of the requested type.
    // The quoted string names the field in that error.
    target.mDownTime = Utils.findRequiredViewAsType(source, R.id.item_shop_tv_end_time, "field 'mDownTime'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_shop_tv_title, "field 'mTitle'", TextView.class);
    target.mTeacher = Utils.findRequiredViewAsType(source, R.id.item_shop_tv_teacher, "field 'mTeacher'", TextView.class);
    target.mClass = Utils.findRequiredViewAsType(source, R.id.item_shop_tv_class, "field 'mClass'", TextView.class);
    target.mShopBuyNum = Utils.findRequiredViewAsType(source, R.id.item_shop_buy_num, "field 'mShopBuyNum'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.item_shop_tv_price, "field 'mPrice'", TextView.class);
    target.mShopIcon = Utils.findRequiredViewAsType(source, R.id.item_shop_img, "field 'mShopIcon'", ImageView.class);
    target.mIconToday = Utils.findRequiredViewAsType(source, R.id.item_shop_mark_today, "field 'mIconToday'", ImageView.class);
    target.mSaleStatus = Utils.findRequiredViewAsType(source, R.id.item_shop_sale_status, "field 'mSaleStatus'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDownTime = null;
    target.mTitle = null;
    target.mTeacher = null;
    target.mClass = null;
    target.mShopBuyNum = null;
    target.mPrice = null;
    target.mShopIcon = null;
    target.mIconToday = null;
    target.mSaleStatus = null;

    // The target is cleared after the fields, so the holder no longer keeps the row's views.
    this.target = null;
  }
}
