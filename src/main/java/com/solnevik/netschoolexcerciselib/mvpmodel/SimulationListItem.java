/*
 * One estimate paper per entry, deserialized field by field from the list response.
 */
package com.solnevik.netschoolexcerciselib.mvpmodel;

/**
 * 模考估分试卷列表（GET /p/v1/papers/estimateList）的一项：试卷 id、名称、题量与限时（秒）。
 */
public class SimulationListItem {
    public long id;
    public String name;
    public int qcount;
    public int time;
}
