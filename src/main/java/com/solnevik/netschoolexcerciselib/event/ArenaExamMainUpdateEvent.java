/*
 * Event holding an exam question bean, a real-exam bean and a tag string, all public and null
 * until set.
 */
package com.solnevik.netschoolexcerciselib.event;

import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaExamQuestionBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;

public class ArenaExamMainUpdateEvent {
    public ArenaExamQuestionBean questionBean;
    public RealExamBean realExamBean;
    public String tag;
}
