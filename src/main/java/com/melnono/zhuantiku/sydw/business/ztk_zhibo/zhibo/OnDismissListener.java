/*
 * Callback interface with one method that receives an untyped object when a dismissal happens.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

public interface OnDismissListener {
    void onDismiss(Object obj);
}
