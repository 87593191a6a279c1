/*
 * Builds an answer-card grid: setData stores the request type and source tag, then updateViews
 * copies the chosen question list into the view's own list, which the inner adapter reads for cell
 * count, numbers and background states. Tapping a cell posts an EventBus event, so the view never
 * changes pages itself; whatever listens for that tag does.
 */
package com.solnevik.netschoolexcerciselib.customview;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.customview.RecyclerViewForScroll;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.event.ArenaExamMessageEvent;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaExamQuestionBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡：练习名和每道题的题号格子。做题时（requestType < 100）格子分未答、已答；
 * 解析和报告里（>= 100）分未答、答对、答错。102 错题解析只列错题，与翻页的题目一致。
 * 点格子发出 ArenaExamMessageEvent(1)，tag 为 setData 给的来源，request_index 为题目下标。
 */
public class ArenaAnswerCardView extends LinearLayout {
    RecyclerViewForScroll rvAnswerCard;
    TextView tvAnswerCardName;

    /**
     * Holds the same question objects as the bean, but the list itself is copied, so added or
     * removed questions show only after another updateViews.
     */
    private final List<ArenaExamQuestionBean> questions = new ArrayList<>();
    private int requestType;
    private String fromTag;

    public ArenaAnswerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_arena_answer_card_layout, this, true);
        rvAnswerCard = (RecyclerViewForScroll) findViewById(R.id.arena_answer_card_rv);
        tvAnswerCardName = (TextView) findViewById(R.id.arena_answer_card_name_tv);
        // Five cells per row.
        rvAnswerCard.setLayoutManager(new GridLayoutManager(context, 5));
        rvAnswerCard.setAdapter(new CardAdapter());
    }

    public void setData(RealExamBean bean, int requestType, String tag) {
        this.requestType = requestType;
        this.fromTag = tag;
        // requestType is set before updateViews because it decides which list is copied and how
        // cells are colored.
        updateViews(bean);
    }

    /**
     * bean 或其试卷为空时保持原样。
     */
    public void updateViews(RealExamBean bean) {
        if (bean == null || bean.paper == null) {
            return;
        }
        tvAnswerCardName.setText(bean.name);
        questions.clear();
        // Before any setData, requestType is 0, so the full list and the in-exam coloring are
        // used.
        List<ArenaExamQuestionBean> list = requestType == 102 ? bean.paper.wrongQuestionBeanList : bean.paper.questionBeanList;
        if (list != null) {
            questions.addAll(list);
        }
        // Rebinds every cell, so colors follow each question's current answer state.
        rvAnswerCard.getAdapter().notifyDataSetChanged();
    }

    public void setTitleVisible(int visibility) {
        tvAnswerCardName.setVisibility(visibility);
    }

    private int stateBackground(ArenaExamQuestionBean bean) {
        if (requestType < 100) {
            // Any nonzero userAnswer counts as answered.
            return bean.userAnswer != 0 ? R.drawable.practice_option_single_selected : R.drawable.practice_option_single_def;
        }
        if (bean.isCorrect == 1) {
            return R.drawable.practice_option_single_right;
        }
        // isCorrect 1 is right, 2 is wrong, and any other value, such as 0, shows as unanswered.
        return bean.isCorrect == 2 ? R.drawable.practice_option_single_wrong : R.drawable.practice_option_single_def;
    }

    private class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            int size = DisplayUtil.dp2px(40);
            GridLayoutManager.LayoutParams lp = new GridLayoutManager.LayoutParams(size, size);
            // Each cell is 40 dp square, with a quarter of that, 10 dp, as margin on every side.
            lp.setMargins(size / 4, size / 4, size / 4, size / 4);
            item.setLayoutParams(lp);
            item.setGravity(Gravity.CENTER);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView item = (TextView) holder.itemView;
            item.setText(String.valueOf(position + 1));
            int background = stateBackground(questions.get(position));
            item.setBackgroundResource(background);
            // Gray text on the plain background, white on the colored answered, right and wrong
            // backgrounds.
            item.setTextColor(getResources().getColor(background == R.drawable.practice_option_single_def
                    ? R.color.gray006 : R.color.white));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArenaExamMessageEvent event = new ArenaExamMessageEvent(1);
                    event.tag = fromTag;
                    event.extraBundle = new Bundle();
                    // position is the index into questions, so for type 102 it counts within the
                    // wrong-question list.
                    event.extraBundle.putInt("request_index", position);
                    EventBus.getDefault().post(event);
                }
            });
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }
    }
}
