package com.solnevik.netschoolexcerciselib.mvpmodel;

import java.util.List;

/**
 * 练习的试卷：questions 为题目 id（按顺序），modules 依次占 qcount 道题，time 为限时（秒）。
 * questionBeanList / wrongQuestionBeanList 只在本地填充（全部题目 / 错题）。
 */
public class PaperBean {
    public int qcount;
    public int time;
    public List<Integer> questions;
    public List<Module> modules;
    public List<ArenaExamQuestionBean> questionBeanList;
    public List<ArenaExamQuestionBean> wrongQuestionBeanList;

    /**
     * 试卷的一个模块：名称、题量与所属知识点 id（category）。
     */
    public static class Module {
        public String name;
        public int qcount;
        public int category;
    }
}
