/*
 * Immutable event wrapping one int message code fixed at construction.
 */
package com.solnevik.netschoolexcerciselib.event;

public class MessageEvent {
    public final int message;

    public MessageEvent(int message) {
        this.message = message;
    }
}
