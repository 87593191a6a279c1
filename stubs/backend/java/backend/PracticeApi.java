/*
 * A stand-in of the app's backend for tests and runs: the practice endpoints of ExerciseHttpService
 * (creating, saving and submitting practices, questions, records, collections, the error book, sharing).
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * 练习：按知识点（专项 2、每日 7、错题重练 6）或按试卷（真题 3、模考 9）出题，保存与交卷。
 * 答题卡（请求体）为数组，每项 {"questionId", "answer", "time"}；answer 为选项编号（从 1 起）拼成的数字，0 未作答。
 * 交卷按题库答案判分，算出 rcount、score、知识点统计，答错的题进错题本（答对不移出，由用户删除），
 * 作答的题记入作答记录；试卷练习另有与同卷他人的对比 cardUserMeta。
 */
public class PracticeApi {
    static final int NO_SUCH_PRACTICE = 1120001;
    static final int NO_SUCH_QUESTION = 1120002;
    static final int NO_SUCH_POINT = 1120003;
    static final int NO_SUCH_PAPER = 1120004;
    static final int NO_QUESTIONS = 1120005;
    static final int ALREADY_SUBMITTED = 1120006;
    /** 按知识点出题的题量（应用在这些请求里不带题量） */
    static final int QCOUNT = 10;

    private final BackendServer server;
    private final Store st;

    PracticeApi(BackendServer s) {
        server = s;
        st = s.store;
        s.route("POST", "p/v1/practices/customizes", r -> fromPoint(r, 2, "专项练习"));
        s.route("POST", "p/v1/practices/daytrain", r -> fromPoint(r, 7, "每日训练"));
        s.route("POST", "p/v1/practices/errors", r -> fromPoint(r, 6, "错题训练"));
        s.route("POST", "p/v1/practices/papers", this::fromPaper);
        s.route("GET", "p/v1/practices/{id}", this::practice);
        s.route("PUT", "p/v1/practices/{id}/answers", this::save);
        s.route("PUT", "p/v1/practices/{id}", this::submit);
        s.route("PUT", "/p/v1/practices/estimate/{id}", this::submit);
        s.route("GET", "q/v1/questions/", r -> questions(ids(r.need("ids"))));
        s.route("GET", "q/v1/questions/myrecords", this::myRecords);
        s.route("POST", "q/v1/questions/{qid}/advice", this::advice);
        s.route("GET", "k/v1/collects/batch", this::collectedOf);
        s.route("POST", "k/v1/collects/{qid}", edit(st.collects, true));
        s.route("DELETE", "k/v1/collects/{qid}", edit(st.collects, false));
        s.route("DELETE", "k/v1/errors/questions/{qid}", edit(st.errors, false));
        s.route("GET", "k/v1/collects/", r -> idsUnder(r, st.collects));
        s.route("GET", "k/v1/errors/", r -> idsUnder(r, st.errors));
        s.route("GET", "k/v1/collects/trees", r -> tree(ofSubject(r), 0, Store.of(st.collects, r.user().id), q -> true, "wnum"));
        s.route("GET", "k/v1/errors/trees", r -> tree(ofSubject(r), 0, Store.of(st.errors, r.user().id), q -> true, "wnum"));
        s.route("POST", "pc/share/question/{qid}", this::shareQuestion);
        s.route("POST", "pc/share/practice", this::sharePractice);
    }

    // ---- 出题 ----

    /** 该知识点（含下级）的题：错题训练取错题本里的，其余先取用户没做过的；最多为用户设的题量（未设为 QCOUNT）道 */
    private Practice fromPoint(Request r, int type, String title) {
        Store.User u = r.user();
        Point point = point(r.intParam("pointId", 0));
        List<Integer> ids = new ArrayList<>();
        if (type == 6) {
            ids.addAll(Store.of(st.errors, u.id));
        } else {
            for (Question q : st.questions) {
                ids.add(q.id);
            }
            Map<Integer, Store.Record> done = st.records.getOrDefault(u.id, new HashMap<>());
            ids.sort(Comparator.comparing(done::containsKey));
        }
        ids.removeIf(id -> !under(point, st.question(id).point));
        if (ids.isEmpty()) {
            throw new ApiError(NO_QUESTIONS, type == 6 ? "该知识点暂时没有错题" : "该知识点暂时没有试题");
        }
        int qcount = st.configs.containsKey(u.id) ? st.configs.get(u.id)[0] : QCOUNT;
        ids = ids.subList(0, Math.min(qcount, ids.size()));
        Practice p = start(u, type, title + "-" + point.name, 0);
        p.paper.modules.add(new Store.Module(point.name, ids.size(), point.id));
        p.paper.questions.addAll(ids);
        return fill(p);
    }

    private Practice fromPaper(Request r) {
        Store.User u = r.user();
        int id = r.intParam("id", 0);
        for (Store.Paper paper : st.papers) {
            if (paper.id == id) {
                Practice p = start(u, paper.type, paper.name, paper.id);
                p.paper.time = paper.time;
                for (Store.PaperModule m : paper.modules) {
                    p.paper.modules.add(new Store.Module(m.name, m.questions.size(), m.category));
                    p.paper.questions.addAll(m.questions);
                }
                return fill(p);
            }
        }
        throw new ApiError(NO_SUCH_PAPER, "试卷不存在");
    }

    private Practice start(Store.User u, int type, String name, int paperId) {
        Practice p = new Practice();
        for (Practice other : st.practices) {
            p.id = Math.max(p.id, other.id);
        }
        p.id++;
        p.uid = u.id;
        p.type = type;
        p.name = name;
        p.paperId = paperId;
        p.status = 1;
        p.createTime = System.currentTimeMillis();
        p.paper = new Store.PracticePaper();
        st.practices.add(p);
        return p;
    }

    /** 题目定下后：题量、全未作答、剩余时间为限时 */
    private static Practice fill(Practice p) {
        p.paper.qcount = p.paper.questions.size();
        p.answers = new ArrayList<>(Collections.nCopies(p.paper.qcount, 0));
        p.times = new ArrayList<>(Collections.nCopies(p.paper.qcount, 0));
        p.remainingTime = p.paper.time;
        return p;
    }

    // ---- 作答与交卷 ----

    private Practice practice(Request r) {
        return practice(r.user(), r.var("id"));
    }

    private Practice practice(Store.User u, String id) {
        for (Practice p : st.practices) {
            if (String.valueOf(p.id).equals(id) && p.uid == u.id) {
                return p;
            }
        }
        throw new ApiError(NO_SUCH_PRACTICE, "练习不存在");
    }

    /** 把答题卡记进练习：各题的作答与用时，总用时、剩余时间，继续时从第一道未作答的题开始 */
    private static void apply(Practice p, JsonElement card) {
        if (card == null || !card.isJsonArray()) {
            throw new ApiError(BackendServer.BAD_PARAM, "缺少答题卡");
        }
        for (JsonElement e : card.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            int i = p.paper.questions.indexOf(item.get("questionId").getAsInt());
            if (i < 0) {
                throw new ApiError(BackendServer.BAD_PARAM, "题目不在本练习中: " + item.get("questionId"));
            }
            p.answers.set(i, item.get("answer").getAsInt());
            p.times.set(i, item.get("time").getAsInt());
        }
        p.expendTime = 0;
        for (int t : p.times) {
            p.expendTime += t;
        }
        p.remainingTime = Math.max(0, p.paper.time - p.expendTime);
        p.lastIndex = p.answers.indexOf(0) < 0 ? p.paper.qcount - 1 : p.answers.indexOf(0);
    }

    private Object save(Request r) {
        Practice p = practice(r);
        if (p.status == 3) {
            throw new ApiError(ALREADY_SUBMITTED, "练习已交卷");
        }
        apply(p, r.body);
        p.status = 2;
        server.arena.answered(p);
        return p;
    }

    /** 判分并更新错题本与作答记录；已交卷的练习原样返回（重试不重复计入） */
    private Object submit(Request r) {
        Practice p = practice(r);
        if (p.status == 3) {
            return p;
        }
        apply(p, r.body);
        Map<Integer, Boolean> right = new HashMap<>();
        p.rcount = 0;
        for (int i = 0; i < p.paper.qcount; i++) {
            Question q = st.question(p.paper.questions.get(i));
            int answer = p.answers.get(i);
            right.put(q.id, answer != 0 && answer == q.answer);
            if (answer == 0) {
                continue;
            }
            Store.Record rec = st.records.computeIfAbsent(p.uid, k -> new HashMap<>())
                    .computeIfAbsent(q.id, k -> new Store.Record());
            rec.answers.add(0, answer);
            rec.times.add(0, p.times.get(i));
            if (right.get(q.id)) {
                p.rcount++;
            } else {
                Store.of(st.errors, p.uid).add(q.id);
            }
        }
        double full = 100;
        for (Store.Paper paper : st.papers) {
            full = paper.id == p.paperId ? paper.score : full;
        }
        p.score = Math.round(full * p.rcount / p.paper.qcount * 10) / 10.0;
        p.points = tree(st.points, 0, p.paper.questions, right::get, "rnum");
        p.status = 3;
        if (p.paperId != 0) {
            p.cardUserMeta = compare(p);
        }
        server.arena.answered(p);
        return p;
    }

    /** 同一试卷全部已交卷练习的平均分，以及其中分数低于本次的比例 */
    private Store.CardUserMeta compare(Practice p) {
        Store.CardUserMeta meta = new Store.CardUserMeta();
        int n = 0;
        int lower = 0;
        double sum = 0;
        for (Practice other : st.practices) {
            if (other.paperId == p.paperId && other.status == 3) {
                n++;
                sum += other.score;
                lower += other.score < p.score ? 1 : 0;
            }
        }
        meta.average = Math.round(sum / n * 10) / 10.0;
        meta.beatRate = lower * 100 / n;
        return meta;
    }

    // ---- 题目、记录、收藏、错题本 ----

    private static List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<>();
        try {
            for (String id : text.split(",")) {
                ids.add(Integer.parseInt(id.trim()));
            }
        } catch (NumberFormatException e) {
            throw new ApiError(BackendServer.BAD_PARAM, "题目 id 格式错误");
        }
        return ids;
    }

    /** 按所问顺序 */
    private List<Question> questions(List<Integer> ids) {
        List<Question> list = new ArrayList<>();
        for (int id : ids) {
            Question q = st.question(id);
            if (q == null) {
                throw new ApiError(NO_SUCH_QUESTION, "题目不存在: " + id);
            }
            list.add(q);
        }
        return list;
    }

    private Question question(Request r) {
        return questions(ids(r.var("qid"))).get(0);
    }

    /** 与所问题目按下标对应；没做过的题为空记录 */
    private Object myRecords(Request r) {
        Map<Integer, Store.Record> mine = st.records.getOrDefault(r.user().id, new HashMap<>());
        List<Store.Record> list = new ArrayList<>();
        for (Question q : questions(ids(r.need("qids")))) {
            list.add(mine.getOrDefault(q.id, new Store.Record()));
        }
        return list;
    }

    /** 收藏、取消收藏、移出错题本 */
    private BackendServer.Handler edit(Map<Integer, Set<Integer>> byUser, boolean add) {
        return r -> {
            Set<Integer> set = Store.of(byUser, r.user().id);
            int id = question(r).id;
            if (add) {
                set.add(id);
            } else {
                set.remove(id);
            }
            return null;
        };
    }

    /** 所问题目中已收藏的 id */
    private Object collectedOf(Request r) {
        List<Integer> ids = ids(r.need("qids"));
        ids.retainAll(Store.of(st.collects, r.user().id));
        return ids;
    }

    /** 该知识点（含下级）下的收藏题或错题 id，形如 CollectionIdsData */
    private Object idsUnder(Request r, Map<Integer, Set<Integer>> byUser) {
        Point point = point(r.intParam("pointId", 0));
        List<Integer> ids = new ArrayList<>(Store.of(byUser, r.user().id));
        ids.removeIf(id -> !under(point, st.question(id).point));
        JsonObject data = new JsonObject();
        data.add("resutls", BackendServer.GSON.toJsonTree(ids));
        return data;
    }

    private Object advice(Request r) {
        Store.User u = r.user();
        JsonObject advice = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject().deepCopy() : new JsonObject();
        advice.addProperty("uid", u.id);
        advice.addProperty("qid", question(r).id);
        st.advices.add(advice);
        return null;
    }

    // ---- 知识点 ----

    private Point point(int id) {
        List<Point> path = st.pointPath(id);
        if (path.isEmpty()) {
            throw new ApiError(NO_SUCH_POINT, "知识点不存在");
        }
        return path.get(path.size() - 1);
    }

    /** 请求带 subject 时只取该科目的 0 级知识点，不带时全部 */
    private List<Point> ofSubject(Request r) {
        int subject = r.intParam("subject", 0);
        List<Point> list = new ArrayList<>(st.points);
        list.removeIf(p -> subject != 0 && p.subject != subject);
        return list;
    }

    private boolean under(Point point, int pointId) {
        return st.pointPath(pointId).contains(point);
    }

    /**
     * 知识点树上题目的分布，只含有题的节点：{id, name, level, qnum: 节点下的题数, markName: 其中 marked 的题数, children}。
     * 答题报告（marked 为答对，rnum），收藏与错题的树（全部计入，wnum）。
     */
    private JsonArray tree(List<Point> nodes, int level, Collection<Integer> qids, Predicate<Integer> marked, String markName) {
        JsonArray out = new JsonArray();
        for (Point n : nodes == null ? Collections.<Point>emptyList() : nodes) {
            int qnum = 0;
            int mnum = 0;
            for (int id : qids) {
                if (under(n, st.question(id).point)) {
                    qnum++;
                    mnum += marked.test(id) ? 1 : 0;
                }
            }
            if (qnum > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("id", n.id);
                o.addProperty("name", n.name);
                o.addProperty("level", level);
                o.addProperty("qnum", qnum);
                o.addProperty(markName, mnum);
                o.add("children", tree(n.children, level + 1, qids, marked, markName));
                out.add(o);
            }
        }
        return out;
    }

    // ---- 分享 ----

    private static JsonObject share(String title, String desc, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("desc", desc);
        o.addProperty("url", url);
        return o;
    }

    private Object shareQuestion(Request r) {
        Question q = question(r);
        String stem = q.stem.replaceAll("<[^>]+>", "");
        return share(String.join("·", q.pointsName) + " 练习题", stem, server.baseUrl() + "share/question/" + q.id);
    }

    private Object sharePractice(Request r) {
        Practice p = practice(r.user(), r.need("practiceId"));
        String desc = p.status == 3 ? "共 " + p.paper.qcount + " 道题，我答对了 " + p.rcount + " 道"
                : "共 " + p.paper.qcount + " 道题，一起来练习吧";
        return share(p.name, desc, server.baseUrl() + "share/practice/" + p.id);
    }
}
