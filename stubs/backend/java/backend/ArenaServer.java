/*
 * A stand-in of the app's arena PK server (a game's server) for tests and runs: JSON lines over TCP on
 * 127.0.0.1, as X.network.tcp.NettyClient speaks them, sharing the HTTP stand-in's Store (users, tokens,
 * questions, practices). It matches players, starts arenas as practices, relays progress and pushes results.
 */
package backend;

import backend.Store.Arena;
import backend.Store.ArenaPlayer;
import backend.Store.ArenaResult;
import backend.Store.Practice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 请求 {"type":…}：10001 验证 token（HTTP 替身发的有效 token 通过），10002 加入模块 moduleId 的匹配，10003 退出匹配或竞技，
 * 10004 查询未完成的竞技。推送 {code, message, data}，code 见 NettyClient.actionOf。
 * 同一模块等待的人数到 roomCapacity 即开赛；等了 waitTime 秒还没凑齐，就配上电脑对手，其作答从存着的作答
 * （各用户的作答记录与题目答案）里随机抽。开赛时每个玩家得到一份该模块题目的练习（HTTP 替身照常服务），
 * 保存答案时把进度推给对手，全部交卷（或退出）后按答对数、再按用时算出胜者并推送成绩。
 * 状态的读写都锁在 BackendServer 上，与 HTTP 请求互斥。
 */
public class ArenaServer {
    /** 电脑对手 */
    static final long COMPUTED = -1;
    static final int QUESTION_TIME = 30;

    private final BackendServer server;
    private final Store st;
    private final ServerSocket socket;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, false));
    private final Random random = new Random();
    private final List<Conn> conns = new ArrayList<>();
    /** 模块 id → 等待匹配的连接（按加入先后） */
    private final Map<Integer, List<Conn>> waiting = new HashMap<>();

    ArenaServer(BackendServer s) throws IOException {
        server = s;
        st = s.store;
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::accept, true);
        new ArenaApi(s, this);
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** 随 Store 回到起始数据：清空等待的队列 */
    void reset() {
        waiting.clear();
    }

    private static Thread daemon(Runnable r, boolean start) {
        Thread t = new Thread(r, "arena");
        t.setDaemon(true);
        if (start) {
            t.start();
        }
        return t;
    }

    private void accept() {
        while (true) {
            try {
                Conn c = new Conn(socket.accept());
                synchronized (server) {
                    conns.add(c);
                }
                daemon(() -> read(c), true);
            } catch (IOException e) {
                return;
            }
        }
    }

    /** 一个连接：逐行读请求；断开时离开等待的队列（未完成的竞技留着，重连后可继续） */
    private void read(Conn c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                JsonObject request = new JsonParser().parse(line).getAsJsonObject();
                synchronized (server) {
                    handle(c, request.get("type").getAsInt(), request);
                }
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("arena connection ends: " + e);
        }
        synchronized (server) {
            conns.remove(c);
            for (List<Conn> queue : waiting.values()) {
                queue.remove(c);
            }
        }
    }

    private void handle(Conn c, int type, JsonObject request) {
        if (type == 10001) {
            Integer uid = st.sessions.get(request.has("token") ? request.get("token").getAsString() : "");
            c.uid = uid == null ? 0 : uid;
            c.send(uid == null ? 20002 : 20001, uid == null ? "身份验证未通过" : "身份验证通过", null);
        } else if (c.uid == 0) {
            c.send(20002, "请先验证身份", null);
        } else if (type == 10002) {
            join(c, request.get("moduleId").getAsInt());
        } else if (type == 10003) {
            leave(c);
        } else if (type == 10004) {
            Arena a = unfinished(c.uid);
            c.send(a == null ? 20004 : 20003, a == null ? "没有未完成的竞技" : "有未完成的竞技", a == null ? null : detail(a, c.uid));
        }
    }

    private void join(Conn c, int moduleId) {
        for (List<Conn> queue : waiting.values()) {
            for (Conn other : queue) {
                if (other.uid == c.uid) {
                    c.send(20012, "已在匹配中", null);
                    return;
                }
            }
        }
        if (unfinished(c.uid) != null) {
            c.send(20012, "有未完成的竞技", null);
            return;
        }
        List<Conn> queue = waiting.computeIfAbsent(moduleId, k -> new ArrayList<>());
        queue.add(c);
        c.send(20005, "已加入匹配", null);
        if (queue.size() >= st.arenaConfig.roomCapacity) {
            start(moduleId, queue, false);
            return;
        }
        int joins = ++c.joins;
        timer.schedule(() -> {
            synchronized (server) {
                if (c.joins == joins && waiting.get(moduleId) == queue && queue.contains(c)) {
                    start(moduleId, queue, true);
                }
            }
        }, st.arenaConfig.waitTime, TimeUnit.SECONDS);
    }

    private void leave(Conn c) {
        boolean waited = false;
        for (List<Conn> queue : waiting.values()) {
            waited |= queue.remove(c);
        }
        Arena a = waited ? null : unfinished(c.uid);
        if (a != null) {
            // 竞技中退出：未做的题按答错，按已保存的作答记成绩
            Practice p = practice(a.practices.get(index(a, c.uid)));
            result(a, c.uid, p.answers, p.times);
        }
        c.send(20011, "已退出", null);
    }

    /** 开赛：排队的人（加上电脑对手）各得一份练习，先推房间里的玩家，再推竞技详情 */
    private void start(int moduleId, List<Conn> queue, boolean computed) {
        List<Conn> room = new ArrayList<>(queue);
        queue.clear();
        Arena a = new Arena();
        for (Arena other : st.arenas) {
            a.arenaId = Math.max(a.arenaId, other.arenaId);
        }
        a.arenaId++;
        a.status = 2;
        a.type = moduleId == -1 ? 1 : 2;
        a.moduleId = moduleId;
        List<Store.Point> path = st.pointPath(moduleId);
        a.module = path.isEmpty() ? "智能推送" : path.get(path.size() - 1).name;
        a.createTime = System.currentTimeMillis();
        for (Store.Question q : st.questions) {
            if (a.questions.size() < st.arenaConfig.questionCount
                    && (moduleId == -1 || st.pointPath(q.point).contains(path.get(path.size() - 1)))) {
                a.questions.add(q.id);
            }
        }
        a.qcount = a.questions.size();
        for (Conn c : room) {
            Store.User u = st.user(c.uid);
            a.players.add(new ArenaPlayer(u.id, u.nick, u.avatar));
            a.practices.add(newPractice(a, u.id).id);
        }
        st.arenas.add(a);
        if (computed) {
            a.players.add(new ArenaPlayer(COMPUTED, "电脑对手", ""));
            a.practices.add(0L);
            a.computedAnswers = new ArrayList<>();
            List<Integer> times = new ArrayList<>();
            for (int qid : a.questions) {
                List<Integer[]> pool = new ArrayList<>();
                pool.add(new Integer[]{st.question(qid).answer, QUESTION_TIME});
                for (Map<Integer, Store.Record> mine : st.records.values()) {
                    Store.Record r = mine.get(qid);
                    for (int i = 0; r != null && i < r.answers.size(); i++) {
                        pool.add(new Integer[]{r.answers.get(i), r.times.get(i)});
                    }
                }
                Integer[] drawn = pool.get(random.nextInt(pool.size()));
                a.computedAnswers.add(drawn[0]);
                times.add(drawn[1]);
            }
            result(a, COMPUTED, a.computedAnswers, times);
        }
        for (Conn c : room) {
            c.send(20006, "匹配成功", BackendServer.GSON.toJsonTree(a.players));
            c.send(20008, "竞技开始", detail(a, c.uid));
        }
    }

    private Practice newPractice(Arena a, int uid) {
        Practice p = new Practice();
        for (Practice other : st.practices) {
            p.id = Math.max(p.id, other.id);
        }
        p.id++;
        p.uid = uid;
        p.type = 5;
        p.name = "竞技场-" + a.module;
        p.status = 1;
        p.createTime = a.createTime;
        p.paper = new Store.PracticePaper();
        p.paper.time = p.remainingTime = st.arenaConfig.gameLimitTime;
        p.paper.qcount = a.qcount;
        p.paper.questions.addAll(a.questions);
        p.paper.modules.add(new Store.Module(a.module, a.qcount, a.moduleId));
        p.answers = new ArrayList<>(Collections.nCopies(a.qcount, 0));
        p.times = new ArrayList<>(Collections.nCopies(a.qcount, 0));
        st.practices.add(p);
        return p;
    }

    /**
     * 练习保存或交卷之后（PracticeApi 调用）：竞技中的练习把进度推给其他玩家（电脑对手答到同一题的进度推回给他），
     * 交卷的记下成绩。
     */
    void answered(Practice p) {
        for (Arena a : st.arenas) {
            int i = a.practices.indexOf(p.id);
            if (i < 0 || a.status != 2) {
                continue;
            }
            long uid = a.players.get(i).uid;
            int[] mine = count(a, p.answers, a.qcount);
            for (ArenaPlayer other : a.players) {
                if (other.uid == COMPUTED) {
                    sendTo(uid, 20009, "答题进度", progress(a, COMPUTED, count(a, a.computedAnswers, mine[0])));
                } else if (other.uid != uid) {
                    sendTo(other.uid, 20009, "答题进度", progress(a, uid, mine));
                }
            }
            if (p.status == 3) {
                result(a, uid, p.answers, p.times);
            }
        }
    }

    /** 前 upTo 道题中 {已答, 答对} 的数目 */
    private int[] count(Arena a, List<Integer> answers, int upTo) {
        int[] n = new int[2];
        for (int i = 0; i < upTo && i < answers.size(); i++) {
            int answer = answers.get(i);
            n[0] += answer != 0 ? 1 : 0;
            n[1] += answer != 0 && answer == st.question(a.questions.get(i)).answer ? 1 : 0;
        }
        return n;
    }

    private static JsonObject progress(Arena a, long uid, int[] n) {
        JsonObject o = new JsonObject();
        o.addProperty("arenaId", a.arenaId);
        o.addProperty("uid", uid);
        o.addProperty("acount", n[0]);
        o.addProperty("rcount", n[1]);
        return o;
    }

    /** 记下一人的成绩；人人都有成绩时结束：答对多者胜，同分用时少者胜，再同按玩家顺序，推送成绩 */
    private void result(Arena a, long uid, List<Integer> answers, List<Integer> times) {
        for (ArenaResult r : a.results) {
            if (r.uid == uid) {
                return;
            }
        }
        ArenaResult r = new ArenaResult();
        r.uid = uid;
        r.rcount = count(a, answers, a.qcount)[1];
        for (int t : times) {
            r.elapsedTime += t;
        }
        a.results.add(r);
        if (a.results.size() < a.players.size()) {
            return;
        }
        ArenaResult best = null;
        for (ArenaPlayer player : a.players) {
            for (ArenaResult x : a.results) {
                if (x.uid == player.uid && (best == null || x.rcount > best.rcount
                        || x.rcount == best.rcount && x.elapsedTime < best.elapsedTime)) {
                    best = x;
                }
            }
        }
        a.winner = best.uid;
        a.status = 3;
        JsonObject data = new JsonObject();
        data.addProperty("arenaId", a.arenaId);
        data.addProperty("winner", a.winner);
        for (ArenaPlayer player : a.players) {
            sendTo(player.uid, 20010, "竞技结束", data);
        }
    }

    /** 竞技详情，practiceId 为 uid 这名玩家的练习（不是玩家时为 0） */
    JsonObject detail(Arena a, long uid) {
        JsonObject o = BackendServer.GSON.toJsonTree(a).getAsJsonObject();
        int i = index(a, uid);
        o.addProperty("practiceId", i < 0 ? 0 : a.practices.get(i));
        return o;
    }

    private static int index(Arena a, long uid) {
        for (int i = 0; i < a.players.size(); i++) {
            if (a.players.get(i).uid == uid) {
                return i;
            }
        }
        return -1;
    }

    /** 该用户进行中、还没有成绩的竞技 */
    private Arena unfinished(long uid) {
        for (Arena a : st.arenas) {
            if (a.status == 2 && index(a, uid) >= 0) {
                boolean done = false;
                for (ArenaResult r : a.results) {
                    done |= r.uid == uid;
                }
                if (!done) {
                    return a;
                }
            }
        }
        return null;
    }

    private Practice practice(long id) {
        for (Practice p : st.practices) {
            if (p.id == id) {
                return p;
            }
        }
        throw new IllegalStateException("no practice " + id);
    }

    private void sendTo(long uid, int code, String message, JsonElement data) {
        for (Conn c : conns) {
            if (c.uid == uid) {
                c.send(code, message, data);
            }
        }
    }

    /** 一个客户端连接；uid 在验证通过后才有 */
    private static class Conn {
        final Socket socket;
        int uid;
        /** 第几次加入匹配：到时配电脑对手时核对仍是同一次 */
        int joins;

        Conn(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(int code, String message, JsonElement data) {
            JsonObject line = new JsonObject();
            line.addProperty("code", code);
            line.addProperty("message", message);
            if (data != null) {
                line.add("data", data);
            }
            try {
                OutputStream out = socket.getOutputStream();
                out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                System.out.println("arena send failed: " + e);
            }
        }
    }
}
