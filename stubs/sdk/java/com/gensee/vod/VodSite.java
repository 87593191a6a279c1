// Stand-in for the Gensee live/VOD SDK: the replay site. A complete InitParam names replay <liveId>
// (see Replay); answers come on the main thread. Error -107: incomplete parameters.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constructed site stays in a static list until the static release drops every listener and
 * empties that list. getVodDetail answers from Replay.of, so it follows the live room of that id.
 */
public class VodSite {
    public static final int ERR_PARAM = -107;
    private static final List<VodSite> SITES = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public interface OnVodListener {
        void onChatHistory(String vodId, List<ChatMsg> chatMsgs, int pageIndex, boolean more);
        void onQaHistory(String vodId, List<QAMsg> qaMsgs, int pageIndex, boolean more);
        void onVodErr(int errCode);
        void onVodObject(String vodId);
        void onVodDetail(VodObject vodObject);
    }

    public VodSite(Context context) {
        synchronized (SITES) {
            SITES.add(this);
        }
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(final InitParam param) {
        main.post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (param == null || !param.isComplete()) listener.onVodErr(ERR_PARAM);
                else listener.onVodObject(param.getLiveId());
            }
        });
    }

    public void getVodDetail(final String vodId) {
        main.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onVodDetail(Replay.of(vodId).toVodObject());
            }
        });
    }

    /** 所有站点不再回调 */
    public static void release() {
        synchronized (SITES) {
            for (VodSite s : SITES) s.listener = null;
            SITES.clear();
        }
    }
}
