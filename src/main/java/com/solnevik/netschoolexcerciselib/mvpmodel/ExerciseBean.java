package com.solnevik.netschoolexcerciselib.mvpmodel;

import java.util.List;

/**
 * 服务端的一道题（GET q/v1/questions/?ids=）。type：99 单选，100 多选，101 不定项，105 复合，
 * 106 主观，109 判断；answer 为正确选项编号（从 1 起）按顺序拼成的数字，如 13 即 AC；
 * choices 为各选项的 HTML；pointsName 为所属知识点名称；106 题用 referAnalysis 等解析字段。
 */
public class ExerciseBean {
    public int id;
    public int type;
    public String stem;
    public List<String> choices;
    public int answer;
    public String analysis;
    public String from;
    public String material;
    public List<String> materials;
    public String require;
    public String teachType;
    public List<String> pointsName;
    public ExerciseMeta meta;
    public String referAnalysis;
    public String answerRequire;
    public String examPoint;
    public String scoreExplain;
    public String solvingIdea;
}
