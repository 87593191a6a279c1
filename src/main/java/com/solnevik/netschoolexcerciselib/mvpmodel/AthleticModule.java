/*
 * Carries arena settings from the server; modules gives each module's id and an availability
 * status string.
 */
package com.solnevik.netschoolexcerciselib.mvpmodel;

import java.util.List;

/**
 * 竞技场配置：等待秒数、房间人数、比赛限时（秒）、题量与各模块状态。
 */
public class AthleticModule {
    public int waitTime;
    public int roomCapacity;
    public int gameLimitTime;
    public int questionCount;
    public List<Module> modules;

    /**
     * id 为模块 id（-1 智能推送）；status "2" 表示不可用。
     */
    public static class Module {
        public int id;
        /**
         * Compared as a string, so the value is "2", not the number 2.
         */
        public String status;
    }
}
