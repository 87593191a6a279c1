/*
 * A stand-in of the app's backend for tests and runs: daily special training (每日特训) of HttpService:
 * the user's settings (p/v1/train/settings) and today's recommended points (p/v1/train).
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;
import backend.Store.Point;
import backend.Store.Practice;
import backend.Store.Question;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置：用户选的模块（知识点树 0 级），按用户存在内存里；没有设置过的用户取每日推荐得 10041004。
 * 每日推荐：每个所选模块一个知识点——今天已在该模块下做过每日训练（类型 7）的，仍是那个知识点（交了卷即 finished）；
 * 否则为模块下用户没做过的题最多的末级知识点。题库只有一科，应用带的 subject 不区分。
 */
public class TrainApi {
    static final int NO_SETTINGS = 10041004;

    private final Store st;

    TrainApi(BackendServer s) {
        st = s.store;
        s.route("GET", "p/v1/train/settings", r -> settings(r.user()));
        s.route("PUT", "p/v1/train/settings", this::save);
        s.route("GET", "p/v1/train", this::daily);
    }

    /** 全部模块及是否选中（应用的 SpecialSeetingBean.PointSetting） */
    private JsonArray settings(Store.User u) {
        List<Integer> chosen = st.trainSettings.getOrDefault(u.id, new ArrayList<Integer>());
        JsonArray out = new JsonArray();
        for (Point m : st.points) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("name", m.name);
            o.addProperty("selected", chosen.contains(m.id));
            out.add(o);
        }
        return out;
    }

    /** 请求体 {"points": [模块 id, ...]}，至少一个，都须是模块 */
    private Object save(Request r) {
        Store.User u = r.user();
        JsonElement ids = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject().get("points") : null;
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw new ApiError(BackendServer.BAD_PARAM, "请至少选择一个模块");
        }
        List<Integer> wanted = new ArrayList<>();
        for (JsonElement e : ids.getAsJsonArray()) {
            wanted.add(e.getAsInt());
        }
        List<Integer> chosen = new ArrayList<>();
        for (Point m : st.points) {
            if (wanted.remove((Integer) m.id)) {
                chosen.add(m.id);
            }
        }
        if (!wanted.isEmpty()) {
            throw new ApiError(BackendServer.BAD_PARAM, "没有这个模块: " + wanted.get(0));
        }
        st.trainSettings.put(u.id, chosen);
        return settings(u);
    }

    /** {date, points: [{id, name, module, qnum, finished}]}（应用的 DailySpecialBean） */
    private Object daily(Request r) {
        Store.User u = r.user();
        List<Integer> chosen = st.trainSettings.get(u.id);
        if (chosen == null) {
            throw new ApiError(NO_SETTINGS, "还没有设置每日特训");
        }
        LocalDate today = LocalDate.now();
        JsonArray items = new JsonArray();
        for (Point m : st.points) {
            if (!chosen.contains(m.id)) {
                continue;
            }
            Practice done = null;
            for (Practice p : st.practices) {
                if (p.uid == u.id && p.type == 7 && under(m, p.paper.modules.get(0).category)
                        && Instant.ofEpochMilli(p.createTime).atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) {
                    done = p;
                }
            }
            Point point = done != null ? last(st.pointPath(done.paper.modules.get(0).category)) : mostUndone(u, m);
            if (point == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", point.id);
            o.addProperty("name", point.name);
            o.addProperty("module", m.name);
            o.addProperty("qnum", done != null ? done.paper.qcount : Math.min(PracticeApi.QCOUNT, count(point, null)));
            o.addProperty("finished", done != null && done.status == 3);
            items.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("date", today.toString());
        data.add("points", items);
        return data;
    }

    /** 模块下没做过的题最多（同样多时题多、再按树的顺序）的末级知识点；模块下没有题时为 null */
    private Point mostUndone(Store.User u, Point module) {
        Map<Integer, Store.Record> mine = st.records.get(u.id);
        Point best = null;
        int bestUndone = -1;
        int bestTotal = 0;
        for (Point leaf : leaves(module, new ArrayList<Point>())) {
            int total = count(leaf, null);
            int undone = count(leaf, mine);
            if (total > 0 && (undone > bestUndone || undone == bestUndone && total > bestTotal)) {
                best = leaf;
                bestUndone = undone;
                bestTotal = total;
            }
        }
        return best;
    }

    /** 知识点（含下级）的题数；给了作答记录时只数其中没有的 */
    private int count(Point point, Map<Integer, Store.Record> done) {
        int n = 0;
        for (Question q : st.questions) {
            if (under(point, q.point) && (done == null || !done.containsKey(q.id))) {
                n++;
            }
        }
        return n;
    }

    private static List<Point> leaves(Point p, List<Point> out) {
        if (p.children == null || p.children.isEmpty()) {
            out.add(p);
        } else {
            for (Point c : p.children) {
                leaves(c, out);
            }
        }
        return out;
    }

    private boolean under(Point point, int pointId) {
        return st.pointPath(pointId).contains(point);
    }

    private static Point last(List<Point> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }
}
