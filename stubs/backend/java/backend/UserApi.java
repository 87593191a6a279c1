/*
 * A stand-in of the app's backend for tests and runs: the user's settings (target exam area,
 * questions per practice, subject) of HttpService.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 考试地区列表（areas.json：省，children 为市）与用户配置。配置记在 Store.configs（题量、科目），
 * 地区记在用户的 area / areaName 上（登录时随用户信息回给应用）。
 */
public class UserApi {
    static final int[] QCOUNTS = {10, 15, 20};

    private final Store st;

    UserApi(BackendServer s) {
        st = s.store;
        s.route("GET", "u/v1/users/areas", this::areas);
        s.route("PUT", "u/v1/users/config", this::config);
    }

    /** depth 2：省带市；其余只回省 */
    private Object areas(Request r) {
        if (r.intParam("depth", 1) >= 2) {
            return st.areas;
        }
        List<Store.Area> provinces = new ArrayList<>();
        for (Store.Area a : st.areas) {
            Store.Area p = new Store.Area();
            p.id = a.id;
            p.name = a.name;
            provinces.add(p);
        }
        return provinces;
    }

    /** 省或市 */
    private Store.Area area(int id) {
        for (Store.Area p : st.areas) {
            if (p.id == id) {
                return p;
            }
            for (Store.Area c : p.children == null ? new ArrayList<Store.Area>() : p.children) {
                if (c.id == id) {
                    return c;
                }
            }
        }
        return null;
    }

    /** 只改给出的几项；回保存后的题量与科目 */
    private Object config(Request r) {
        Store.User u = r.user();
        int[] config = st.configs.computeIfAbsent(u.id, k -> new int[]{10, 2});
        int area = r.intParam("area", 0);
        if (area != 0) {
            Store.Area a = area(area);
            if (a == null) {
                throw new ApiError(BackendServer.BAD_PARAM, "没有这个地区");
            }
            u.area = a.id;
            u.areaName = a.name;
        }
        int qcount = r.intParam("qcount", config[0]);
        if (Arrays.stream(QCOUNTS).noneMatch(q -> q == qcount)) {
            throw new ApiError(BackendServer.BAD_PARAM, "题量只能是 10、15、20");
        }
        config[0] = qcount;
        config[1] = r.intParam("subject", config[1]);
        JsonObject data = new JsonObject();
        data.addProperty("qcount", config[0]);
        data.addProperty("subject", config[1]);
        return data;
    }
}
