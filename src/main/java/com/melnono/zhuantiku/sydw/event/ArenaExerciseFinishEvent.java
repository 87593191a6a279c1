/*
 * Event with no fields; posting an instance is the whole message.
 */
package com.melnono.zhuantiku.sydw.event;

public class ArenaExerciseFinishEvent {
    public ArenaExerciseFinishEvent() {

    }
}
