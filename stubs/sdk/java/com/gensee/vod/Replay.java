// Stand-in for the Gensee live/VOD SDK: a replay as this stand-in keeps it: made from the live room of the
// same id (its chat, its document, the time it has been open; at least one minute), and written to / read
// from a small text file of its own (one "key<TAB>values" line each) when downloaded.
package com.gensee.vod;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.VodObject;
import com.gensee.player.LiveRoom;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * clean turns tabs and newlines in values into spaces and writes null as empty, so each value
 * stays on its own line. read skips unknown keys and gives null when there is no vod line or any
 * line fails to parse. toVodObject reports the UTF-8 byte length of toText as the size.
 */
public class Replay {
    public static final long MIN_DURATION = 60_000;

    public String vodId, subject;
    public long duration;
    public final List<DocInfo> docs = new ArrayList<>();
    public final List<ChatMsg> chat = new ArrayList<>();

    public static Replay of(String vodId) {
        Replay r = new Replay();
        r.vodId = vodId;
        r.subject = "回放 " + vodId;
        LiveRoom room = LiveRoom.find(vodId);
        r.duration = Math.max(MIN_DURATION, room == null ? 0 : room.getOpenMillis());
        r.docs.add(new DocInfo(room == null ? "讲义 " + vodId : room.getDocName(), 1));
        if (room != null) r.chat.addAll(room.getChat());
        return r;
    }

    public VodObject toVodObject() {
        return new VodObject(vodId, subject, duration, toText().getBytes(StandardCharsets.UTF_8).length);
    }

    public String toText() {
        StringBuilder sb = new StringBuilder();
        sb.append("vod\t").append(clean(vodId)).append('\n');
        sb.append("subject\t").append(clean(subject)).append('\n');
        sb.append("duration\t").append(duration).append('\n');
        for (DocInfo d : docs) sb.append("doc\t").append(d.getPageCount()).append('\t').append(clean(d.getDocName())).append('\n');
        for (ChatMsg m : chat) sb.append("chat\t").append(m.getTimeStamp()).append('\t').append(clean(m.getSender()))
                .append('\t').append(clean(m.getContent())).append('\n');
        return sb.toString();
    }

    /** 读下载的回放文件，不是回放文件时返回 null */
    public static Replay read(File file) {
        try {
            Replay r = new Replay();
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t", 4);
                switch (f[0]) {
                    case "vod": r.vodId = f[1]; break;
                    case "subject": r.subject = f[1]; break;
                    case "duration": r.duration = Long.parseLong(f[1]); break;
                    case "doc": r.docs.add(new DocInfo(f[2], Integer.parseInt(f[1]))); break;
                    case "chat": r.chat.add(new ChatMsg(f[2], f[3], Long.parseLong(f[1]))); break;
                    default: break;
                }
            }
            return r.vodId == null ? null : r;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String clean(String s) {
        return s == null ? "" : s.replace('\t', ' ').replace('\n', ' ');
    }
}
