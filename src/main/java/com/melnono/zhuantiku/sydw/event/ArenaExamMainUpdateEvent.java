/*
 * Event holder carrying a tag, an arena question bean and a real exam bean in public fields.
 */
package com.melnono.zhuantiku.sydw.event;

import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaExamQuestionBean;
import com.melnono.zhuantiku.sydw.mvpmodel.exercise.RealExamBeans;

public class ArenaExamMainUpdateEvent {


    public String tag;

    public ArenaExamQuestionBean questionBean;

    public RealExamBeans.RealExamBean realExamBean;


}
