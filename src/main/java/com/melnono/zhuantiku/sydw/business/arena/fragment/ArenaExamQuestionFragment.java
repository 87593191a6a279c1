/*
 * Shows one exam question: its stem with a coloured type label, the option list in a RecyclerView,
 * a question counter, an optional resizable material pane, an analysis section, and in one mode a
 * submit/next button. newInstance stores the request type, index and a caller bundle; onInitView
 * reads them, builds the adapter, adds a child material fragment when the bean has material, then
 * calls updateViews. updateViews also reruns on state restore and whenever the page becomes
 * visible. When no bean came in the bundle, it is fetched from the host activity's paper by index.
 * Button clicks go to the parent ArenaExamQuestionMainFragment.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.BaseFragment;
import com.melnono.zhuantiku.sydw.business.arena.adapter.ArenaExamQuestionAdapter;
import com.melnono.zhuantiku.sydw.business.arena.customview.ArenaQuestionAnalysisLayout;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaExamQuestionBean;
import com.melnono.zhuantiku.sydw.mvpmodel.exercise.RealExamBeans;
import com.melnono.zhuantiku.sydw.utils.LogUtils;
import com.melnono.zhuantiku.sydw.view.RecyclerViewForScroll;
import com.melnono.zhuantiku.sydw.view.custom.ExerciseTextView;

public class ArenaExamQuestionFragment extends BaseFragment {

  @BindView(R.id.arena_exam_question_desc)
  ExerciseTextView tvQuestionDescribe;
  @BindView(R.id.arena_exam_question_rv)
  RecyclerViewForScroll rvQuestion;
  @BindView(R.id.arena_exam_question_material)
  RelativeLayout layoutMaterial;
  @BindView(R.id.arena_exam_question_slide_material)
  ImageView ivSlideMaterial;
  @BindView(R.id.arena_exam_question_slide)
  LinearLayout layoutSlide;
  @BindView(R.id.arena_exam_qustion_analysis_layout)
  ArenaQuestionAnalysisLayout layoutAnalysis;
  @BindView(R.id.arena_exam_question_subject_number)
  TextView tvQuestionNumber;
  @BindView(R.id.arena_exam_question_subject_name)
  TextView tvSubjectName;
  @BindView(R.id.arena_question_submit_btn)
  TextView btnSubmit;

  /**
   * Created once in addOptionLayout; later refreshes go through notifyDataSetChanged in
   * updateOptionViews.
   */
  private ArenaExamQuestionAdapter mAdapter;
  private ArenaExamQuestionBean questionBean;
  /**
   * Zero-based position of this question in its list; it is shown to the user as currentIndex + 1.
   */
  private int currentIndex = 0;
  private int totalCount = 0;
  /**
   * Compared against 20, 102 and 100 in updateViews to choose the button state, the fallback
   * source list and whether the analysis shows.
   */
  private int requestType;


  @Override
  public int onSetRootViewId() {
    return R.layout.layout_fragment_arena_exam_question;
  }

  @Override
  protected void onInitView() {
    super.onInitView();

    if (args != null) {
      requestType = args.getInt("request_type");
      currentIndex = args.getInt("current_index");
      Bundle extra = args.getBundle("extra_args");
      if (extra != null) {
        totalCount = extra.getInt("total_count");
        questionBean = (ArenaExamQuestionBean) extra.getSerializable("question_bean");
      }

      // Dragging the slide bar resizes the material pane; see MaterialTouch.
      layoutSlide.setOnTouchListener(new MaterialTouch());
      addOptionLayout();
      if (questionBean == null || TextUtils.isEmpty(questionBean.material)) {
        layoutMaterial.setVisibility(View.GONE);
      } else {
        layoutMaterial.setVisibility(View.VISIBLE);
        // The child fragment receives the same extra bundle, so it reads the same question_bean.
        addMaterialFragment(R.id.arena_exam_question_material, extra);
      }
      // The button starts hidden; updateViews shows it only for request type 20 on a question that
      // is not single-choice.
      btnSubmit.setVisibility(View.GONE);
      updateViews();
    } else {
      LogUtils.e("ArenaExamQuestionFragment getArguments is null, close fragment");
      mActivity.finish();
    }
  }

  private void addOptionLayout() {
    mAdapter = new ArenaExamQuestionAdapter(questionBean, requestType, currentIndex);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
    rvQuestion.setLayoutManager(linearLayoutManager);
    rvQuestion.setAdapter(mAdapter);
  }

  /**
   * commitAllowingStateLoss lets the add go ahead even after the host state was saved, at the cost
   * of losing the transaction if that saved state is restored.
   */
  private void addMaterialFragment(int layoutId, Bundle extras) {
    ArenaExamOptionMaterialFragment fragment = ArenaExamOptionMaterialFragment.newInstance(extras);
    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    ft.add(layoutId, fragment);
    ft.commitAllowingStateLoss();
  }

  @Override
  protected void onSaveState(Bundle outState) {
    if (outState == null) {
      outState = new Bundle();
    }

    // onRestoreState reads these values back under the same keys.
    outState.putInt("request_type", requestType);
    outState.putInt("request_index", currentIndex);
    outState.putInt("totalCount", totalCount);
    outState.putSerializable("ArenaExamQuestionBean", questionBean);

    super.onSaveState(outState);
  }

  @Override
  protected void onRestoreState(Bundle savedInstanceState) {
    super.onRestoreState(savedInstanceState);

    if (savedInstanceState != null) {
      requestType = savedInstanceState.getInt("request_type");
      currentIndex = savedInstanceState.getInt("request_index");
      totalCount = savedInstanceState.getInt("totalCount");
      questionBean = (ArenaExamQuestionBean) savedInstanceState.getSerializable("ArenaExamQuestionBean");
    }

    updateViews();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The hint can arrive before the views are bound, and the flag keeps updateViews from touching
    // unbound fields.
    if (!isViewCreated) {
      return;
    }

    if (isVisibleToUser) {
      LogUtils.i("currentIndex= " + currentIndex + ", isVisibleToUser is true, updateViews");
      updateViews();
    }
  }

  private void updateViews() {
    // A detached fragment has no resources or host activity to read from, so the refresh stops
    // here.
    if (!isAdded()) {
      LogUtils.i("fragment is not add to activity");
      return;
    }

    // This is the fallback when the bundle carried no bean. Request type 102 takes the entry at
    // currentIndex from the paper's wrongQuestionBeanList, and any other type takes it from
    // questionBeanList. The lookup happens only when that list is non-null and longer than
    // currentIndex; for example, index 3 needs a size of at least 4.
    if (questionBean == null) {
      LogUtils.i("questionBean is null, get questionBean from activity");
      if (mActivity != null && !mActivity.isFinishing()) {
        RealExamBeans.RealExamBean realExamBean = (RealExamBeans.RealExamBean) mActivity.getDataFromActivity("");
        if (realExamBean != null && realExamBean.paper != null) {
          if ((requestType == 102 && realExamBean.paper.wrongQuestionBeanList != null && realExamBean.paper.wrongQuestionBeanList.size() > currentIndex)
                  || (requestType != 102 && realExamBean.paper.questionBeanList != null && realExamBean.paper.questionBeanList.size() > currentIndex)) {
            if (requestType == 102) {
              questionBean = realExamBean.paper.wrongQuestionBeanList.get(currentIndex);
            } else {
              questionBean = realExamBean.paper.questionBeanList.get(currentIndex);
            }
          }
        }
      }
    }

    if (questionBean == null) {
      LogUtils.i("updateViews direct return because questionBean is null");
      return;
    }

    // On the last question (currentIndex == totalCount - 1, e.g. index 9 of 10) the button gets
    // the green background and white text; otherwise it gets the plain grey style.
    if (requestType == 20 && !questionBean.isSingleChoice) {
      if (currentIndex == totalCount - 1) {
        btnSubmit.setBackgroundResource(R.drawable.arena_question_submit_round_green_bg);
        btnSubmit.setText("提交");
        btnSubmit.setTextColor(getResources().getColor(R.color.white));
      } else {
        btnSubmit.setText("下一题");
        btnSubmit.setBackgroundResource(R.drawable.arena_question_submit_round_bg);
        btnSubmit.setTextColor(Color.parseColor("#666666"));
      }
      btnSubmit.setVisibility(View.VISIBLE);
    } else {
      btnSubmit.setVisibility(View.GONE);
    }

    tvSubjectName.setText(questionBean.name);
    // Builds the counter with only the one-based index coloured: currentIndex 2 and totalCount 10
    // give "3/10", with "3" in green.
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    String s = String.valueOf(currentIndex + 1);
    SpannableString span = new SpannableString(s);
    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.arena_exam_common_green_text)), 0, s.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    ssb.append(span);
    ssb.append("/" + totalCount);
    tvQuestionNumber.setText(ssb, TextView.BufferType.SPANNABLE);

    // Request types below 100 hide the analysis; other types first fill it from the bean and then
    // show it.
    if (requestType < 100) {
      layoutAnalysis.setVisibility(View.GONE);
    } else {
      layoutAnalysis.updateViews(questionBean);
      layoutAnalysis.setVisibility(View.VISIBLE);
    }

    updateOptionViews();
  }

  private void updateOptionViews() {
    // An empty stem leaves the previous description text in place, but the option list below is
    // still refreshed.
    if (!TextUtils.isEmpty(questionBean.stem)) {
      String text = questionBean.stem;
      int index, length;
      String postion;
      index = text.indexOf("<p>");
      length = text.length();
      // Any type without its own case gets the same label as type 99.
      switch (questionBean.type) {
        case 99:
          postion = "<font color=\"#438c44\">(单选题)</font>";
          break;
        case 100:
          postion = "<font color=\"#438c44\">(多选题)</font>";
          break;
        case 101:
          postion = "<font color=\"#438c44\">(不定项选择)</font>";
          break;
        case 105:
          postion = "<font color=\"#438c44\">(复合题)</font>";
          break;
        case 109:
          postion = "<font color=\"#438c44\">(判断题)</font>";
          break;
        default:
          postion = "<font color=\"#438c44\">(单选题)</font>";
          break;
      }
      // Insert the question type label right after the first <p>, or in front if there is none
      if (index != -1) {
        // index + 3 is just past the three characters of "<p>". For "<p>abc</p>" the label lands
        // between "<p>" and "abc", which keeps it inside the first paragraph.
        String headString = text.substring(0, index + 3);
        String tailString = text.substring(index + 3, length);
        text = headString + postion + tailString;
      } else {
        text = postion + text;
      }
      tvQuestionDescribe.setHtmlSource(text);
    }

    mAdapter.notifyDataSetChanged();

  }

  /**
   * Delegates to the parent. This fragment must be hosted as a child of
   * ArenaExamQuestionMainFragment, or the cast throws ClassCastException.
   */
  @OnClick(R.id.arena_question_submit_btn)
  public void onSubmitAnswer() {
    ((ArenaExamQuestionMainFragment) getParentFragment()).saveAnswer();
  }

  /**
   * The extras bundle is nested whole, so keys such as total_count and question_bean stay inside
   * it and the same bundle can be handed to the material fragment.
   */
  public static ArenaExamQuestionFragment newInstance(int requestType, int currentIndex, Bundle extras) {
    ArenaExamQuestionFragment questionFragment = new ArenaExamQuestionFragment();
    Bundle args = new Bundle();
    args.putInt("request_type", requestType);
    args.putInt("current_index", currentIndex);
    args.putBundle("extra_args", extras);
    questionFragment.setArguments(args);
    return questionFragment;
  }

  /**
   * Resizes the material pane as the user drags the slide bar. Returning true consumes every
   * event, so the listener keeps receiving the moves of the drag.
   */
  private class MaterialTouch implements View.OnTouchListener {
    int lastY, lastHeight;

    @Override public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          lastY = (int) event.getRawY();
          break;
        case MotionEvent.ACTION_MOVE:
          // Each move applies only the distance since the previous event, and dragging upward
          // enlarges the pane. With a height of 400 and the finger moving from rawY 500 to 480, dy
          // is -20 and the pane grows to 420.
          lastHeight = layoutMaterial.getHeight();
          int dy = (int) event.getRawY() - lastY;
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutMaterial.getLayoutParams();
          layoutParams.height = lastHeight - dy;
          // The pane never shrinks below the slide handle's own height.
          if (layoutParams.height < ivSlideMaterial.getHeight()) {
            layoutParams.height = ivSlideMaterial.getHeight();
          }
          layoutMaterial.setLayoutParams(layoutParams);
          // lastY is reset after every move, so the next delta is measured from this event rather
          // than from the touch-down point.
          lastY = (int) event.getRawY();
          break;
        default:
          break;
      }
      return true;
    }
  }
}
