package com.solnevik.netschoolexcerciselib.mvpmodel;

/**
 * ArenaExamExerciseTitleFragment 保存的计时状态（以 JSON 存入 SpUtils）。
 */
public class ExamExerciseTitleFrgSavedState {
    public boolean isTimerStart;
    public int totalTime;
}
