/*
 * Displays the answer options of one exam question as RecyclerView rows, each with a choice icon
 * and HTML text, and records taps as the user's answer. The constructor and setDataAndNotify pick
 * the icon arrays by display mode and choice type, and onBindViewHolder sets each row's icon from
 * that option's state. When requestType is below 100, click and long-click listeners change the
 * shared ArenaExamQuestionBean in place, post an ArenaExamMainUpdateEvent on the default EventBus,
 * and redraw every row. At 100 or above the rows only show right or wrong results.
 */
package com.solnevik.netschoolexcerciselib.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.utils.ArenaConstant;
import com.solnevik.netschoolexcerciselib.event.ArenaExamMainUpdateEvent;
import com.solnevik.netschoolexcerciselib.event.ArenaExamMessageEvent;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaExamQuestionBean;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolexcerciselib.view.ExerciseTextView;

import org.greenrobot.eventbus.EventBus;

public class ArenaExamQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArenaExamQuestionBean questionBean;
    /**
     * A value of 100 or more means read-only result display: no listeners are attached, and
     * selected options show right or wrong icons.
     */
    private int requestType;
    /**
     * Index of this question in the exam; it is sent as "request_index" when a single-choice
     * option is picked.
     */
    private int currentIndex;

    /**
     * Icon arrays are indexed by option position, so each must have at least as many entries as
     * there are options.
     */
    private int[] optionDefaultResList = ArenaConstant.SINGLE_IMAGE_DEF;
    private int[] optionSelectedResList = ArenaConstant.SINGLE_IMAGE_SELECTED;
    private int[] optionDeletedResList = ArenaConstant.DELETE_IMAGE_DAY;
    private int[] optionRightResList = ArenaConstant.SINGLE_IMAGE_RIGHT;
    private int[] optionWrongResList = ArenaConstant.SINGLE_IMAGE_WRONG;

    public ArenaExamQuestionAdapter(ArenaExamQuestionBean questionBean, int requestType, int currentIndex) {
        this.questionBean = questionBean;
        this.requestType = requestType;
        this.currentIndex = currentIndex;
        setImageRes();
    }

    /**
     * Picks all five icon arrays at once: mode 0 from SpUtils gets the plain sets and any other
     * mode gets the NIGHT sets. Within each mode a null bean or a single-choice bean gets the
     * single sets, and otherwise the multi sets apply.
     */
    private void setImageRes() {
        if(SpUtils.getDayNightMode() == 0){
            if(questionBean == null || questionBean.isSingleChoice){
                optionDefaultResList = ArenaConstant.SINGLE_IMAGE_DEF;
                optionSelectedResList = ArenaConstant.SINGLE_IMAGE_SELECTED;
                optionDeletedResList = ArenaConstant.DELETE_IMAGE_DAY;
                optionRightResList = ArenaConstant.SINGLE_IMAGE_RIGHT;
                optionWrongResList = ArenaConstant.SINGLE_IMAGE_WRONG;
            }else {
                optionDefaultResList = ArenaConstant.MULTI_IMAGE_DEF;
                optionSelectedResList = ArenaConstant.MULTI_IMAGE_SELECTED;
                optionDeletedResList = ArenaConstant.DELETE_IMAGE_MOTE_DAY;
                optionRightResList = ArenaConstant.MULTI_IMAGE_RIGHT;
                optionWrongResList = ArenaConstant.MULTI_IMAGE_WRONG;
            }
        }else {
            if(questionBean == null || questionBean.isSingleChoice){
                optionDefaultResList = ArenaConstant.SINGLE_IMAGE_DEF_NIGHT;
                optionSelectedResList = ArenaConstant.SINGLE_IMAGE_SELECTED_NIGHT;
                optionDeletedResList = ArenaConstant.DELETE_IMAGE_NIGHT;
                optionRightResList = ArenaConstant.SINGLE_IMAGE_RIGHT_NIGHT;
                optionWrongResList = ArenaConstant.SINGLE_IMAGE_WRONG_NIGHT;
            }else {
                optionDefaultResList = ArenaConstant.MULTI_IMAGE_DEF_NIGHT;
                optionSelectedResList = ArenaConstant.MULTI_IMAGE_SELECTED_NIGHT;
                optionDeletedResList = ArenaConstant.DELETE_IMAGE_MOTE_NIGHT;
                optionRightResList = ArenaConstant.MULTI_IMAGE_RIGHT_NIGHT;
                optionWrongResList = ArenaConstant.MULTI_IMAGE_WRONG_NIGHT;
            }
        }
    }

    /**
     * Icons are chosen again because the new question may differ in choice type from the old one.
     */
    public void setDataAndNotify(ArenaExamQuestionBean data) {
        this.questionBean = data;
        setImageRes();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_arena_question_adapter_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(layout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position <= questionBean.questionOptions.size()) {
            // This option's flags decide the icon in this order: selected, then deleted, then
            // default.
            final ArenaExamQuestionBean.QuestionOption item = questionBean.questionOptions.get(position);
            final ViewHolder viewHolder = (ViewHolder) holder;
            if (item.isSelected) {
                // In result mode, every selected option shows right or wrong by the whole
                // question's isCorrect, not by that option alone.
                if(requestType >= 100) {
                    if(questionBean.isCorrect == 1){
                        viewHolder.iv_choice.setImageResource(optionRightResList[position]);
                    }else {
                        viewHolder.iv_choice.setImageResource(optionWrongResList[position]);
                    }
                }else{
                    viewHolder.iv_choice.setImageResource(optionSelectedResList[position]);
                }
            } else { //未选中
                if (item.isDeleted) {
                    viewHolder.iv_choice.setImageResource(optionDeletedResList[position]);
                } else {
                    viewHolder.iv_choice.setImageResource(optionDefaultResList[position]);
                }
            }
            // Tabs and paragraph tags are stripped before the text goes to setHtmlSource.
            String data = item.optionDes.replace("\t", "").replace("<p>", "").replace("</p>", "");
            // Since && binds tighter than ||, one of "http", "png" or "jpg" is enough, but "width"
            // only counts together with "height".
            if (data.contains("http") || data.contains("png") || data.contains("jpg") || data.contains("width") && data.contains("height")) {
                // Adds a trailing "&nbsp" when the text seems to hold an image URL or sized
                // markup.
                data += "&nbsp";
            }
            viewHolder.etv_answer_option.setHtmlSource(data);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set only when a single-choice option goes from unselected to selected. It
                    // triggers the extra message event below.
                    boolean isSingleSelected = false;
                    if (item.isSelected) {
                        item.isSelected = false;
                        questionBean.userAnswer = 0;
                    } else { //未选中
                        // On a struck-out option, a tap only restores it and does not select it.
                        if (item.isDeleted) {
                            item.isDeleted = false;
                        }else {
                            // Single choice clears every option first so that at most one stays
                            // selected.
                            if (questionBean.isSingleChoice) {
                                for (int i = 0; i < questionBean.questionOptions.size(); i++) {
                                    questionBean.questionOptions.get(i).isSelected = false;
                                }
                            }
                            item.isSelected = true;
                            item.isDeleted = false;
                            if (questionBean.isSingleChoice) {
                                isSingleSelected = true;
                            }
                        }

                    }
                    // Encodes the selection as decimal digits of 1-based option numbers in list
                    // order. For example, options at indices 0 and 2 give 0*10+1 = 1, then 1*10+3
                    // = 13. The result is compared with questionBean.answer.
                    int answer = 0;
                    for (int i = 0; i < questionBean.questionOptions.size(); i++) {
                        if (questionBean.questionOptions.get(i).isSelected) {
                            answer = (int) (answer * 10 + i + 1);
                        }
                    }
                    questionBean.userAnswer = answer;
                    // isCorrect is 0 when nothing is selected, 1 when the code matches answer and
                    // 2 otherwise. isSubmitted is reset only in the last two cases.
                    if (questionBean.userAnswer == 0){
                        questionBean.isCorrect = 0;
                    }else if (questionBean.userAnswer == questionBean.answer){
                        questionBean.isCorrect = 1;
                        questionBean.isSubmitted = false;
                    }else {
                        questionBean.isCorrect = 2;
                        questionBean.isSubmitted = false;
                    }
                    // The whole changed bean is posted, tagged with this class name.
                    ArenaExamMainUpdateEvent dataEvent = new ArenaExamMainUpdateEvent();
                    dataEvent.tag = "ArenaExamQuestionAdapter";
                    dataEvent.questionBean = questionBean;
                    EventBus.getDefault().post(dataEvent);
                    if (isSingleSelected){
                        // Message type 1 carries this question's index in a Bundle and is posted
                        // only after a fresh single-choice pick.
                        ArenaExamMessageEvent messageEvent = new ArenaExamMessageEvent(1);
                        messageEvent.extraBundle = new Bundle();
                        messageEvent.extraBundle.putInt("request_index",currentIndex);
                        messageEvent.tag = "ArenaExamQuestionAdapter";
                        EventBus.getDefault().post(messageEvent);
                    }

                    // A full refresh is needed because a single-choice tap can clear other rows'
                    // selections.
                    notifyDataSetChanged();
                }
            };
            View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A selected option cannot be struck out, but the update event still goes out
                    // and the list is redrawn.
                    if(!item.isSelected) {
                        if (item.isDeleted) {
                            item.isDeleted = false;
                        } else {
                            item.isDeleted = true;
                        }
                    }
                    ArenaExamMainUpdateEvent dataEvent = new ArenaExamMainUpdateEvent();
                    dataEvent.tag = "ArenaExamQuestionAdapter";
                    dataEvent.questionBean = questionBean;
                    EventBus.getDefault().post(dataEvent);
                    notifyDataSetChanged();
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            };
            // The same listeners go on both the row and the text view, so a tap on either counts
            // the same.
            if(requestType < 100) {
                viewHolder.convertView.setOnClickListener(onClickListener);
                viewHolder.convertView.setOnLongClickListener(longClickListener);
                viewHolder.etv_answer_option.setOnClickListener(onClickListener);
                viewHolder.etv_answer_option.setOnLongClickListener(longClickListener);

                View.OnTouchListener onTouchListener =  new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                viewHolder.convertView.setBackgroundResource(R.color.arena_exam_option_click_bg);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:// 滑动取消
                                viewHolder.convertView.setBackgroundResource(R.color.transparent);
                                break;
                        }
                        return false;
                    }
                };
                viewHolder.convertView.setOnTouchListener(onTouchListener);
                viewHolder.etv_answer_option.setOnTouchListener(onTouchListener);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null bean or null option list yields zero rows, so onBindViewHolder is not reached for
        // them.
        return questionBean == null || questionBean.questionOptions == null ? 0 : questionBean.questionOptions.size();
    }

    /**
     * ButterKnife fills the icon and text views from the inflated layout, and convertView keeps
     * the row root for listeners and background changes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_choice)
        public ImageView iv_choice;
        @BindView(R.id.etv_answer_option)
        public ExerciseTextView etv_answer_option;
        public View convertView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            convertView = itemView;
        }
    }
}
