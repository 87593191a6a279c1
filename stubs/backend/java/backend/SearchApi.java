/*
 * A stand-in of the app's backend for tests and runs: question search (s/v1/search/question of
 * ExerciseHttpService) over the stored questions.
 */
package backend;

import backend.BackendServer.Request;
import backend.Store.Question;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜题：题干（去掉标签）含有全部关键词（空白分隔）的题，按题库顺序分页；questionType 为题型，0 不限。
 * 每道题给出题干中首个命中处附近的片段，关键词以 &lt;b&gt; 标出，形如 SearchQuestionBean。
 */
public class SearchApi {
    /** 片段在首个命中处之前、之后最多保留的字数 */
    static final int BEFORE = 20;
    static final int LENGTH = 80;

    private final Store st;

    SearchApi(BackendServer s) {
        st = s.store;
        s.route("GET", "/s/v1/search/question", this::search);
    }

    private Object search(Request r) {
        r.user(); // 需登录
        String[] words = r.need("q").trim().split("\\s+");
        int type = r.intParam("questionType", 0);
        int page = Math.max(1, r.intParam("page", 1));
        int size = Math.max(1, r.intParam("size", 20));
        List<JsonObject> hits = new ArrayList<>();
        for (Question q : st.questions) {
            String text = q.stem.replaceAll("<[^>]+>", "");
            boolean[] marked = new boolean[text.length()];
            int first = text.length();
            boolean all = type == 0 || q.type == type;
            for (String w : words) {
                int at = text.indexOf(w);
                all &= at >= 0;
                first = at >= 0 ? Math.min(first, at) : first;
                for (; at >= 0; at = text.indexOf(w, at + 1)) {
                    for (int i = at; i < at + w.length(); i++) {
                        marked[i] = true;
                    }
                }
            }
            if (all) {
                JsonObject o = new JsonObject();
                o.addProperty("id", q.id);
                o.addProperty("type", String.valueOf(q.type));
                o.addProperty("fragment", fragment(text, marked, first));
                o.addProperty("from", q.from);
                hits.add(o);
            }
        }
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            results.add(hits.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("resutls", results);
        return data;
    }

    /** 首个命中处附近的一段，命中的字包在 &lt;b&gt; 里，其余按 HTML 转义 */
    private static String fragment(String text, boolean[] marked, int first) {
        int start = Math.max(0, first - BEFORE);
        int end = Math.min(text.length(), start + LENGTH);
        StringBuilder sb = new StringBuilder(start > 0 ? "…" : "");
        for (int i = start; i < end; i++) {
            if (marked[i] && (i == start || !marked[i - 1])) {
                sb.append("<b>");
            }
            char c = text.charAt(i);
            sb.append(c == '<' ? "&lt;" : c == '>' ? "&gt;" : c == '&' ? "&amp;" : String.valueOf(c));
            if (marked[i] && (i == end - 1 || !marked[i + 1])) {
                sb.append("</b>");
            }
        }
        return sb.append(end < text.length() ? "…" : "").toString();
    }
}
