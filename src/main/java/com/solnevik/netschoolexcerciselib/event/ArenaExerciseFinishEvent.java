/*
 * Event with no fields, so its class alone carries the signal.
 */
package com.solnevik.netschoolexcerciselib.event;

/**
 * 练习的结束事件
 */
public class ArenaExerciseFinishEvent {
    public ArenaExerciseFinishEvent() {
    }
}
