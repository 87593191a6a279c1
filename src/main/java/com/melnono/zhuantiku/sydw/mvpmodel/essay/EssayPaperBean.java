/*
 * Holds an essay paper as plain data: a set of modules, each pairing a list of material texts with
 * a list of questions.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.essay;

import java.util.List;

/**
 * 申论试卷：按模块分组的题目。
 */
public class EssayPaperBean {

    /**
     * Inner (non-static) class, so each instance belongs to an enclosing EssayPaperBean instance.
     */
    public class EssayPaperModule {
        /**
         * 本模块的材料（HTML 文本，换行用 \n）
         */
        public List<String> materials;
        public List<EssayPaperQuestion> questions;
    }

    /**
     * stem、answer、analysis 为 HTML 文本，换行用 \n。
     */
    public class EssayPaperQuestion {
        public String stem;
        public String answer;
        public String analysis;
    }
}
