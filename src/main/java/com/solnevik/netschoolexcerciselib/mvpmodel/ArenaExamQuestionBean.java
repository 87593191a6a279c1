package com.solnevik.netschoolexcerciselib.mvpmodel;

import java.util.List;

/**
 * 做题界面中的一道题：服务端题目（ExerciseBean）加上本地的作答状态。
 * name 为所在模块名；userAnswer 与 answer 编码相同，0 为未作答；isCorrect 0 未作答、1 对、2 错；
 * usedTime 为作答秒数；isSubmitted 表示答案已保存到服务端。
 */
public class ArenaExamQuestionBean extends ExerciseBean {
    public String name;
    public List<QuestionOption> questionOptions;
    public List<KnowledgePoint> knowledgePointsList;
    public boolean isSingleChoice;
    public int userAnswer;
    public int isCorrect;
    public boolean isFaverated;
    public boolean isSubmitted;
    public int usedTime;

    /**
     * 一个选项：optionDes 为其 HTML；isDeleted 为用户划掉的选项。
     */
    public static class QuestionOption {
        public String optionDes;
        public boolean isSelected;
        public boolean isDeleted;
    }

    public static class KnowledgePoint {
        public String name;
    }
}
