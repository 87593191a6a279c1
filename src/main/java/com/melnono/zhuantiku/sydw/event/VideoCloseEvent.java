/*
 * Holds one tag string, fixed at construction and never reassigned.
 */
package com.melnono.zhuantiku.sydw.event;

public class VideoCloseEvent {
    public final String tag;

    public VideoCloseEvent(String tag) {
        this.tag = tag;
    }
}
