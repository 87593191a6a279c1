/*
 * Binds the question correction fragment: the constructor finds the root layout, the error and
 * contact labels and inputs, and the submit text, stores them in the target's fields, and attaches
 * debounced listeners that call onConfirm on the submit view and onClickBack on the title back
 * view. The two clicked views are kept in this class so unbind can remove their listeners after
 * the target's fields are cleared.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class ArenaQuestionCorrectFragment_ViewBinding<T extends ArenaQuestionCorrectFragment> implements Unbinder {
  protected T target;

  private View confirmButtonView;
  private View backButtonView;

  @UiThread
  public ArenaQuestionCorrectFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    target.tv_error_description = Utils.findRequiredViewAsType(source, R.id.tv_error_description, "field 'tv_error_description'", TextView.class);
    target.et_error_description = Utils.findRequiredViewAsType(source, R.id.et_error_description, "field 'et_error_description'", EditText.class);
    target.tv_contacts = Utils.findRequiredViewAsType(source, R.id.tv_contacts, "field 'tv_contacts'", TextView.class);
    target.et_contact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'et_contact'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.tv_commit_correct_error, "field 'tv_commit_correct_error' and method 'onConfirm'");
    target.tv_commit_correct_error = Utils.castView(view, R.id.tv_commit_correct_error, "field 'tv_commit_correct_error'", TextView.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    // The back view has no matching field on the target; it is looked up only to receive the
    // click, so backButtonView holds the only reference to it here.
    view = Utils.findRequiredView(source, R.id.arena_exam_correct_error_title_back, "method 'onClickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_root = null;
    target.tv_error_description = null;
    target.et_error_description = null;
    target.tv_contacts = null;
    target.et_contact = null;
    target.tv_commit_correct_error = null;

    // Listeners are removed so the views no longer call into a fragment whose bindings are gone.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    this.target = null;
  }
}
