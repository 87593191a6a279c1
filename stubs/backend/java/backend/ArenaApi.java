/*
 * A stand-in of the app's backend for tests and runs: the arena PK endpoints of ExerciseHttpService
 * (config, the user's summary, an arena's details, history, today's ranking and their shares),
 * read from the arenas that ArenaServer plays and stores.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;
import backend.Store.Arena;
import backend.Store.ArenaPlayer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 战绩只算已结束（status 3）的竞技；历史按竞技 id 从新到旧，每页 20 条，cursor 为本页最后一场的 id；
 * 今日排行为今天开赛并已结束的竞技里各用户的胜场，多者在前（电脑对手不上榜）。
 */
public class ArenaApi {
    static final int NO_SUCH_ARENA = 1130001;
    static final int PAGE = 20;

    private final BackendServer server;
    private final Store st;

    ArenaApi(BackendServer s, ArenaServer arena) {
        server = s;
        st = s.store;
        s.route("GET", "a/v1/arenas/config", r -> st.arenaConfig);
        s.route("GET", "a/v1/arenas/summary", r -> summary(r.user().id));
        s.route("GET", "a/v1/arenas/history", this::history);
        s.route("GET", "a/v1/arenas/ranks/today", r -> ranking(r.user()));
        s.route("GET", "/a/v1/arenas/{arenaId}", r -> arena.detail(arena(r.var("arenaId")), r.user().id));
        s.route("POST", "pc/share/arena/summary", this::shareSummary);
        s.route("POST", "pc/share/arena/todayrank", this::shareRanking);
        s.route("POST", "/pc/share/arena/record", this::shareRecord);
    }

    private Arena arena(String id) {
        for (Arena a : st.arenas) {
            if (String.valueOf(a.arenaId).equals(id)) {
                return a;
            }
        }
        throw new ApiError(NO_SUCH_ARENA, "竞技不存在");
    }

    private static boolean played(Arena a, long uid) {
        for (ArenaPlayer p : a.players) {
            if (p.uid == uid) {
                return true;
            }
        }
        return false;
    }

    /** AthleticScore */
    private JsonObject summary(long uid) {
        int win = 0;
        int fail = 0;
        for (Arena a : st.arenas) {
            if (a.status == 3 && played(a, uid)) {
                win += a.winner == uid ? 1 : 0;
                fail += a.winner == uid ? 0 : 1;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("winCount", win);
        o.addProperty("failCount", fail);
        return o;
    }

    /** AthleticHistory：cursor 小于等于 0 为第一页 */
    private JsonObject history(Request r) {
        long uid = r.user().id;
        long cursor = Long.parseLong(r.param("cursor") == null ? "-1" : r.param("cursor"));
        JsonArray page = new JsonArray();
        for (int i = st.arenas.size() - 1; i >= 0 && page.size() < PAGE; i--) {
            Arena a = st.arenas.get(i);
            if (played(a, uid) && (cursor <= 0 || a.arenaId < cursor)) {
                JsonObject info = new JsonObject();
                info.addProperty("id", a.arenaId);
                info.addProperty("name", a.module);
                info.addProperty("status", a.status);
                info.addProperty("winner", a.winner);
                info.addProperty("createTime", a.createTime);
                page.add(info);
                cursor = a.arenaId;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("cursor", cursor);
        o.add("resutls", page);
        return o;
    }

    /** 今日各用户的胜场排名（从 1 起）；uid → {rank, winCount, player} */
    private Map<Integer, JsonObject> todayRanks() {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<Integer, Integer> wins = new LinkedHashMap<>();
        for (Arena a : st.arenas) {
            for (ArenaPlayer p : a.players) {
                if (a.status == 3 && a.createTime >= today && st.user((int) p.uid) != null) {
                    wins.merge((int) p.uid, a.winner == p.uid ? 1 : 0, Integer::sum);
                }
            }
        }
        List<Integer> uids = new ArrayList<>(wins.keySet());
        uids.sort((x, y) -> wins.get(y) - wins.get(x));
        Map<Integer, JsonObject> ranks = new LinkedHashMap<>();
        for (int uid : uids) {
            ranks.put(uid, rank(uid, ranks.size() + 1, wins.get(uid)));
        }
        return ranks;
    }

    private JsonObject rank(int uid, int rank, int winCount) {
        Store.User u = st.user(uid);
        JsonObject o = new JsonObject();
        o.addProperty("rank", rank);
        o.addProperty("winCount", winCount);
        o.add("player", BackendServer.GSON.toJsonTree(new ArenaPlayer(u.id, u.nick, u.avatar)));
        return o;
    }

    /** AthleticDailyRanking：myRank 的 rank 为 0 表示未上榜 */
    private JsonObject ranking(Store.User u) {
        Map<Integer, JsonObject> ranks = todayRanks();
        JsonArray list = new JsonArray();
        ranks.values().forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("ranks", list);
        o.add("myRank", ranks.containsKey(u.id) ? ranks.get(u.id) : rank(u.id, 0, 0));
        return o;
    }

    // ---- 分享 ----

    private JsonObject share(String title, String desc, String path) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("desc", desc);
        o.addProperty("url", server.baseUrl() + "share/arena/" + path);
        return o;
    }

    private Object shareSummary(Request r) {
        Store.User u = r.user();
        JsonObject s = summary(u.id);
        return share(u.nick + "的竞技战绩", "胜 " + s.get("winCount") + " 场，负 " + s.get("failCount") + " 场",
                "summary/" + u.id);
    }

    private Object shareRanking(Request r) {
        Store.User u = r.user();
        JsonObject mine = ranking(u).getAsJsonObject("myRank");
        String desc = mine.get("rank").getAsInt() == 0 ? "今天还没有上榜"
                : "今日排名第 " + mine.get("rank") + "，胜 " + mine.get("winCount") + " 场";
        return share("竞技场今日排行榜", desc, "todayrank/" + u.id);
    }

    private Object shareRecord(Request r) {
        Store.User u = r.user();
        Arena a = arena(r.need("id"));
        String desc = a.status != 3 ? "比赛进行中" : a.winner == u.id ? "挑战成功" : "挑战失败";
        return share(a.module + " 竞技", desc, "record/" + a.arenaId);
    }
}
