/*
 * Event carrying one int message, fixed at construction.
 */
package com.melnono.zhuantiku.sydw.event;

public class MessageEvent {
    public final int message;

    public MessageEvent(int message)
    {
        this.message = message;
    }
}
