/*
 * A stand-in of the app's backend for tests and runs: its in-memory state for one run.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 后台的全部状态，只存在内存里。reset() 回到起始数据：起始数据是类路径上 backend/*.json 的文件。
 * 新区域的状态照 users 的样子加字段，并在 reset() 里载入。
 */
public class Store {
    /** users.json 的一项；除 password 外与应用的 UserInfoBean 同名 */
    public static class User {
        public int id;
        public String uname;
        public String mobile;
        public String email;
        public String password;
        public String nick;
        public String avatar;
        public int area;
        public String areaName;
    }

    public List<User> users;
    /** 有效的 token → 用户 id */
    public final Map<String, Integer> sessions = new HashMap<>();
    /** 被同一账号的新登录顶掉的 token → 用户 id */
    public final Map<String, Integer> replaced = new HashMap<>();
    /** 手机号 → 最近发出的短信验证码 */
    public final Map<String, String> captchas = new HashMap<>();

    /** points.json 的一个节点：三级知识点树（0 级的 id 即竞技等处的模块 id） */
    public static class Point {
        public int id;
        public String name;
        public List<Point> children;
        /** 0 级节点所属科目：2 公共基础、3 行政能力 */
        public int subject;
    }

    /** questions.json 的一道题：应用的 ExerciseBean 的字段；point 为所属末级知识点，pointsName 载入时由树算出 */
    public static class Question {
        public int id;
        public int type;
        public String stem;
        public List<String> choices;
        public int answer;
        public String analysis;
        public String from;
        public String material;
        public int point;
        public List<String> pointsName;
    }

    /** papers.json 的一套试卷：type 3 真题、9 模考；time 为限时（秒），score 为满分；subject、year、area（地区 id）供试卷列表筛选 */
    public static class Paper {
        public int id;
        public String name;
        public int type;
        public int time;
        public double score;
        public List<PaperModule> modules;
        public int subject;
        public int year;
        public int area;
    }

    public static class PaperModule {
        public String name;
        public int category;
        public List<Integer> questions;
    }

    /**
     * 用户的一次练习，字段即应用读的 RealExamBean；status 1 新建、2 已保存未交卷、3 已交卷；
     * paperId 为所出自的试卷（非试卷练习为 0）。
     */
    public static class Practice {
        public long id;
        public int uid;
        public int paperId;
        public String name;
        public int type;
        public int status;
        public long createTime;
        public int lastIndex;
        public int remainingTime;
        public int expendTime;
        public int rcount;
        public double score;
        public List<Integer> times;
        public List<Integer> answers;
        /** 答题报告的知识点树（应用的 PointBean：name、level、qnum、rnum、children） */
        public JsonArray points;
        public CardUserMeta cardUserMeta;
        public PracticePaper paper;
    }

    /** 练习的试卷：题目 id 依次分属各模块 */
    public static class PracticePaper {
        public int qcount;
        public int time;
        public List<Integer> questions = new ArrayList<>();
        public List<Module> modules = new ArrayList<>();
    }

    public static class Module {
        public String name;
        public int qcount;
        public int category;

        public Module(String name, int qcount, int category) {
            this.name = name;
            this.qcount = qcount;
            this.category = category;
        }
    }

    /** 试卷练习与同卷他人成绩的对比 */
    public static class CardUserMeta {
        public double average;
        public int beatRate;
    }

    /** 用户对一道题的历次作答，最近一次在前（应用的 TimeBean.Data） */
    public static class Record {
        public List<Integer> times = new ArrayList<>();
        public List<Integer> answers = new ArrayList<>();
    }

    public List<Point> points;
    public List<Question> questions;
    public List<Paper> papers;
    public final List<Practice> practices = new ArrayList<>();
    /** 用户 id → 收藏的题目 id（按收藏先后） */
    public final Map<Integer, Set<Integer>> collects = new HashMap<>();
    /** 用户 id → 错题本的题目 id（按加入先后） */
    public final Map<Integer, Set<Integer>> errors = new HashMap<>();
    /** 用户 id → 题目 id → 作答记录 */
    public final Map<Integer, Map<Integer, Record>> records = new HashMap<>();
    /** 纠错反馈：应用提交的 JSON 加上 uid、qid */
    public final List<JsonObject> advices = new ArrayList<>();
    /** 用户 id → 每日特训选的模块 id（知识点树 0 级，按树的顺序）；没有设置过的用户不在其中 */
    public final Map<Integer, List<Integer>> trainSettings = new HashMap<>();

    public Store() {
        reset();
    }

    public void reset() {
        users = load("users.json", new TypeToken<List<User>>() {}.getType());
        sessions.clear();
        replaced.clear();
        captchas.clear();
        points = load("points.json", new TypeToken<List<Point>>() {}.getType());
        questions = load("questions.json", new TypeToken<List<Question>>() {}.getType());
        papers = load("papers.json", new TypeToken<List<Paper>>() {}.getType());
        for (Question q : questions) {
            q.pointsName = new ArrayList<>();
            for (Point p : pointPath(q.point)) {
                q.pointsName.add(p.name);
            }
        }
        practices.clear();
        collects.clear();
        errors.clear();
        records.clear();
        advices.clear();
        trainSettings.clear();
        areas = load("areas.json", new TypeToken<List<Area>>() {}.getType());
        configs.clear();
        resetHome();
        arenaConfig = load("arena.json", ArenaConfig.class);
        arenas.clear();
        shop = new CourseApi.Shop();
        release = load("update.json", UpdateApi.Release.class);
    }

    /** 从根到该知识点的路径；找不到时为空 */
    public List<Point> pointPath(int id) {
        List<Point> path = new ArrayList<>();
        findPath(points, id, path);
        return path;
    }

    private static boolean findPath(List<Point> level, int id, List<Point> path) {
        for (Point p : level == null ? new ArrayList<Point>() : level) {
            path.add(p);
            if (p.id == id || findPath(p.children, id, path)) {
                return true;
            }
            path.remove(path.size() - 1);
        }
        return false;
    }

    public Question question(int id) {
        for (Question q : questions) {
            if (q.id == id) {
                return q;
            }
        }
        return null;
    }

    /** 收藏、错题本等按用户分的题目集合 */
    public static Set<Integer> of(Map<Integer, Set<Integer>> byUser, int uid) {
        return byUser.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** 读取类路径上的 backend/name（UTF-8 的 JSON） */
    public static <T> T load(String name, Type type) {
        try (InputStream in = Store.class.getResourceAsStream("/backend/" + name);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return BackendServer.GSON.fromJson(reader, type);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("cannot read backend/" + name, e);
        }
    }

    public User user(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    /** 按手机号或用户名找用户 */
    public User findAccount(String account) {
        for (User u : users) {
            if (account.equals(u.mobile) || account.equals(u.uname)) {
                return u;
            }
        }
        return null;
    }

    /** 新会话；同一用户此前的 token 作废并记为被顶掉 */
    public String login(User u) {
        sessions.entrySet().removeIf(e -> {
            if (e.getValue() == u.id) {
                replaced.put(e.getKey(), u.id);
                return true;
            }
            return false;
        });
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return token;
    }

    public User userOf(String token) {
        Integer id = token == null ? null : sessions.get(token);
        if (id != null) {
            return user(id);
        }
        if (token != null && replaced.containsKey(token)) {
            throw new BackendServer.ApiError(BackendServer.TOKEN_CONFLICT, "您的账号已在其他设备登录，请重新登录");
        }
        throw new BackendServer.ApiError(BackendServer.SESSION_TIMEOUT, "用户会话过期，请重新登录");
    }

    /** areas.json 的一个地区：省，children 为其下的市（应用的 AreaBean.AreaModel） */
    public static class Area {
        public int id;
        public String name;
        public int parentId;
        public List<Area> children;
    }

    public List<Area> areas;
    /** 用户 id → {题量, 科目}（UserApi） */
    public final Map<Integer, int[]> configs = new HashMap<>();

    /** advertisements.json 的一项：place 为 banner（首页轮播）、popup（公告弹窗）、splash（启动页，catgory 为适用的客户端）；begin/end 为投放日期 */
    public static class Ad {
        public int id;
        public String place;
        public List<Integer> catgory;
        public String target;
        public String title;
        public String image;
        public String url;
        public long rid;
        public String begin;
        public String end;
    }

    /** messages.json 的一条消息：uid 0 发给所有用户 */
    public static class Message {
        public long id;
        public long uid;
        public int type;
        public String title;
        public String content;
        public String createTime;
    }

    /** activities.json 的一项活动：pv 为浏览数 */
    public static class Action {
        public long id;
        public String title;
        public String image;
        public String url;
        public String beginTime;
        public String endTime;
        public int pv;
    }

    /** 首页、消息、活动、反馈、头像（HomeApi） */
    public List<Ad> ads;
    public List<Message> messages;
    public List<Action> actions;
    /** 用户 id → 读过的消息 id */
    public final Map<Integer, Set<Long>> readMessages = new HashMap<>();
    /** 用户 id → 在活动中心看到过的活动 id */
    public final Map<Integer, Set<Long>> seenActions = new HashMap<>();
    /** 意见反馈：应用提交的 JSON 加上 uid */
    public final List<JsonObject> feedbacks = new ArrayList<>();
    /** 用户 id → 最近上传的头像 {name, size, url} */
    public final Map<Integer, JsonObject> avatars = new HashMap<>();
    /** 领过好评赠课的用户 id */
    public final Set<Integer> commentRewards = new LinkedHashSet<>();

    private void resetHome() {
        ads = load("advertisements.json", new TypeToken<List<Ad>>() {}.getType());
        messages = load("messages.json", new TypeToken<List<Message>>() {}.getType());
        actions = load("activities.json", new TypeToken<List<Action>>() {}.getType());
        readMessages.clear();
        seenActions.clear();
        feedbacks.clear();
        avatars.clear();
        commentRewards.clear();
    }

    /** 按用户分的消息、活动 id 集合 */
    public static Set<Long> ofLong(Map<Integer, Set<Long>> byUser, int uid) {
        return byUser.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }
    /** arena.json：竞技场配置，即应用的 AthleticModule（waitTime、gameLimitTime 为秒） */
    public static class ArenaConfig {
        public int waitTime;
        public int roomCapacity;
        public int gameLimitTime;
        public int questionCount;
        public List<JsonObject> modules;
    }

    /** 竞技的玩家（应用的 ArenaDetailBean.Player / AthleticPlayer） */
    public static class ArenaPlayer {
        public long uid;
        public String nick;
        public String avatar;

        public ArenaPlayer(long uid, String nick, String avatar) {
            this.uid = uid;
            this.nick = nick;
            this.avatar = avatar;
        }
    }

    /** 一人的成绩：答对 rcount 道，用时 elapsedTime 秒 */
    public static class ArenaResult {
        public long uid;
        public int rcount;
        public int elapsedTime;
    }

    /**
     * 一场竞技，字段即应用读的 ArenaDetailBean：status 2 进行中、3 已结束；practices 与 players 按下标对应
     * （电脑对手为 0）；results 为已交卷者的成绩，winner 为胜者 uid。questions 为题目，computedAnswers 为电脑对手的
     * 作答（这两项不发给应用）。
     */
    public static class Arena {
        public long arenaId;
        public int status;
        public int type;
        public int moduleId;
        public String module;
        public int qcount;
        public long winner;
        public long createTime;
        public List<ArenaPlayer> players = new ArrayList<>();
        public List<Long> practices = new ArrayList<>();
        public List<ArenaResult> results = new ArrayList<>();
        public transient List<Integer> questions = new ArrayList<>();
        public transient List<Integer> computedAnswers;
    }

    public ArenaConfig arenaConfig;
    public final List<Arena> arenas = new ArrayList<>();
    /** 课程、订单、收货地址、搜索词（CourseApi） */
    public CourseApi.Shop shop;
    /** 最新版本（update.json，UpdateApi） */
    public UpdateApi.Release release;
}
