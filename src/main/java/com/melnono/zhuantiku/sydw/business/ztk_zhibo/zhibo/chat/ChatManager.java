/*
 * A locked message list: every method synchronizes on the instance, and getMsgList returns a new
 * list, so callers can iterate it while others keep adding.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表。播放器回调线程写、界面读，所以加锁，读到的是副本。
 */
public class ChatManager {
    private final List<AbsChatMessage> msgList = new ArrayList<AbsChatMessage>();

    public synchronized void addMsg(AbsChatMessage msg) {
        msgList.add(msg);
    }

    public synchronized List<AbsChatMessage> getMsgList() {
        return new ArrayList<AbsChatMessage>(msgList);
    }

    public synchronized void clearAll() {
        msgList.clear();
    }
}
