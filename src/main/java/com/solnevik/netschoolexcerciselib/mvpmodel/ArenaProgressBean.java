package com.solnevik.netschoolexcerciselib.mvpmodel;

import java.io.Serializable;

/**
 * 竞技进度推送（广播 "com.athletic.progress" / "com.athletic.result" 的 "player" 字符串）。
 */
public class ArenaProgressBean {
    public ArenaProgressDataBean data;

    /**
     * 某竞技场中 uid 玩家已答 acount 道、答对 rcount 道。
     */
    public static class ArenaProgressDataBean implements Serializable {
        public long arenaId;
        public long uid;
        public int acount;
        public int rcount;
    }
}
