/*
 * Captures the question fragment's indexes, timing and question count together with the practice
 * and arena beans, serialized as one JSON object.
 */
package com.solnevik.netschoolexcerciselib.mvpmodel;

/**
 * ArenaExamQuestionMainFragment 保存的状态（以 JSON 存入 SpUtils）。
 */
public class ExamMainFrgSavedState {
    public int requestType;
    public int requestIndex;
    public int totalTime;
    public int prevIndex;
    public int currentUsedTime;
    public int totalCount;
    public RealExamBean realExamBean;
    public ArenaDetailBean arenaDetailBean;
}
