/*
 * A stand-in of the app's backend for tests and runs: the user's practice records
 * (p/v1/practices list and delete of ExerciseHttpService), read from the practices PracticeApi keeps.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;
import backend.Store.Practice;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 答题记录：用户的练习，新的在前；cardType 为练习类型（0 不限），cardTime 为 "年-月"（空为不限）。
 * 每页 PAGE_SIZE 条，cursor 为上一页最后一条的练习 id（0 从头起），回应里的 cursor 供下一页用，形如 RecordDataBean。
 */
public class RecordApi {
    /** 与应用列表的每页条数相同：满一页时应用才去加载下一页 */
    static final int PAGE_SIZE = 20;

    private final Store st;

    RecordApi(BackendServer s) {
        st = s.store;
        s.route("GET", "p/v1/practices", this::list);
        s.route("DELETE", "p/v1/practices/{id}", this::delete);
    }

    private Object list(Request r) {
        Store.User u = r.user();
        int type = r.intParam("cardType", 0);
        String time = r.param("cardTime");
        long cursor = Long.parseLong(r.param("cursor") == null ? "0" : r.param("cursor"));
        List<Practice> page = new ArrayList<>();
        for (int i = st.practices.size() - 1; i >= 0 && page.size() < PAGE_SIZE; i--) {
            Practice p = st.practices.get(i);
            if (p.uid == u.id && (type == 0 || p.type == type) && (cursor == 0 || p.id < cursor)
                    && (time == null || time.isEmpty() || time.equals(month(p.createTime)))) {
                page.add(p);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("cursor", page.isEmpty() ? cursor : page.get(page.size() - 1).id);
        data.add("resutls", BackendServer.GSON.toJsonTree(page));
        return data;
    }

    /** 如 "2024-3"（月份不补零，与应用的写法相同） */
    private static String month(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1);
    }

    private Object delete(Request r) {
        Store.User u = r.user();
        if (!st.practices.removeIf(p -> p.uid == u.id && String.valueOf(p.id).equals(r.var("id")))) {
            throw new ApiError(PracticeApi.NO_SUCH_PRACTICE, "练习不存在");
        }
        return null;
    }
}
