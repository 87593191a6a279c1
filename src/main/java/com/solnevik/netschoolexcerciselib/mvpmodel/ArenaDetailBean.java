package com.solnevik.netschoolexcerciselib.mvpmodel;

import java.io.Serializable;
import java.util.List;

/**
 * 竞技场（PK）详情：GET a/v1/arenas/{arenaId}，也来自 TCP 推送；以 "arena_info" 放进 Bundle。
 * status 2 进行中，3 已结束（results 为各人成绩，winner 为胜者 uid）；type 1 为智能推送，
 * 否则按 moduleId / module 出题；practices 与 players 按下标一一对应。
 */
public class ArenaDetailBean implements Serializable {
    public long arenaId;
    public long practiceId;
    public int status;
    public int type;
    public int moduleId;
    public String module;
    public int qcount;
    public long winner;
    public long createTime;
    public List<Player> players;
    public List<Long> practices;
    public List<Result> results;

    public static class Player implements Serializable {
        public long uid;
        public String nick;
        public String avatar;
        /**
         * 答题进度，本地由 TCP 推送填入
         */
        public ArenaProgressBean.ArenaProgressDataBean progressDataBean;

        public Player(long uid) {
            this.uid = uid;
        }
    }

    /**
     * 个人成绩：答对 rcount 道，用时 elapsedTime 秒；userInfo 由本地按 uid 合并 players 得到。
     */
    public static class Result implements Serializable {
        public long uid;
        public int rcount;
        public int elapsedTime;
        public Player userInfo;
    }
}
