/*
 * Holds a player's arena record as two counts, wins and losses.
 */
package com.solnevik.netschoolexcerciselib.mvpmodel;

/**
 * 竞技战绩：胜、负场数。
 */
public class AthleticScore {
    public int winCount;
    public int failCount;
}
