/*
 * One player's identity and display data: numeric uid, nickname and avatar string.
 */
package com.solnevik.netschoolexcerciselib.mvpmodel;

/**
 * 竞技匹配中的玩家（TCP 推送 "com.athletic.new" / "com.athletic.leave"），也用于每日排行。
 */
public class AthleticPlayer {
    public long uid;
    public String nick;
    public String avatar;
}
