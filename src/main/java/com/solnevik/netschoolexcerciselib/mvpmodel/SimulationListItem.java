package com.solnevik.netschoolexcerciselib.mvpmodel;

/**
 * 模考估分试卷列表（GET /p/v1/papers/estimateList）的一项；目前没有界面读取其内容。
 */
public class SimulationListItem {
}
