// Stand-in for the Gensee live/VOD SDK: a replay's details (id, subject, length in ms, size in bytes).
package com.gensee.entity;

public class VodObject {
    private final String vodId;
    private final String subject;
    private final long duration;
    private final long storage;

    public VodObject(String vodId, String subject, long duration, long storage) {
        this.vodId = vodId;
        this.subject = subject;
        this.duration = duration;
        this.storage = storage;
    }

    public String getVodId() { return vodId; }
    public String getSubject() { return subject; }
    public long getDuration() { return duration; }
    public long getStorage() { return storage; }
}
