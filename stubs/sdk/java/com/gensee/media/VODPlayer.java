// Stand-in for the Gensee live/VOD SDK: the replay player. play() takes a replay id (the replay of that live
// room, see com.gensee.vod.Replay) or the path of a file VodDownLoader wrote. It plays by the clock on the
// main thread: each second it moves the position by the speed, reports it, hands over the chat said up to
// there and stops at the end. seekTo also starts playing. onError -1: the file is not a replay.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.Replay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VODPlayer {
    public static final int TICK = 1000, ERR_FILE = -1;

    public interface OnVodPlayListener {
        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);
        void onPlayStop();
        void onCaching(boolean isCaching);
        void onPosition(int position);
        void onVideoSize(int position, int videoWidth, int videoHeight);
        void onPageSize(int position, int width, int height);
        void onSeek(int position);
        void onAudioLevel(int level);
        void onError(int errCode);
        void onPlayPause();
        void onPlayResume();
        void onVideoStart();
        void onChat(List<ChatMsg> chatMsgs);
        void onDocInfo(List<DocInfo> docInfos);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnVodPlayListener listener;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private Replay replay;
    private int position, chatSent;
    private PlaySpeed speed = PlaySpeed.SPEED_NORMAL;
    private boolean playing;

    private final Runnable tick = new Runnable() {
        public void run() {
            if (!playing || listener == null) return;
            // Position is driven by a main-looper timer, not by decoded media as in the real
            // player. Each TICK of 1000 ms adds 1000 × percent / 100 ms of play, so SPEED_150 adds
            // 1500 ms, capped at the replay's duration.
            position = (int) Math.min(replay.duration, position + (long) TICK * speed.getPercent() / 100);
            report();
            if (position >= replay.duration) {
                playing = false;
                listener.onPlayStop();
            } else {
                main.postDelayed(this, TICK);
            }
        }
    };

    public void setGSVideoView(GSVideoView videoView) { this.videoView = videoView; }

    public void setGSDocViewGx(GSDocViewGx docView) { this.docView = docView; }

    public void setGSDocView(GSDocViewGx docView) { this.docView = docView; }

    public void play(final String source, OnVodPlayListener listener, String pwd, boolean isPlaying) {
        this.listener = listener;
        main.post(new Runnable() {
            public void run() { open(source); }
        });
    }

    private void open(String source) {
        if (listener == null) return;
        File file = source == null ? null : new File(source);
        replay = file != null && file.isFile() ? Replay.read(file) : source == null ? null : Replay.of(source);
        if (replay == null) {
            listener.onError(ERR_FILE);
            return;
        }
        position = 0;
        chatSent = 0;
        listener.onInit(0, true, (int) replay.duration, new ArrayList<>(replay.docs));
        listener.onDocInfo(new ArrayList<>(replay.docs));
        if (docView != null && !replay.docs.isEmpty()) docView.showPage(replay.docs.get(0).getDocName(), 1);
        listener.onVideoStart();
        start();
    }

    private void start() {
        playing = true;
        main.removeCallbacks(tick);
        main.postDelayed(tick, TICK);
    }

    /** 报告位置，并交出到此为止说过的聊天 */
    private void report() {
        if (videoView != null) videoView.showFrame(replay.subject + " " + position / 1000 + "s");
        listener.onPosition(position);
        List<ChatMsg> said = new ArrayList<>();
        while (chatSent < replay.chat.size() && replay.chat.get(chatSent).getTimeStamp() <= position) {
            said.add(replay.chat.get(chatSent++));
        }
        if (!said.isEmpty()) listener.onChat(said);
    }

    public void pause() {
        if (!playing || listener == null) return;
        playing = false;
        main.removeCallbacks(tick);
        listener.onPlayPause();
    }

    public void resume() {
        if (playing || replay == null || listener == null || position >= replay.duration) return;
        start();
        listener.onPlayResume();
    }

    public void seekTo(int pos) {
        if (replay == null || listener == null) return;
        position = (int) Math.max(0, Math.min(pos, replay.duration));
        listener.onSeek(position);
        start();
    }

    public void setSpeed(PlaySpeed speed, OnTaskRet ret) {
        this.speed = speed;
        if (ret != null) ret.onTaskRet(true, 0, "");
    }

    public void stop() {
        playing = false;
        main.removeCallbacks(tick);
        if (videoView != null) videoView.showFrame(null);
    }

    public void release() {
        stop();
        listener = null;
        videoView = null;
        docView = null;
    }
}
