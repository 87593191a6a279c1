// Stand-in for the Gensee live/VOD SDK: the live rooms of this process, by live id. A room keeps who is in it
// and its public chat (times in ms since the room opened); a replay of the same id is made from it.
package com.gensee.player;

import com.gensee.entity.ChatMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRoom {
    private static final Map<String, LiveRoom> ROOMS = new HashMap<>();

    final String liveId;
    final long openedAt = System.currentTimeMillis();
    final List<Player> players = new ArrayList<>();
    private final List<ChatMsg> chat = new ArrayList<>();

    private LiveRoom(String liveId) {
        this.liveId = liveId;
    }

    static synchronized LiveRoom enter(String liveId) {
        LiveRoom room = ROOMS.get(liveId);
        if (room == null) {
            room = new LiveRoom(liveId);
            ROOMS.put(liveId, room);
        }
        return room;
    }

    public static synchronized LiveRoom find(String liveId) {
        return ROOMS.get(liveId);
    }

    public String getDocName() {
        return "讲义 " + liveId;
    }

    synchronized void say(String sender, String rich) {
        chat.add(new ChatMsg(sender, rich, System.currentTimeMillis() - openedAt));
    }

    public synchronized List<ChatMsg> getChat() {
        return new ArrayList<>(chat);
    }

    /** 开播到现在的毫秒数 */
    public long getOpenMillis() {
        return System.currentTimeMillis() - openedAt;
    }
}
