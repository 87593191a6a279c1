/*
 * Event whose int type picks one of the constants, with an optional tag and Bundle of extras. The
 * constants are grouped by range: question changes below 100, main-screen recreate and capture at
 * 100 to 102, and display settings and actions at 200 to 204.
 */
package com.melnono.zhuantiku.sydw.event;

import android.os.Bundle;

public class ArenaExamMessageEvent {
    public static final int ARENA_MESSAGE_TYPE_CHANGE_QUESTION = 1;
    public static final int ARENA_MESSAGE_TYPE_UPDATE_FAVOR_QUESTION = 2;

    public static final int ARENA_MESSAGE_TYPE_ARENA_MAIN_RECREATED = 100;
    public static final int ARENA_MESSAGE_TYPE_ARENA_MAIN_CAPTURE = 101;
    public static final int ARENA_MESSAGE_TYPE_ARENA_MAIN_CAPTURED = 102;

    public static final int ARENA_MESSAGE_TYPE_SET_FONT_SIZE = 200;
    public static final int ARENA_MESSAGE_TYPE_SET_DAY_NIGHT_MODE = 201;
    public static final int ARENA_MESSAGE_TYPE_SET_COLLECTION = 202;
    public static final int ARENA_MESSAGE_TYPE_CORRECT_ERROR = 203;
    public static final int ARENA_MESSAGE_TYPE_SHARE = 204;

    /**
     * Set only by the constructor; tag and extraBundle stay null until assigned.
     */
    public int type;
    public String tag;
    public Bundle extraBundle;

    public ArenaExamMessageEvent(int type) {
        this.type = type;
    }
}
