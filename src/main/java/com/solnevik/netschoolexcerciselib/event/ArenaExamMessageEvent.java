/*
 * Message event with an int type code plus an optional tag and Bundle of extras. The code is
 * chosen from the constants, which are grouped by range: 1–2 for question changes, 100–102 for the
 * main screen, and 200–204 for settings and actions.
 */
package com.solnevik.netschoolexcerciselib.event;

import android.os.Bundle;

public class ArenaExamMessageEvent {

    /**
     * 问题改变
     */
    public static final int ARENA_MESSAGE_TYPE_CHANGE_QUESTION = 1;

    /**
     * 更新收藏题列表
     */
    public static final int ARENA_MESSAGE_TYPE_UPDATE_FAVOR_QUESTION = 2;

    /**
     * 刷新界面
     */
    public static final int ARENA_MESSAGE_TYPE_ARENA_MAIN_RECREATED = 100;

    public static final int ARENA_MESSAGE_TYPE_ARENA_MAIN_CAPTURE = 101;
    public static final int ARENA_MESSAGE_TYPE_ARENA_MAIN_CAPTURED = 102;


    /**
     * 调整字体大小
     */
    public static final int ARENA_MESSAGE_TYPE_SET_FONT_SIZE = 200;
    /**
     * 夜间模式设定通知
     */
    public static final int ARENA_MESSAGE_TYPE_SET_DAY_NIGHT_MODE = 201;
    /**
     * 收藏问题改变
     */
    public static final int ARENA_MESSAGE_TYPE_SET_COLLECTION = 202;
    /**
     * 纠错
     */
    public static final int ARENA_MESSAGE_TYPE_CORRECT_ERROR = 203;
    /**
     * 分享
     */
    public static final int ARENA_MESSAGE_TYPE_SHARE = 204;

    /**
     * The constructor stores the code without checking it against the constants, so any int is
     * accepted.
     */
    public int type;
    public String tag;
    public Bundle extraBundle;

    public ArenaExamMessageEvent(int type) {
        this.type = type;
    }
}
