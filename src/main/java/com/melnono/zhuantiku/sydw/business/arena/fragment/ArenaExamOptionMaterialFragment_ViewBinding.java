/*
 * Binds the single ExerciseTextView of ArenaExamOptionMaterialFragment by id at construction and
 * nulls that field on unbind; no click listeners are involved.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.view.custom.ExerciseTextView;

public class ArenaExamOptionMaterialFragment_ViewBinding<T extends ArenaExamOptionMaterialFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ArenaExamOptionMaterialFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.etvMaterial = Utils.findRequiredViewAsType(source, R.id.arena_exam_question_material_etv, "field 'etvMaterial'", ExerciseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, any second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etvMaterial = null;

    this.target = null;
  }
}
