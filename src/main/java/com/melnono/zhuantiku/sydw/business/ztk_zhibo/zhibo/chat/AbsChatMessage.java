/*
 * An abstract holder of the fields every chat message shares, with only getters and setters.
 * Because the class is abstract, only subclasses can be created.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.chat;

/**
 * 一条聊天消息：文字、富文本（带表情）、发送人、时间（毫秒）。
 */
public abstract class AbsChatMessage {
    private String text;
    private String rich;
    private String sendUserName;
    private long time;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getRich() { return rich; }
    public void setRich(String rich) { this.rich = rich; }
    public String getSendUserName() { return sendUserName; }
    public void setSendUserName(String sendUserName) { this.sendUserName = sendUserName; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
