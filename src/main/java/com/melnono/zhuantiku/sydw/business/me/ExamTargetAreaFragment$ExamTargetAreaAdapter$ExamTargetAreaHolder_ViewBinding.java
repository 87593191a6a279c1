/*
 * Binds the three row views of ExamTargetAreaHolder, the city name text, the check mark image and
 * the divider, from the item view by id, and nulls them again on unbind.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class ExamTargetAreaFragment$ExamTargetAreaAdapter$ExamTargetAreaHolder_ViewBinding<T extends ExamTargetAreaFragment.ExamTargetAreaAdapter.ExamTargetAreaHolder>
  implements Unbinder
{
  protected T target;
  
  @UiThread
  public ExamTargetAreaFragment$ExamTargetAreaAdapter$ExamTargetAreaHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    // A view that is missing from the row layout fails here, naming the field in the message.
    target.text_city_name = Utils.findRequiredViewAsType(source, R.id.text_city_name, "field 'text_city_name'", TextView.class);
    target.image_select = Utils.findRequiredViewAsType(source, R.id.image_select, "field 'image_select'", ImageView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // unbind clears target, so a second call throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.text_city_name = null;
    target.image_select = null;
    target.divider = null;
    this.target = null;
  }
}
