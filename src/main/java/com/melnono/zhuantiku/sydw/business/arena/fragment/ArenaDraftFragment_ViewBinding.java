/*
 * Binds the draft-paper toolbar views and the DraftPaperView into an ArenaDraftFragment. Four
 * clickable containers forward to onBack, onDelete, onUndo and onReDo, and each icon inside them
 * is bound only as a field. The constructor sets all fields and listeners, and unbind reverses
 * this exactly once. Each clickable view is also held in a private field so its listener can be
 * removed.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.view.custom.DraftPaperView;

public class ArenaDraftFragment_ViewBinding<T extends ArenaDraftFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these four fields holds one clickable container, kept so that unbind can detach its
   * listener.
   */
  private View view2131690316;

  private View view2131690318;

  private View view2131690320;

  private View view2131690322;

  /**
   * Looks up every id in the source view; a missing id raises an exception naming the field, so
   * the layout must contain all eleven views.
   */
  @UiThread
  public ArenaDraftFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.ll_draft_paper_top = Utils.findRequiredViewAsType(source, R.id.ll_draft_paper_top, "field 'll_draft_paper_top'", LinearLayout.class);
    View view;
    // The click target is the RelativeLayout around each icon, not the ImageView, so taps anywhere
    // in the container are handled.
    view = Utils.findRequiredView(source, R.id.rl_draft_paper_close, "field 'rl_draft_paper_close' and method 'onBack'");
    target.rl_draft_paper_close = Utils.castView(view, R.id.rl_draft_paper_close, "field 'rl_draft_paper_close'", RelativeLayout.class);
    view2131690316 = view;
    // Repeated quick taps are filtered by the debouncing listener before they reach the fragment's
    // handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.iv_draft_paper_close = Utils.findRequiredViewAsType(source, R.id.iv_draft_paper_close, "field 'iv_draft_paper_close'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_draft_paper_delete, "field 'rl_draft_paper_delete' and method 'onDelete'");
    target.rl_draft_paper_delete = Utils.castView(view, R.id.rl_draft_paper_delete, "field 'rl_draft_paper_delete'", RelativeLayout.class);
    view2131690318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    target.iv_draft_paper_delete = Utils.findRequiredViewAsType(source, R.id.iv_draft_paper_delete, "field 'iv_draft_paper_delete'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_draft_paper_undo, "field 'rl_draft_paper_undo' and method 'onUndo'");
    target.rl_draft_paper_undo = Utils.castView(view, R.id.rl_draft_paper_undo, "field 'rl_draft_paper_undo'", RelativeLayout.class);
    view2131690320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUndo();
      }
    });
    target.iv_draft_paper_undo = Utils.findRequiredViewAsType(source, R.id.iv_draft_paper_undo, "field 'iv_draft_paper_undo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_draft_paper_redo, "field 'rl_draft_paper_redo' and method 'onReDo'");
    target.rl_draft_paper_redo = Utils.castView(view, R.id.rl_draft_paper_redo, "field 'rl_draft_paper_redo'", RelativeLayout.class);
    view2131690322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReDo();
      }
    });
    target.iv_draft_paper_redo = Utils.findRequiredViewAsType(source, R.id.iv_draft_paper_redo, "field 'iv_draft_paper_redo'", ImageView.class);
    // The drawing surface is bound last and has no listener; its own code handles touches.
    target.draft_paper_view = Utils.findRequiredViewAsType(source, R.id.draft_paper_view, "field 'draft_paper_view'", DraftPaperView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; after the first call target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_draft_paper_top = null;
    target.rl_draft_paper_close = null;
    target.iv_draft_paper_close = null;
    target.rl_draft_paper_delete = null;
    target.iv_draft_paper_delete = null;
    target.rl_draft_paper_undo = null;
    target.iv_draft_paper_undo = null;
    target.rl_draft_paper_redo = null;
    target.iv_draft_paper_redo = null;
    target.draft_paper_view = null;

    // Listeners are cleared on the stored views rather than on the fields, since the target fields
    // were nulled just above.
    view2131690316.setOnClickListener(null);
    view2131690316 = null;
    view2131690318.setOnClickListener(null);
    view2131690318 = null;
    view2131690320.setOnClickListener(null);
    view2131690320 = null;
    view2131690322.setOnClickListener(null);
    view2131690322 = null;

    this.target = null;
  }
}
