/*
 * A stand-in of the app's backend for tests and runs: the mock-exam paper list and the evaluation
 * report (computed from the users' answer records and submitted practices), and sharing the report.
 */
package backend;

import backend.BackendServer.Request;
import backend.Store.Practice;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 模考估分：试卷列表为 papers.json 里 type 9 的试卷（新的一期在前，page 从 1 起）。
 * 评估报告（EvaluatorDetailBean）：各模块（0 级知识点）与总的能力分为最近一次作答的正确率 ×100，
 * beat 为答过题的用户中能力分低于本人的百分比；走势为本人交卷的最近 7 天，每天 [全体平均分, 本人平均分]；
 * 本月概况为本月交卷的天数、用时（秒）与每题用时。没答过题时没有模块与能力两项，没交过卷时没有走势。
 */
public class EstimateApi {
    static final int DAYS = 7;

    private final BackendServer server;
    private final Store st;

    EstimateApi(BackendServer s) {
        server = s;
        st = s.store;
        s.route("GET", "/p/v1/papers/estimateList", this::papers);
        s.route("GET", "/r/v1/report/detail", r -> report(r.user()));
        s.route("POST", "pc/share/myreport", this::share);
    }

    private Object papers(Request r) {
        r.user();
        int size = Math.max(1, r.intParam("size", 20));
        int page = Math.max(1, r.intParam("page", 1));
        List<Store.Paper> mocks = new ArrayList<>();
        for (Store.Paper p : st.papers) {
            if (p.type == 9) {
                mocks.add(p);
            }
        }
        mocks.sort(Comparator.comparingInt((Store.Paper p) -> p.id).reversed());
        JsonArray out = new JsonArray();
        for (Store.Paper p : mocks.subList(Math.min(mocks.size(), (page - 1) * size), Math.min(mocks.size(), page * size))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("name", p.name);
            int qcount = 0;
            for (Store.PaperModule m : p.modules) {
                qcount += m.questions.size();
            }
            o.addProperty("qcount", qcount);
            o.addProperty("time", p.time);
            out.add(o);
        }
        return out;
    }

    /** 一个用户最近一次作答的正确率 ×100（四舍五入）；只算知识点 under 下的题（null 为全部）；没答过为 -1 */
    private int power(int uid, Store.Point under) {
        int answered = 0;
        int right = 0;
        for (Map.Entry<Integer, Store.Record> e : st.records.getOrDefault(uid, new HashMap<>()).entrySet()) {
            Store.Question q = st.question(e.getKey());
            if (e.getValue().answers.isEmpty() || under != null && !st.pointPath(q.point).contains(under)) {
                continue;
            }
            answered++;
            right += e.getValue().answers.get(0) == q.answer ? 1 : 0;
        }
        return answered == 0 ? -1 : Math.round(right * 100f / answered);
    }

    private JsonObject report(Store.User u) {
        JsonObject data = new JsonObject();
        int mine = power(u.id, null);
        if (mine >= 0) {
            JsonArray modules = new JsonArray();
            for (Store.Point m : st.points) {
                JsonObject o = new JsonObject();
                o.addProperty("moduleName", m.name);
                o.addProperty("score", Math.max(0, power(u.id, m)));
                modules.add(o);
            }
            data.add("moduleSummary", modules);
            int n = 0;
            int lower = 0;
            for (int uid : st.records.keySet()) {
                int p = power(uid, null);
                n += p >= 0 ? 1 : 0;
                lower += p >= 0 && p < mine ? 1 : 0;
            }
            JsonObject power = new JsonObject();
            power.addProperty("score", mine);
            power.addProperty("beat", Math.round(lower * 1000f / n) / 10f);
            data.add("powerSummary", power);
        }
        // 按天（MMdd）汇总交卷的练习：全体的分数与本人的分数
        SimpleDateFormat day = new SimpleDateFormat("MMdd", Locale.CHINA);
        Map<String, List<Double>> all = new TreeMap<>();
        Map<String, List<Double>> own = new TreeMap<>();
        String month = new SimpleDateFormat("yyyyMM", Locale.CHINA).format(System.currentTimeMillis());
        Set<String> monthDays = new LinkedHashSet<>();
        int times = 0;
        int answered = 0;
        for (Practice p : st.practices) {
            if (p.status != 3) {
                continue;
            }
            String d = day.format(p.createTime);
            all.computeIfAbsent(d, k -> new ArrayList<>()).add(p.score);
            if (p.uid != u.id) {
                continue;
            }
            own.computeIfAbsent(d, k -> new ArrayList<>()).add(p.score);
            if (month.equals(new SimpleDateFormat("yyyyMM", Locale.CHINA).format(p.createTime))) {
                monthDays.add(d);
                times += p.expendTime;
                for (int a : p.answers) {
                    answered += a != 0 ? 1 : 0;
                }
            }
        }
        if (!own.isEmpty()) {
            JsonArray series = new JsonArray();
            List<String> days = new ArrayList<>(own.keySet());
            for (String d : days.subList(Math.max(0, days.size() - DAYS), days.size())) {
                JsonObject o = new JsonObject();
                o.addProperty("name", d);
                JsonArray values = new JsonArray();
                values.add(mean(all.get(d)));
                values.add(mean(own.get(d)));
                o.add("data", values);
                series.add(o);
            }
            JsonObject forecast = new JsonObject();
            forecast.add("series", series);
            data.add("forecast", forecast);
        }
        JsonObject monthSummary = new JsonObject();
        monthSummary.addProperty("dayCount", monthDays.size());
        monthSummary.addProperty("times", times);
        monthSummary.addProperty("speed", answered == 0 ? 0 : times / answered);
        data.add("monthSummary", monthSummary);
        return data;
    }

    private static float mean(List<Double> scores) {
        double sum = 0;
        for (double s : scores) {
            sum += s;
        }
        return Math.round(sum / scores.size() * 10) / 10f;
    }

    private Object share(Request r) {
        Store.User u = r.user();
        JsonObject report = report(u);
        JsonObject o = new JsonObject();
        o.addProperty("title", u.nick + "的评估报告");
        o.addProperty("desc", report.has("powerSummary")
                ? "能力评估 " + report.getAsJsonObject("powerSummary").get("score") + " 分，击败了 "
                + report.getAsJsonObject("powerSummary").get("beat") + "% 的用户"
                : "还没有做题，一起来练习吧");
        o.addProperty("url", server.baseUrl() + "share/report/" + u.id);
        return o;
    }
}
