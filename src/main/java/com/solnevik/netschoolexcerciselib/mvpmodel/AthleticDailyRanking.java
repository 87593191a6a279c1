/*
 * Holds a daily leaderboard response; each entry pairs a rank and win count with an
 * AthleticPlayer.
 */
package com.solnevik.netschoolexcerciselib.mvpmodel;

import java.util.List;

/**
 * 今日排行榜：ranks 为榜单，myRank 为自己（rank 为 0 表示未上榜）。
 */
public class AthleticDailyRanking {
    public List<Ranking> ranks;
    public Ranking myRank;

    public static class Ranking {
        public int rank;
        public int winCount;
        public AthleticPlayer player;
    }
}
