// Stand-in for the Gensee live/VOD SDK: the replay downloader. Nothing comes over a network: "downloading"
// replay <id> writes the stand-in's own replay file (com.gensee.vod.Replay) into the download folder,
// reporting -1 prepare, start, progress in steps of STEP percent and finish on the main thread. One
// download runs at a time; with auto-next the next waiting one follows.
package com.gensee.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.vod.Replay;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class VodDownLoader {
    public static final int STEP = 20, STEP_MS = 200, ERR_WRITE = 1;
    private static VodDownLoader instance;

    public interface OnDownloadListener {
        void onDLPrepare(String vodId);
        void onDLStart(String vodId);
        void onDLPosition(String vodId, int percent);
        void onDLFinish(String vodId, String filePath);
        void onDLStop(String vodId);
        void onDLError(String vodId, int errCode);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<VodDownLoadEntity> list = new ArrayList<>();
    private OnDownloadListener listener;
    private File dir;
    private boolean autoNext;
    private VodDownLoadEntity running;

    private final Runnable step = new Runnable() {
        public void run() { advance(); }
    };

    public static synchronized VodDownLoader instance(Context context, OnDownloadListener listener, String dir) {
        if (instance == null) instance = new VodDownLoader();
        instance.listener = listener;
        instance.dir = new File(dir);
        return instance;
    }

    public void setAutoDownloadNext(boolean autoNext) { this.autoNext = autoNext; }

    /** 没有在下载的就开始下一个等待的 */
    public void download() {
        if (running != null) return;
        for (VodDownLoadEntity e : list) {
            if (e.nStatus == -1 && e.nStopStatus == 0) {
                begin(e);
                return;
            }
        }
    }

    public void download(String vodId) {
        VodDownLoadEntity e = find(vodId);
        if (e == null) {
            Replay replay = Replay.of(vodId);
            e = new VodDownLoadEntity();
            e.downLoadId = vodId;
            e.vodSubject = replay.subject;
            e.nLength = replay.toVodObject().getStorage();
            list.add(e);
        } else if (e.nStatus == 2 || e == running) {
            return;
        }
        e.nStatus = -1;
        e.nStopStatus = 0;
        if (listener != null) listener.onDLPrepare(vodId);
        download();
    }

    private void begin(VodDownLoadEntity e) {
        running = e;
        e.nStatus = 1;
        if (listener != null) listener.onDLStart(e.downLoadId);
        // Progress here is paced by a main-looper timer at STEP percent every STEP_MS ms, so every
        // download takes five steps of 200 ms, about one second, whatever the replay's size. The
        // real downloader reports progress as data arrives over the network.
        main.postDelayed(step, STEP_MS);
    }

    private void advance() {
        VodDownLoadEntity e = running;
        if (e == null) return;
        e.nPercent = Math.min(100, e.nPercent + STEP);
        if (listener != null) listener.onDLPosition(e.downLoadId, e.nPercent);
        if (e.nPercent < 100) {
            main.postDelayed(step, STEP_MS);
            return;
        }
        running = null;
        File file = new File(dir, e.downLoadId + ".gsv");
        try {
            dir.mkdirs();
            // The file holds the replay text that Replay builds in this process, not bytes fetched
            // from a server. A failed write is the only error this stub reports.
            Files.write(file.toPath(), Replay.of(e.downLoadId).toText().getBytes(StandardCharsets.UTF_8));
            e.nStatus = 2;
            e.localPath = file.getAbsolutePath();
            if (listener != null) listener.onDLFinish(e.downLoadId, e.localPath);
        } catch (IOException ex) {
            e.nStatus = 3;
            if (listener != null) listener.onDLError(e.downLoadId, ERR_WRITE);
        }
        if (autoNext) download();
    }

    public void stop(String vodId) {
        VodDownLoadEntity e = find(vodId);
        if (e == null || e.nStatus == 2) return;
        e.nStatus = 4;
        e.nStopStatus = 1;
        if (e == running) {
            main.removeCallbacks(step);
            running = null;
            if (autoNext) download();
        }
        if (listener != null) listener.onDLStop(vodId);
    }

    public void delete(String vodId) {
        VodDownLoadEntity e = find(vodId);
        if (e == null) return;
        if (e == running) {
            main.removeCallbacks(step);
            running = null;
        }
        list.remove(e);
        if (e.localPath != null) new File(e.localPath).delete();
        if (autoNext) download();
    }

    public void delete(List<String> vodIds) {
        for (String id : new ArrayList<>(vodIds)) delete(id);
    }

    public List<VodDownLoadEntity> getDownloadList() {
        return new ArrayList<>(list);
    }

    public void release() {
        main.removeCallbacks(step);
        synchronized (VodDownLoader.class) {
            instance = null;
        }
        listener = null;
    }

    private VodDownLoadEntity find(String vodId) {
        for (VodDownLoadEntity e : list) if (e.downLoadId.equals(vodId)) return e;
        return null;
    }
}
