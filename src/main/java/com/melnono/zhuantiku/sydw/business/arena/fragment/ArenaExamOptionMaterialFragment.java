/*
 * Shows a question's material text as HTML inside a child fragment. newInstance nests the caller's
 * bundle under "extra_args", and onInitView pulls the ArenaExamQuestionBean out of that nested
 * bundle and renders it. onSaveState and onRestoreState carry the bean under their own key so it
 * survives recreation, and both entry points end in updateViews.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.BaseFragment;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaExamQuestionBean;
import com.melnono.zhuantiku.sydw.utils.LogUtils;
import com.melnono.zhuantiku.sydw.view.custom.ExerciseTextView;

public class ArenaExamOptionMaterialFragment extends BaseFragment {
  private ArenaExamQuestionBean questionBean;
  @BindView(R.id.arena_exam_question_material_etv)
  ExerciseTextView etvMaterial;

  @Override
  public int onSetRootViewId() {
    return R.layout.fragment_arena_quetion_material_layout;
  }

  @Override
  protected void onInitView() {
    super.onInitView();

    // Without arguments the fragment has no way to find its question, so it logs the problem and
    // finishes the whole host activity.
    if (args != null) {
      Bundle extra = args.getBundle("extra_args");
      if (extra != null) {
        questionBean = (ArenaExamQuestionBean) extra.getSerializable("question_bean");
      }
      // This runs even when extra is null; updateViews then finds no bean and leaves the text view
      // untouched.
      updateViews();
    } else {
      LogUtils.e("ArenaExamOptionMaterialFragment getArguments is null, close fragment");
      mActivity.finish();
    }
  }

  @Override
  protected void onSaveState(Bundle outState) {
    if (outState == null) {
      outState = new Bundle();
    }
    // A null outState is replaced by a fresh bundle, so the put never fails.
    outState.putSerializable("ArenaExamQuestionBean", questionBean);
    super.onSaveState(outState);
  }

  @Override
  protected void onRestoreState(Bundle savedInstanceState) {
    super.onRestoreState(savedInstanceState);
    if (savedInstanceState != null) {
      questionBean = (ArenaExamQuestionBean) savedInstanceState.getSerializable("ArenaExamQuestionBean");
    }
    updateViews();
  }

  private void updateViews() {
    // A null bean or empty material leaves whatever text the view already held.
    if (questionBean != null && !TextUtils.isEmpty(questionBean.material)) {
      etvMaterial.setHtmlSource(questionBean.material);
    }
  }

  public static ArenaExamOptionMaterialFragment newInstance(Bundle extras) {
    ArenaExamOptionMaterialFragment questionFragment = new ArenaExamOptionMaterialFragment();
    Bundle args = new Bundle();
    args.putBundle("extra_args", extras);
    questionFragment.setArguments(args);
    return questionFragment;
  }
}
