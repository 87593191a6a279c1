/*
 * Shows the analysis side of an essay paper: one vertical list of every question in every module,
 * a horizontal indicator strip, and a floating title bar that follows the top question.
 * afterCreate flattens EssayActivity.moduleList into that list and builds nodeList, the running
 * start index of each module. A scroll listener then writes the visible position and its module
 * node back into the activity, posts the position on the bus, and moves the floating bar. When the
 * page becomes visible, setUserVisibleHint jumps the list to the module that the activity's
 * currentMaterialNode names.
 */
package com.melnono.zhuantiku.sydw.business.essay;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseFragment;
import com.melnono.zhuantiku.sydw.event.Event;
import com.melnono.zhuantiku.sydw.mvpmodel.essay.EssayPaperBean;
import com.solnevik.netschoolexcerciselib.view.ExerciseTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 申论解析界面 fragment
 */
public class AnalysisFragment extends MyBaseFragment {

    @BindView(R.id.rv_indicator)
    RecyclerView rv_indicator;
    @BindView(R.id.rv_content)
    RecyclerView rv_analysis;
    @BindView(R.id.tv_bar)
    TextView tv_bar;

    /**
     * Cumulative question counts: entry 0 is 0 and entry k is the index just past module k's last
     * question, so modules of 3 and 2 questions give [0, 3, 5].
     */
    List<Integer> nodeList;
    /**
     * Indices 0..n-1 of the flattened question list, one per indicator item.
     */
    List<Integer> indicatorList;
    /**
     * The same questions kept grouped per module, in module order.
     */
    List<List<EssayPaperBean.EssayPaperQuestion>> questionListSeparate;
    /**
     * Every question of every module in one list, in the order the analysis list shows them.
     */
    List<EssayPaperBean.EssayPaperQuestion> questionListTogether;

    AnalysisAdapter analysisAdapter;
    WritingIndicatorAdapter indicatorAdapter;
    LinearLayoutManager questionLayoutManager;
    LinearLayoutManager indicatorLayoutManager;

    EssayActivity mActivity;
    /**
     * One event object is reused for every scroll; only its position is changed before each post.
     */
    Event.WritingCurrentPositionFromAnalysisEvent analysisEvent = new Event.WritingCurrentPositionFromAnalysisEvent();;

    /**
     * Holds the last fragment handed out weakly, so newInstance can return it while it is still
     * reachable.
     */
    private static WeakReference<AnalysisFragment> weakReference = new WeakReference<>(new AnalysisFragment());

    /**
     * Returns the held fragment if it has not been collected, else makes a new one and holds that;
     * either way the given bundle replaces its arguments.
     */
    public static AnalysisFragment newInstance(Bundle bundle) {
        AnalysisFragment fragment = weakReference == null ? null : weakReference.get();
        if (fragment == null) {
            fragment = new AnalysisFragment();
            weakReference = new WeakReference<>(fragment);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_essay;
    }

    /**
     * True from the end of a full afterCreate until onDestroyView; it keeps setUserVisibleHint
     * away from lists and layout managers that are not set up.
     */
    private boolean isInit = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The host must be an EssayActivity or this cast fails; without moduleList nothing below
        // is set up and isInit stays false.
        mActivity = (EssayActivity) getActivity();

        //moduleList 为 null 时不初始化
        if (mActivity.moduleList == null) {
            return;
        }
        questionListSeparate = new ArrayList<>();
        questionListTogether = new ArrayList<>();

        nodeList = new ArrayList<>();
        indicatorList = new ArrayList<>();

        analysisAdapter = new AnalysisAdapter(mActivity);
        indicatorAdapter = new WritingIndicatorAdapter(mActivity, rv_analysis, rv_indicator);

        questionLayoutManager = new LinearLayoutManager(mActivity);
        indicatorLayoutManager = new LinearLayoutManager(mActivity);
        indicatorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rv_analysis.setLayoutManager(questionLayoutManager);
        rv_analysis.setAdapter(analysisAdapter);
        rv_analysis.setHasFixedSize(true);

        rv_indicator.setLayoutManager(indicatorLayoutManager);
        rv_indicator.setAdapter(indicatorAdapter);

            // Seed value, so each module adds its question count to the previous total.
            nodeList.add(0);

            //两个集合的处理 : 拆分集合, 合并集合,并且计算收尾node节点.

            for (EssayPaperBean.EssayPaperModule essayPaperModule : mActivity.moduleList) {
                List<EssayPaperBean.EssayPaperQuestion> tempList = new ArrayList<>();

                for (EssayPaperBean.EssayPaperQuestion child : essayPaperModule.questions) {
                    tempList.add(child);
                    questionListTogether.add(child);
                }
                // Example: modules of 3 and then 2 questions push 3 and then 5 after the seed 0.
                nodeList.add(nodeList.get(nodeList.size() - 1) + essayPaperModule.questions.size());
                questionListSeparate.add(tempList);
            }
            analysisAdapter.getDataList().addAll(questionListTogether);
            analysisAdapter.notifyDataSetChanged();

            for (int i = 0; i < questionListTogether.size(); i++) {
                indicatorList.add(i);
            }
            indicatorAdapter.getDataList().addAll(indicatorList);
            indicatorAdapter.notifyDataSetChanged();

        rv_analysis.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (tv_bar != null) {
                    // mBarHeight is only taken here, on scroll state changes, so it stays 0 until
                    // the first drag or fling starts and the bar is not pushed before then.
                    mBarHeight = tv_bar.getHeight();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Prefers the first fully visible row; -1 means no row is fully shown, for example
                // when one tall answer fills the screen, so it falls back to the first partly
                // visible row.
                mActivity.currentAnalysisPosition = questionLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (mActivity.currentAnalysisPosition == -1) {
                    mActivity.currentAnalysisPosition = questionLayoutManager.findFirstVisibleItemPosition();
                }
                analysisEvent.position=mActivity.currentAnalysisPosition;
                mRxBus.post(analysisEvent);

                //根据当前题目位置，决定currentAnalysisNode 的值
                mActivity.currentAnalysisNode = getNode(mActivity.currentAnalysisPosition);

                // This is the row after the current top one; when its top rises into the bar's
                // height, the bar is pushed up by the overlap. For example, bar height 40 and row
                // top 25 give setY(-15), so the next title seems to shove the bar off.
                View view = questionLayoutManager.findViewByPosition(mCurrentPosition + 1);

                if (view != null) {
                    if (view.getTop() <= mBarHeight) {
                        tv_bar.setY(-(mBarHeight - view.getTop()));
                    } else {
                        tv_bar.setY(0);
                    }
                }

                // Once the top row changes, the bar snaps back to 0 and shows the new row's
                // number.
                if (mCurrentPosition != questionLayoutManager.findFirstVisibleItemPosition()) {
                    mCurrentPosition = questionLayoutManager.findFirstVisibleItemPosition();
                    tv_bar.setY(0);
                    updateSuspensionBar();
                }
            }
        });

        // Sets the initial title for row 0 before any scroll happens.
        updateSuspensionBar();
        isInit = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isInit && isVisibleToUser) {
            // Scrolls so the first question of the given node sits at the top;
            // nodeList.get(node-1) is that module's start index, since node numbers from getNode
            // begin at 1.
            questionLayoutManager.scrollToPositionWithOffset(nodeList.get(mActivity.currentMaterialNode-1), -1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are gone, so setUserVisibleHint must not use the layout manager again until
        // afterCreate runs.
        isInit = false;
    }

    /**
     * Returns the 1-based module number whose range holds currentPosition, which is the first i
     * with currentPosition < nodeList[i]. With [0, 3, 5], position 0 gives 1 and position 4 gives
     * 2. Position -1 (no visible row) gives 0, and a position at or past the last entry also gives
     * 0.
     */
    private int getNode(int currentPosition) {
        int position = 0;
        for (int i = 0; i < nodeList.size(); i++) {
            if (currentPosition < nodeList.get(i)) {
                position = i;
                break;
            }
        }
        return position;
    }

    private void updateSuspensionBar() {
        // Numbers are 1-based, so top row 0 shows as question 1; it uses the same format string as
        // the row titles.
        String title = String.format(getString(R.string.questionOrderNumber), mCurrentPosition + 1);
        tv_bar.setText(title);
    }


    /**
     * Adapter position of the first visible row; the bar title and the push test both depend on
     * it.
     */
    private int mCurrentPosition = 0;
    /**
     * Floating bar height in pixels, taken on scroll state changes.
     */
    private int mBarHeight;


    /**
     * Row adapter over the flattened questions; callers fill getDataList and then call notify
     * themselves.
     */
    public class AnalysisAdapter extends RecyclerView.Adapter<AnalysisAdapter.AnalysisHolder> {

        private Context mContext;
        public List<EssayPaperBean.EssayPaperQuestion> mList;

        public AnalysisAdapter(Context context) {
            mContext = context;
        }

        /**
         * Creates the list on first call so callers can add to it; getItemCount reports 0 before
         * that.
         */
        public List<EssayPaperBean.EssayPaperQuestion> getDataList() {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            return mList;
        }

        @Override
        public AnalysisHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AnalysisHolder holder = new AnalysisHolder(LayoutInflater.from(mContext).inflate(R.layout.item_essay_analysis, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(AnalysisHolder holder, final int position) {
            EssayPaperBean.EssayPaperQuestion bean = mList.get(position);
            // Title numbers are position+1, counted across all modules; they do not restart for
            // each module.
            String title = String.format(mContext.getString(R.string.questionOrderNumber), position + 1);
            holder.tv_title.setText(title);
            if (!TextUtils.isEmpty(bean.stem)) {
                // Stem, answer and analysis are rendered as HTML, so plain newlines become br
                // tags. An empty or null field sets empty source, so a recycled row drops the
                // previous question's text.
                holder.etv_stem.setHtmlSource(bean.stem.replaceAll("\n", "<br>"));
            } else {
                holder.etv_stem.setHtmlSource("");
            }
            if (!TextUtils.isEmpty(bean.answer)) {
                holder.etv_answer.setHtmlSource(bean.answer.replaceAll("\n", "<br>"));
            } else {
                holder.etv_answer.setHtmlSource("");
            }
            if (!TextUtils.isEmpty(bean.analysis)) {
                holder.etv_idea.setHtmlSource(bean.analysis.replaceAll("\n", "<br>"));
            } else {
                holder.etv_idea.setHtmlSource("");
            }

        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        /**
         * Holds one row's views; ButterKnife fills the fields through the matching binding class
         * while the holder is constructed.
         */
        public class AnalysisHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_title)
            TextView tv_title;
            @BindView(R.id.tv_stem)
            TextView tv_stem;
            @BindView(R.id.etv_stem)
            ExerciseTextView etv_stem;
            @BindView(R.id.tv_answer)
            TextView tv_answer;
            @BindView(R.id.etv_answer)
            ExerciseTextView etv_answer;
            @BindView(R.id.tv_idea)
            TextView tv_idea;
            @BindView(R.id.etv_idea)
            ExerciseTextView etv_idea;

            public AnalysisHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }


}
