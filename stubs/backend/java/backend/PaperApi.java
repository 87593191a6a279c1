/*
 * A stand-in of the app's backend for tests and runs: the paper list of HttpService (real papers by
 * subject, area and year, page by page).
 */
package backend;

import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 试卷列表：按类型、科目、地区、年份筛选（地区、年份 0 或 -1 为不限），新的年份在前，page 从 1 起；
 * data 为 {resutls: [{id, name, qcount}], total}。
 */
public class PaperApi {
    private final Store st;

    PaperApi(BackendServer s) {
        st = s.store;
        s.route("GET", "p/v2/papers/list", this::list);
    }

    private Object list(Request r) {
        r.user();
        int type = r.intParam("paperType", 0);
        int subject = r.intParam("subject", 0);
        int area = r.intParam("area", 0);
        int year = r.intParam("year", 0);
        int page = Math.max(1, r.intParam("page", 1));
        int size = Math.max(1, r.intParam("size", 20));
        List<Store.Paper> found = new ArrayList<>();
        for (Store.Paper p : st.papers) {
            if (p.type == type && p.subject == subject && (area <= 0 || p.area == area)
                    && (year <= 0 || p.year == year)) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingInt((Store.Paper p) -> -p.year).thenComparingInt(p -> p.id));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            Store.Paper p = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", p.id);
            item.addProperty("name", p.name);
            int qcount = 0;
            for (Store.PaperModule m : p.modules) {
                qcount += m.questions.size();
            }
            item.addProperty("qcount", qcount);
            results.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("resutls", results);
        data.addProperty("total", found.size());
        return data;
    }
}
