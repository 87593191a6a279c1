/*
 * Bundles the activity's request type, resume flag and the practice and arena beans so they can be
 * restored together.
 */
package com.solnevik.netschoolexcerciselib.mvpmodel;

/**
 * ArenaExamActivity 保存的状态（以 JSON 存入 SpUtils）。
 */
public class ExamActSavedState {
    public int requestType;
    public boolean isContinueAnswer;
    public RealExamBean realExamBean;
    public ArenaDetailBean arenaDetailBean;
}
