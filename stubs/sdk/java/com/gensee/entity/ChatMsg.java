// Stand-in for the Gensee live/VOD SDK: one public chat message of a room (time in ms since the room opened
// for a replay, wall clock for a live room).
package com.gensee.entity;

public class ChatMsg {
    private final String sender;
    private final String content;
    private final long timeStamp;

    public ChatMsg(String sender, String content, long timeStamp) {
        this.sender = sender;
        this.content = content;
        this.timeStamp = timeStamp;
    }

    public String getSender() { return sender; }
    public String getContent() { return content; }
    public long getTimeStamp() { return timeStamp; }
}
