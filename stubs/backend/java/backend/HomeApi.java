/*
 * A stand-in of the app's backend for tests and runs: the home page, main tabs, splash and 'me'
 * endpoints of HttpService (advertisements, home report and point tree, red dots, messages,
 * activities, feedback, target area, avatar, comment reward).
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;
import backend.Store.Point;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 广告按位置、客户端与投放日期筛选；首页报告与知识点树由用户的作答记录算出（最近一次作答定对错）；
 * 消息与活动的已读/看过按用户记在 Store，红点随之变化。
 */
public class HomeApi {
    static final int NO_SUCH_MESSAGE = 1130001;
    static final int NO_SUCH_ACTION = 1130002;
    static final int NO_FILE = 1130003;
    static final int REWARD_TAKEN = 1130004;

    private final BackendServer server;
    private final Store st;

    HomeApi(BackendServer s) {
        server = s;
        st = s.store;
        s.route("GET", "u/v2/users/bc/list", r -> ads("banner", 0));
        s.route("GET", "/u/v2/users/bc/popup", r -> ads("popup", 0));
        s.route("GET", "/u/v2/users/bc/splash", r -> ads("splash", r.intParam("catgory", 0)));
        s.route("POST", "/u/v1/users/bc/course", this::commentReward);
        s.route("GET", "/u/v1/users/red", this::red);
        s.route("GET", "r/v1/report/summary", this::report);
        s.route("GET", "k/v1/points", r -> tree(subjectPoints(r.user().id), 0, latest(r.user().id)));
        s.route("PUT", "u/v1/users/subject", this::subject);
        s.route("POST", "u/v1/users/feedback", this::feedback);
        s.route("GET", "/u/v1/users/messages", this::messages);
        s.route("GET", "/u/v1/users/messages/{mid}", this::readMessage);
        s.route("GET", "u/v1/users/bc/actlist", this::actions);
        s.route("GET", "u/v1/users/bc/actCount", r -> count("unreadActCount", unseenActions(r.user().id)));
        s.route("PUT", "u/v1/users/bc/pvadd", this::pvAdd);
        s.route("POST", "u/v1/users/avatar", this::avatar);
    }

    // ---- 广告 ----

    /** 该位置正在投放的广告（catgory 非 0 时只取适用于该客户端的），新的在前；形如 {target, params:{id, image, title, url, rid}} */
    private Object ads(String place, int catgory) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<Store.Ad> found = new ArrayList<>();
        for (Store.Ad ad : st.ads) {
            if (ad.place.equals(place) && (catgory == 0 || ad.catgory.contains(catgory))
                    && ad.begin.compareTo(today) <= 0 && ad.end.compareTo(today) >= 0) {
                found.add(ad);
            }
        }
        found.sort(Comparator.comparingInt((Store.Ad ad) -> -ad.id));
        JsonArray list = new JsonArray();
        for (Store.Ad ad : found) {
            JsonObject params = new JsonObject();
            params.addProperty("id", ad.id);
            params.addProperty("image", local(ad.image));
            params.addProperty("title", ad.title);
            params.addProperty("url", local(ad.url));
            params.addProperty("rid", ad.rid);
            JsonObject o = new JsonObject();
            o.addProperty("target", ad.target);
            o.add("params", params);
            list.add(o);
        }
        return list;
    }

    /** 数据里的图片、网页路径放到本服务的地址下；空的仍为空 */
    private String local(String path) {
        return path == null || path.isEmpty() ? "" : server.baseUrl() + path;
    }

    /** 好评赠课（advertisements.json 里 place 为 comment 的一项，title 为课程名）：每个用户领一次 */
    private Object commentReward(Request r) {
        Store.User u = r.user();
        if (!st.commentRewards.add(u.id)) {
            throw new ApiError(REWARD_TAKEN, "已领取过好评赠课");
        }
        for (Store.Ad ad : st.ads) {
            if (ad.place.equals("comment")) {
                JsonObject data = new JsonObject();
                data.addProperty("courseName", ad.title);
                return data;
            }
        }
        throw new ApiError(BackendServer.NOT_FOUND, "暂无好评赠课");
    }

    // ---- 首页 ----

    private static JsonObject count(String name, int n) {
        JsonObject data = new JsonObject();
        data.addProperty(name, n);
        return data;
    }

    /** 首页红点：有无未读消息（应用只认 1 有、0 无）与没看过的活动数 */
    private Object red(Request r) {
        int uid = r.user().id;
        JsonObject data = count("unreadMsgCount", myMessages(uid).size() > Store.ofLong(st.readMessages, uid).size() ? 1 : 0);
        data.addProperty("unreadActCount", unseenActions(uid));
        return data;
    }

    /** 用户做过的题 → 最近一次是否答对 */
    private Map<Integer, Boolean> latest(int uid) {
        Map<Integer, Boolean> right = new HashMap<>();
        st.records.getOrDefault(uid, new HashMap<>()).forEach((qid, rec) -> {
            if (!rec.answers.isEmpty()) {
                right.put(qid, rec.answers.get(0) == st.question(qid).answer);
            }
        });
        return right;
    }

    /**
     * 首页报告：acount 为全部作答次数，accuracy 为其中答对的百分比；allCount 末级知识点数，doCount 做过题的末级知识点数；
     * 力值 score 为最近一次答对的题占题库的百分比（取整）。
     */
    private Object report(Request r) {
        int uid = r.user().id;
        int answers = 0;
        int rightAnswers = 0;
        for (Map.Entry<Integer, Store.Record> e : st.records.getOrDefault(uid, new HashMap<>()).entrySet()) {
            for (int a : e.getValue().answers) {
                answers++;
                rightAnswers += a == st.question(e.getKey()).answer ? 1 : 0;
            }
        }
        Map<Integer, Boolean> latest = latest(uid);
        List<Point> leaves = new ArrayList<>();
        leaves(st.points, leaves);
        int done = 0;
        for (Point leaf : leaves) {
            done += latest.keySet().stream().anyMatch(q -> st.question(q).point == leaf.id) ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        JsonObject power = count("score", (int) (100L * Collections.frequency(latest.values(), true) / st.questions.size()));
        JsonObject questions = count("acount", answers);
        questions.addProperty("accuracy", answers == 0 ? 0 : Math.round(1000.0 * rightAnswers / answers) / 10.0);
        JsonObject points = count("allCount", leaves.size());
        points.addProperty("doCount", done);
        data.add("powerSummary", power);
        data.add("questionSummary", questions);
        data.add("pointSummary", points);
        return data;
    }

    private static void leaves(List<Point> nodes, List<Point> out) {
        for (Point p : nodes == null ? Collections.<Point>emptyList() : nodes) {
            if (p.children == null || p.children.isEmpty()) {
                out.add(p);
            } else {
                leaves(p.children, out);
            }
        }
    }

    /** 首页的树只列用户所选科目（u/v1/users/config 的 subject，未设为 2）的 0 级知识点 */
    private List<Point> subjectPoints(int uid) {
        int subject = st.configs.containsKey(uid) ? st.configs.get(uid)[1] : 2;
        List<Point> list = new ArrayList<>(st.points);
        list.removeIf(p -> p.subject != subject);
        return list;
    }

    /** 知识点树：qnum 节点下的题数，rnum / wnum 其中最近一次答对 / 答错的题数，accuracy 为做过的题里答对的百分比 */
    private JsonArray tree(List<Point> nodes, int level, Map<Integer, Boolean> latest) {
        JsonArray out = new JsonArray();
        for (Point n : nodes == null ? Collections.<Point>emptyList() : nodes) {
            int qnum = 0;
            int rnum = 0;
            int wnum = 0;
            for (Store.Question q : st.questions) {
                if (st.pointPath(q.point).contains(n)) {
                    qnum++;
                    Boolean right = latest.get(q.id);
                    rnum += Boolean.TRUE.equals(right) ? 1 : 0;
                    wnum += Boolean.FALSE.equals(right) ? 1 : 0;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", n.id);
            o.addProperty("name", n.name);
            o.addProperty("level", level);
            o.addProperty("qnum", qnum);
            o.addProperty("rnum", rnum);
            o.addProperty("wnum", wnum);
            o.addProperty("accuracy", rnum + wnum == 0 ? 0 : Math.round(1000.0 * rnum / (rnum + wnum)) / 10.0);
            o.add("children", tree(n.children, level + 1, latest));
            out.add(o);
        }
        return out;
    }

    /** 目标地区（省或市），记在用户上；回 {id, name} */
    private Object subject(Request r) {
        Store.User u = r.user();
        int id = r.intParam("area", 0);
        for (Store.Area p : st.areas) {
            for (Store.Area a : p.children == null ? Collections.singletonList(p) : concat(p, p.children)) {
                if (a.id == id) {
                    u.area = a.id;
                    u.areaName = a.name;
                    JsonObject data = count("id", a.id);
                    data.addProperty("name", a.name);
                    return data;
                }
            }
        }
        throw new ApiError(BackendServer.BAD_PARAM, "没有这个地区");
    }

    private static List<Store.Area> concat(Store.Area first, List<Store.Area> rest) {
        List<Store.Area> all = new ArrayList<>(rest);
        all.add(0, first);
        return all;
    }

    private Object feedback(Request r) {
        Store.User u = r.user();
        JsonObject body = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject().deepCopy() : new JsonObject();
        if (!body.has("content") || body.get("content").getAsString().trim().isEmpty()) {
            throw new ApiError(BackendServer.BAD_PARAM, "反馈内容不能为空");
        }
        body.addProperty("uid", u.id);
        st.feedbacks.add(body);
        return null;
    }

    // ---- 消息 ----

    /** 发给该用户的消息，新的在前 */
    private List<Store.Message> myMessages(int uid) {
        List<Store.Message> mine = new ArrayList<>();
        for (Store.Message m : st.messages) {
            if (m.uid == 0 || m.uid == uid) {
                mine.add(m);
            }
        }
        mine.sort(Comparator.comparingLong((Store.Message m) -> -m.id));
        return mine;
    }

    private JsonObject message(Store.Message m, int uid) {
        JsonObject o = BackendServer.GSON.toJsonTree(m).getAsJsonObject();
        o.addProperty("status", Store.ofLong(st.readMessages, uid).contains(m.id) ? 1 : 0);
        return o;
    }

    /** 游标分页：cursor 0 从头，否则取 id 小于 cursor 的；回的 cursor 为本页最后一条的 id，total 为全部条数 */
    private Object messages(Request r) {
        int uid = r.user().id;
        long cursor = Long.parseLong(r.param("cursor") == null ? "0" : r.param("cursor"));
        int size = r.intParam("size", 20);
        List<Store.Message> mine = myMessages(uid);
        JsonArray page = new JsonArray();
        long next = cursor;
        for (Store.Message m : mine) {
            if ((cursor == 0 || m.id < cursor) && page.size() < size) {
                page.add(message(m, uid));
                next = m.id;
            }
        }
        JsonObject data = new JsonObject();
        data.add("resutls", page);
        data.addProperty("cursor", next);
        data.addProperty("total", mine.size());
        return data;
    }

    /** 一条消息，读了即记为已读 */
    private Object readMessage(Request r) {
        int uid = r.user().id;
        for (Store.Message m : myMessages(uid)) {
            if (String.valueOf(m.id).equals(r.var("mid"))) {
                Store.ofLong(st.readMessages, uid).add(m.id);
                return message(m, uid);
            }
        }
        throw new ApiError(NO_SUCH_MESSAGE, "消息不存在");
    }

    // ---- 活动 ----

    private int unseenActions(int uid) {
        Set<Long> seen = Store.ofLong(st.seenActions, uid);
        return (int) st.actions.stream().filter(a -> !seen.contains(a.id)).count();
    }

    /** 活动列表，新的在前；打开列表即看过了全部活动 */
    private Object actions(Request r) {
        int uid = r.user().id;
        List<Store.Action> list = new ArrayList<>(st.actions);
        list.sort(Comparator.comparingLong((Store.Action a) -> -a.id));
        JsonArray out = new JsonArray();
        for (Store.Action a : list) {
            JsonObject o = BackendServer.GSON.toJsonTree(a).getAsJsonObject();
            o.addProperty("image", local(a.image));
            o.addProperty("url", local(a.url));
            out.add(o);
            Store.ofLong(st.seenActions, uid).add(a.id);
        }
        return out;
    }

    private Object pvAdd(Request r) {
        r.user();
        for (Store.Action a : st.actions) {
            if (String.valueOf(a.id).equals(r.param("aid"))) {
                a.pv++;
                return count("pv", a.pv);
            }
        }
        throw new ApiError(NO_SUCH_ACTION, "活动不存在");
    }

    // ---- 头像 ----

    /** multipart 上传的第一个文件：记下文件名与字节数，头像地址记在用户上并回给应用（data 为地址） */
    private Object avatar(Request r) {
        Store.User u = r.user();
        // ISO-8859-1 一字节对一字符，下标即字节位置
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(body);
        int start = m.find() ? body.indexOf("\r\n\r\n", m.end()) : -1;
        if (start < 0) {
            throw new ApiError(NO_FILE, "没有上传文件");
        }
        String boundary = body.substring(0, body.indexOf("\r\n"));
        int size = body.indexOf("\r\n" + boundary, start + 4) - start - 4;
        if (size <= 0) {
            throw new ApiError(NO_FILE, "上传的文件是空的");
        }
        String name = new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        u.avatar = server.baseUrl() + "avatars/" + u.id + "/" + name;
        JsonObject upload = new JsonObject();
        upload.addProperty("name", name);
        upload.addProperty("size", size);
        upload.addProperty("url", u.avatar);
        st.avatars.put(u.id, upload);
        return u.avatar;
    }
}
