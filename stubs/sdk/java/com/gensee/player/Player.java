// Stand-in for the Gensee live/VOD SDK: the live player. No network: players of this process that join the
// same live id meet in one LiveRoom; joining, the user list, public chat, the document and the video begin
// are reported from that room's state, on the main thread.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.entity.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Players that join the same id share the player list of one LiveRoom. join posts to the main
 * thread, and enter then adds this player and tells it and each earlier member about the other and
 * the new total. chatToPublic posts the text to the other members' chat listeners, and leave
 * removes this player and tells the rest. videoSet before a join only records the choice, and
 * enter begins the video unless it was closed.
 */
public class Player {
    public static final int JOIN_CONNECTING = 7, JOIN_OK = 6, ERR_PARAM = -107;
    private static long nextUserId = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPlayListener listener;
    private OnChatListener chatListener;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private LiveRoom room;
    private UserInfo me;
    private boolean videoClosed;

    public void join(Context context, final InitParam param, OnPlayListener listener) {
        this.listener = listener;
        if (param == null || !param.isComplete()) {
            main.post(new Runnable() {
                public void run() { if (Player.this.listener != null) Player.this.listener.onErr(ERR_PARAM); }
            });
            return;
        }
        main.post(new Runnable() {
            public void run() {
                if (Player.this.listener == null) return;
                Player.this.listener.onJoin(JOIN_CONNECTING);
                enter(param);
            }
        });
    }

    private void enter(InitParam param) {
        synchronized (Player.class) {
            me = new UserInfo(nextUserId++, param.getNickName());
        }
        room = LiveRoom.enter(param.getLiveId());
        List<Player> others;
        synchronized (room) {
            others = new ArrayList<>(room.players);
            room.players.add(this);
        }
        listener.onJoin(JOIN_OK);
        listener.onUserJoin(me);
        for (Player p : others) {
            listener.onUserJoin(p.me);
            if (p.listener != null) {
                p.listener.onUserJoin(me);
                p.listener.onRosterTotal(others.size() + 1);
            }
        }
        listener.onRosterTotal(others.size() + 1);
        listener.onDocSwitch(0, room.getDocName());
        if (docView != null) docView.showPage(room.getDocName(), 1);
        if (!videoClosed) beginVideo();
    }

    private void beginVideo() {
        if (videoView != null) videoView.showFrame(room.liveId);
        listener.onVideoBegin();
    }

    /** true 静音，false 打开声音 */
    public void audioSet(boolean mute) {
    }

    /** true 关闭视频，false 打开视频 */
    public void videoSet(boolean close) {
        boolean reopened = videoClosed && !close;
        videoClosed = close;
        if (room == null || listener == null) return;
        if (close) {
            if (videoView != null) videoView.showFrame(null);
        } else if (reopened) {
            beginVideo();
        }
    }

    public void setOnChatListener(OnChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
        if (docView != null && room != null) docView.showPage(room.getDocName(), 1);
    }

    /** 公聊：发给房间里的其他人，发送人自己只收到结果 */
    public void chatToPublic(final String text, final String rich, final OnTaskRet ret) {
        final LiveRoom r = room;
        if (r == null) {
            post(ret, false);
            return;
        }
        r.say(me.getName(), rich);
        List<Player> others;
        synchronized (r) {
            others = new ArrayList<>(r.players);
        }
        for (final Player p : others) {
            if (p == this) continue;
            main.post(new Runnable() {
                public void run() {
                    if (p.chatListener != null) p.chatListener.onChatWithPublic(me.getId(), me.getName(), 0, text, rich, 0);
                }
            });
        }
        post(ret, true);
    }

    private void post(final OnTaskRet ret, final boolean ok) {
        if (ret == null) return;
        main.post(new Runnable() {
            public void run() { ret.onTaskRet(ok, ok ? 0 : -1, ok ? "" : "not joined"); }
        });
    }

    public void leave() {
        LiveRoom r = room;
        if (r == null) return;
        List<Player> others;
        synchronized (r) {
            r.players.remove(this);
            others = new ArrayList<>(r.players);
        }
        room = null;
        for (Player p : others) {
            if (p.listener != null) p.listener.onUserLeave(me);
        }
        if (videoView != null) videoView.showFrame(null);
    }

    public void release(Context context) {
        leave();
        listener = null;
        chatListener = null;
        videoView = null;
        docView = null;
    }
}
