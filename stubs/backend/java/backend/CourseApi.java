/*
 * A stand-in of the app's backend for tests and runs: the course shop (HttpService's course calls):
 * course list, my courses, hiding, bundles, searches and their keywords, detail, free orders, sales
 * detail and paid orders, delivery addresses, logistics (list and the tracking page) and course share.
 * Starting data: courses.json, orders.json, addresses.json, hotwords.json; the state of the run is in Store.shop.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 课程：开课时间、上架时间以相对"现在"的天数写在数据里，载入时换成时刻，筛选结果不随日期变化。
 * 订单 paid 为真即已购买（免费课程下单即是）；付费订单要等微信支付的通知，支付替身从不通知，所以一直未支付。
 */
public class CourseApi {
    static final int PAGE_SIZE = 10;
    static final long DAY = 24L * 3600 * 1000;
    /** 应用向微信登记的 appid（替身的微信只认它登记过的 id） */
    static final String APP_ID = "wx_sydw_standin";

    /** courses.json 的一门课；bundle 非空的课在列表里合成一项（同名专题）；suit 为套餐所含课程 */
    public static class Course {
        public int id;
        public String title;
        public String bundle;
        public String teacher;
        public int price;
        public int timeLength;
        public int startInDays;
        public int onSaleDaysAgo;
        public int live;
        public int goods;
        public int limitUserCount;
        public int buyNum;
        public int category;
        public int hits;
        public List<Integer> suit;
        transient long start;
        transient long onSale;
    }

    /** 订单；付费且寄送资料的订单有收货地址，发货后有快递 */
    public static class Order {
        public String orderId;
        public int uid;
        public int courseId;
        public int price;
        public boolean paid;
        public boolean hidden;
        public String consignee, phone, province, city, address;
        public String expressCorp, expressNo;
        public int status;
        /** 快递的各步，先发生的在前 */
        public List<Track> track;
    }

    /** 快递的一步 */
    public static class Track {
        public String time, context;
    }

    /** 收货地址，字段即应用的 SearchAddressBean；defalut 1 为默认，2 为否 */
    public static class Address {
        public long id;
        public long uid;
        public String consignee, phone, province, city, address;
        public int defalut;
        public long createTime;
    }

    /** 一次运行的课程状态 */
    public static class Shop {
        public final List<Course> courses = Store.load("courses.json", new TypeToken<List<Course>>() {}.getType());
        public final List<Order> orders = Store.load("orders.json", new TypeToken<List<Order>>() {}.getType());
        public final List<Address> addresses = Store.load("addresses.json", new TypeToken<List<Address>>() {}.getType());
        public final List<String> hotwords = Store.load("hotwords.json", new TypeToken<List<String>>() {}.getType());
        /** 用户 id → 搜索历史，新的在前 */
        public final Map<Integer, LinkedList<String>> history = new HashMap<>();
        /** 各搜索词被搜的次数（热词排序） */
        public final Map<String, Integer> searched = new HashMap<>();

        Shop() {
            long now = System.currentTimeMillis();
            for (Course c : courses) {
                c.start = now + c.startInDays * DAY;
                c.onSale = now - c.onSaleDaysAgo * DAY;
            }
        }

        public Course course(int id) {
            for (Course c : courses) {
                if (c.id == id) {
                    return c;
                }
            }
            return null;
        }

        public boolean bought(int uid, int courseId) {
            return paidOrder(uid, courseId) != null;
        }

        Order paidOrder(int uid, int courseId) {
            for (Order o : orders) {
                if (o.uid == uid && o.courseId == courseId && o.paid) {
                    return o;
                }
            }
            return null;
        }

        int total(Course c) {
            int n = c.buyNum;
            for (Order o : orders) {
                n += o.courseId == c.id && o.paid ? 1 : 0;
            }
            return n;
        }
    }

    private final BackendServer server;
    private final Store st;

    CourseApi(BackendServer s) {
        server = s;
        st = s.store;
        s.route("GET", "/c/v2/courses/sydw/list", this::list);
        s.route("GET", "/c/v2/courses/sydw/search", this::search);
        s.route("GET", "/c/v2/courses/sydw/myList", r -> mine(r, r.intParam("order", 0), null, false));
        s.route("GET", "/c/v2/courses/sydw/mySearch", r -> mine(r, 0, r.param("keywords"), false));
        s.route("GET", "/c/v1/courses/hideList", r -> mine(r, 0, null, true));
        s.route("POST", "/c/v1/courses/hide", r -> hide(r, true));
        s.route("DELETE", "/c/v1/courses/hide", r -> hide(r, false));
        s.route("GET", "/c/v2/courses/sydw/{courseId}/suit", this::suit);
        s.route("GET", "s/v1/search/course", this::saveKeyword);
        s.route("GET", "s/v1/search/course/keywords", this::keywords);
        s.route("DELETE", "s/v1/search/course/keywords", this::deleteKeyword);
        s.route("DELETE", "/s/v1/search/course/keywords/record", r -> {
            history(r.user().id).clear();
            return null;
        });
        s.route("GET", "/c/v1/courses/{courseId}/detail", this::detail);
        s.route("GET", "/c/v1/courses/{courseId}", this::page);
        s.route("POST", "/c/v1/orders/free", this::freeOrder);
        s.route("GET", "/c/v1/sales/detail", this::salesDetail);
        s.route("POST", "/c/v1/orders", this::order);
        s.route("GET", "/u/v1/users/address", r -> addresses(r.user().id));
        s.route("POST", "/u/v1/users/address", r -> saveAddress(r, false));
        s.route("PUT", "/u/v1/users/address", r -> saveAddress(r, true));
        s.route("DELETE", "/u/v1/users/address", this::deleteAddress);
        s.route("GET", "/u/v1/users/address/default", this::defaultAddress);
        s.route("PUT", "/u/v1/users/address/default", this::setDefault);
        s.route("GET", "/c/v1/logistics", this::logistics);
        s.route("POST", "/pc/share/course", this::share);
        // 物流详情页的网页（应用以 WebView 打开，不带 token）：c/v1/logistics/{单号}?company=快递公司
        s.http.createContext("/c/v1/logistics/", this::track);
        s.route("GET", "/c/v1/courses/{courseId}/live", this::live);
        s.route("GET", "/c/v1/courses/{courseId}/handouts", this::handouts);
        s.route("GET", "/c/v1/courses/{courseId}/handouts/{id}", this::handout);
        s.route("GET", "/c/v1/courses/{courseId}/cover", this::cover);
    }

    private Shop shop() {
        return st.shop;
    }

    private Course course(String id) {
        Course c = null;
        try {
            c = shop().course(Integer.parseInt(id == null ? "" : id.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (c == null) {
            throw new ApiError(BackendServer.NOT_FOUND, "课程不存在");
        }
        return c;
    }

    // ---- 课程列表、搜索 ----

    /** orderid：1 价格升序、2 价格降序、3 上架时间新的在前，其他为综合（热度）；dateid：1 今天、2 一周内、3 一个月内开课；
     *  priceid：1 免费、2 1-100、3 101-500、4 501-1000、5 1000 以上；shortTitle 给出时列该专题的课，否则专题合成一项 */
    private Object list(Request r) {
        int uid = r.user().id;
        String bundle = r.param("shortTitle");
        int category = r.intParam("categoryid", 1000);
        int date = r.intParam("dateid", 1000);
        int price = r.intParam("priceid", 1000);
        List<Course> found = new ArrayList<>();
        Map<String, Course> bundles = new LinkedHashMap<>();
        for (Course c : shop().courses) {
            if ((category != 1000 && category != 0 && c.category != category) || !dateMatches(c, date)
                    || !priceMatches(c.price, price)) {
                continue;
            }
            if (bundle != null && !bundle.isEmpty()) {
                if (bundle.equals(c.bundle)) {
                    found.add(c);
                }
            } else if (c.bundle == null || c.bundle.isEmpty()) {
                found.add(c);
            } else if (!bundles.containsKey(c.bundle)) {
                bundles.put(c.bundle, c);
                found.add(c);
            }
        }
        sort(found, r.intParam("orderid", 1000));
        none(found.isEmpty(), "暂无课程");
        int page = Math.max(1, r.intParam("page", 1));
        List<JsonObject> result = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
            Course c = found.get(i);
            result.add(lesson(c, uid, bundles.get(c.bundle) == c));
        }
        JsonObject data = new JsonObject();
        data.addProperty("next", page * PAGE_SIZE < found.size() ? 1 : 0);
        data.add("result", BackendServer.GSON.toJsonTree(result));
        return data;
    }

    /** 课程列表与搜索什么也没有时，应用等的是 code 0（它据此显示"暂无课程"、"没有找到"） */
    private static void none(boolean empty, String message) {
        if (empty) {
            throw new ApiError(0, message);
        }
    }

    private static boolean dateMatches(Course c, int date) {
        if (date < 1 || date > 3) {
            return true;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long from = today.getTimeInMillis();
        long days = date == 1 ? 1 : date == 2 ? 7 : 30;
        return c.start >= from && c.start < from + days * DAY;
    }

    private static boolean priceMatches(int p, int price) {
        switch (price) {
            case 1: return p == 0;
            case 2: return p >= 1 && p <= 100;
            case 3: return p >= 101 && p <= 500;
            case 4: return p >= 501 && p <= 1000;
            case 5: return p > 1000;
            default: return true;
        }
    }

    private static void sort(List<Course> list, int order) {
        Comparator<Course> by;
        if (order == 1) {
            by = Comparator.comparingInt(c -> c.price);
        } else if (order == 2) {
            by = Comparator.comparingInt((Course c) -> c.price).reversed();
        } else if (order == 3) {
            by = Comparator.comparingLong((Course c) -> c.onSale).reversed();
        } else {
            by = Comparator.comparingInt((Course c) -> c.hits).reversed();
        }
        list.sort(by.thenComparingInt(c -> c.id));
    }

    /** 列表的一项（应用的 Lessons / 搜索结果的 ResultBean）；collect 为专题合成的一项（专题本身不是课：无课程号，不算已购） */
    private JsonObject lesson(Course c, int uid, boolean collect) {
        int total = shop().total(c);
        JsonObject o = new JsonObject();
        o.addProperty("rid", collect ? "" : String.valueOf(c.id));
        o.addProperty("NetClassId", collect ? "" : String.valueOf(c.id));
        o.addProperty("title", collect ? c.bundle : c.title);
        o.addProperty("ShortTitle", collect ? c.bundle : c.title);
        o.addProperty("TeacherDesc", c.teacher);
        o.addProperty("CourseLength", c.timeLength + "课时");
        o.addProperty("ActualPrice", String.valueOf(c.price));
        o.addProperty("scaleimg", "");
        o.addProperty("limitUserCount", c.limitUserCount > 0 ? String.valueOf(c.limitUserCount) : "");
        o.addProperty("buyNum", String.valueOf(total));
        o.addProperty("count", String.valueOf(Math.max(0, c.limitUserCount - total)));   // 限购的剩余名额
        o.addProperty("StartDate", date(c.start));
        o.addProperty("endDate", date(end(c)));
        o.addProperty("saleStart", "0");
        o.addProperty("saleEnd", "0");
        o.addProperty("isCollect", collect ? 1 : 0);
        o.addProperty("iszhibo", c.live);
        o.addProperty("isBuy", !collect && shop().bought(uid, c.id) ? 1 : 0);
        o.addProperty("isSaleOut", c.limitUserCount > 0 && total >= c.limitUserCount ? 1 : 0);
        return o;
    }

    /** 标题或老师含全部关键词（空格分开）的课程，分页 */
    private Object search(Request r) {
        int uid = r.user().id;
        List<Course> found = new ArrayList<>();
        for (Course c : shop().courses) {
            if (matches(c.title + " " + c.teacher, r.param("keywords"))) {
                found.add(c);
            }
        }
        none(found.isEmpty(), "没有找到相关课程");
        int page = Math.max(1, r.intParam("page", 1));
        List<JsonObject> result = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
            result.add(lesson(found.get(i), uid, false));
        }
        JsonObject data = new JsonObject();
        data.addProperty("next", page * PAGE_SIZE < found.size() ? 1 : 0);
        data.add("result", BackendServer.GSON.toJsonTree(result));
        return data;
    }

    private static boolean matches(String text, String keywords) {
        if (keywords == null || keywords.trim().isEmpty()) {
            return false;
        }
        for (String k : keywords.trim().split("\\s+")) {
            if (!text.contains(k)) {
                return false;
            }
        }
        return true;
    }

    // ---- 我的课程 ----

    /** order：0 全部、1 未开始、2 进行中、3 已结束；keywords 给出时只要标题含它们的；hidden 为隐藏列表 */
    private Object mine(Request r, int order, String keywords, boolean hidden) {
        int uid = r.user().id;
        long now = System.currentTimeMillis();
        List<JsonObject> result = new ArrayList<>();
        for (Order o : shop().orders) {
            Course c = shop().course(o.courseId);
            if (o.uid != uid || !o.paid || o.hidden != hidden || c == null
                    || (keywords != null && !matches(c.title, keywords))
                    || (order == 1 && c.start <= now) || (order == 2 && (c.start > now || end(c) <= now))
                    || (order == 3 && end(c) > now)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("NetClassId", String.valueOf(c.id));
            item.addProperty("rid", String.valueOf(c.id));
            item.addProperty("orderId", o.orderId);
            item.addProperty("title", c.title);
            item.addProperty("Status", 1);
            item.addProperty("isStudyExpired", 0);
            item.addProperty("isSuit", c.suit != null && !c.suit.isEmpty() ? 1 : 0);
            item.addProperty("iszhibo", c.live);
            result.add(item);
        }
        none(keywords != null && result.isEmpty(), "没有找到相关课程");
        JsonObject data = new JsonObject();
        data.add("result", BackendServer.GSON.toJsonTree(result));
        return data;
    }

    /** courseIds、orderIds：逗号分开、一一对应 */
    private Object hide(Request r, boolean hide) {
        int uid = r.user().id;
        List<String> courses = Arrays.asList(r.need("courseIds").split(","));
        List<String> orders = Arrays.asList(r.need("orderIds").split(","));
        int changed = 0;
        for (Order o : shop().orders) {
            int i = orders.indexOf(o.orderId);
            if (o.uid == uid && o.paid && i >= 0 && i < courses.size() && courses.get(i).trim().equals(String.valueOf(o.courseId))) {
                o.hidden = hide;
                changed++;
            }
        }
        if (changed == 0) {
            throw new ApiError(BackendServer.NOT_FOUND, "没有这门课程");
        }
        return null;
    }

    private Object suit(Request r) {
        Course c = course(r.var("courseId"));
        if (c.suit == null || c.suit.isEmpty()) {
            throw new ApiError(BackendServer.NOT_FOUND, "不是套餐课程");
        }
        JsonObject father = suitItem(c);
        father.addProperty("TeacherDesc", c.teacher);
        List<JsonObject> child = new ArrayList<>();
        for (int id : c.suit) {
            child.add(suitItem(shop().course(id)));
        }
        JsonObject data = new JsonObject();
        data.add("father", father);
        data.add("child", BackendServer.GSON.toJsonTree(child));
        return data;
    }

    private JsonObject suitItem(Course c) {
        JsonObject o = new JsonObject();
        o.addProperty("rid", String.valueOf(c.id));
        o.addProperty("Title", c.title);
        o.addProperty("StartDate", date(c.start));
        o.addProperty("EndDate", date(end(c)));
        o.addProperty("TimeLength", String.valueOf(c.timeLength));
        return o;
    }

    // ---- 搜索词 ----

    private LinkedList<String> history(int uid) {
        return shop().history.computeIfAbsent(uid, k -> new LinkedList<>());
    }

    /** 记下一次搜索：进用户的历史（新的在前，不重复，最多 10 条）并计入热词 */
    private Object saveKeyword(Request r) {
        String q = r.need("q").trim();
        LinkedList<String> h = history(r.user().id);
        h.remove(q);
        h.addFirst(q);
        while (h.size() > 10) {
            h.removeLast();
        }
        shop().searched.merge(q, 1, Integer::sum);
        return null;
    }

    /** 热词：被搜次数多的在前，其次按热词表的顺序；最多 8 个 */
    private Object keywords(Request r) {
        List<String> hot = new ArrayList<>(shop().hotwords);
        for (String k : shop().searched.keySet()) {
            if (!hot.contains(k)) {
                hot.add(k);
            }
        }
        List<String> seed = shop().hotwords;
        hot.sort(Comparator.comparingInt((String k) -> -shop().searched.getOrDefault(k, 0))
                .thenComparingInt(k -> seed.contains(k) ? seed.indexOf(k) : seed.size()));
        JsonObject data = new JsonObject();
        data.add("hotwords", BackendServer.GSON.toJsonTree(hot.subList(0, Math.min(8, hot.size()))));
        data.add("mywords", BackendServer.GSON.toJsonTree(history(r.user().id)));
        return data;
    }

    private Object deleteKeyword(Request r) {
        if (!history(r.user().id).remove(r.need("q").trim())) {
            throw new ApiError(BackendServer.NOT_FOUND, "没有这条搜索记录");
        }
        return null;
    }

    // ---- 详情、下单 ----

    /** limitStatus：1 普通售卖；限人数的课未满为 7，满了为 4（售罄） */
    private Object detail(Request r) {
        Course c = course(r.var("courseId"));
        int total = shop().total(c);
        JsonObject t = new JsonObject();
        t.addProperty("rid", String.valueOf(c.id));
        t.addProperty("Title", c.title);
        t.addProperty("TeacherName", c.teacher);
        t.addProperty("studyDate", date(c.start));
        t.addProperty("TimeLength", c.timeLength);
        t.addProperty("ActualPrice", c.price);
        t.addProperty("isBuy", shop().bought(r.user().id, c.id) ? 1 : 0);
        t.addProperty("limitStatus", c.limitUserCount <= 0 ? 1 : total >= c.limitUserCount ? 4 : 7);
        t.addProperty("limitTimes", 0);
        t.addProperty("limitUserCount", c.limitUserCount);
        t.addProperty("total", total);
        JsonObject data = new JsonObject();
        data.add("teacher_informatioin", t);
        return data;
    }

    /** 课程详情页 WebView 里的介绍页（不带 token，所以不看用户） */
    private Object page(Request r) {
        Course c = course(r.var("courseId"));
        return new BackendServer.Page("<html><head><meta charset=\"utf-8\"><title>" + c.title + "</title></head><body><h3>"
                + c.title + "</h3><p>主讲：" + c.teacher + "</p><p>开课：" + date(c.start) + "，共 " + c.timeLength
                + " 课时</p><p>" + (c.price == 0 ? "免费" : "￥" + c.price) + (c.goods == 1 ? "，随课寄送资料" : "")
                + "</p></body></html>");
    }

    private Object freeOrder(Request r) {
        int uid = r.user().id;
        Course c = course(r.param("courseId"));
        if (c.price > 0) {
            throw new ApiError(BackendServer.BAD_PARAM, "不是免费课程");
        }
        if (shop().bought(uid, c.id)) {
            throw new ApiError(BackendServer.BAD_PARAM, "已经有这门课程了");
        }
        Order o = newOrder(uid, c);
        o.paid = true;
        return null;
    }

    private Order newOrder(int uid, Course c) {
        Order o = new Order();
        o.orderId = String.valueOf(201801020000L + shop().orders.size() + 1);
        o.uid = uid;
        o.courseId = c.id;
        o.price = c.price;
        shop().orders.add(o);
        return o;
    }

    /** 订单页：课程、价格、有效期，tag 1 为寄送资料（要收货地址），并带上默认地址 */
    private Object salesDetail(Request r) {
        int uid = r.user().id;
        Course c = course(r.param("courseId"));
        if (shop().bought(uid, c.id)) {
            throw new ApiError(BackendServer.BAD_PARAM, "已经购买过这门课程");
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", c.title);
        data.addProperty("payPrice", String.valueOf(c.price));
        data.addProperty("EffectDateDesc", "有效期至" + date(end(c)).substring(0, 10));
        data.addProperty("tag", c.goods);
        Address a = defaultOf(uid);
        if (a != null) {
            data.addProperty("ConSignee", a.consignee);
            data.addProperty("Phone", a.phone);
            data.addProperty("Province", a.province);
            data.addProperty("sheng", a.province);
            data.addProperty("shi", a.city);
            data.addProperty("Address", a.address);
        }
        return data;
    }

    /** 生成待支付的订单和它的微信预支付信息；课程寄送资料时收货地址必填 */
    private Object order(Request r) {
        int uid = r.user().id;
        Course c = course(r.param("courseId"));
        if (c.price <= 0 || shop().bought(uid, c.id)) {
            throw new ApiError(BackendServer.BAD_PARAM, c.price <= 0 ? "免费课程无需支付" : "已经购买过这门课程");
        }
        if (c.limitUserCount > 0 && shop().total(c) >= c.limitUserCount) {
            throw new ApiError(BackendServer.BAD_PARAM, "课程已售罄");
        }
        Order o = newOrder(uid, c);
        if (c.goods == 1) {
            o.consignee = r.need("consignee");
            o.phone = r.need("phone");
            o.province = r.need("province");
            o.city = r.need("city");
            o.address = r.need("address");
        }
        JsonObject p = new JsonObject();
        p.addProperty("appid", APP_ID);
        p.addProperty("partnerid", "1900000109");
        // The prepay_id is built here from the order number, whereas WeChat Pay issues it from its
        // own unified-order call. The partnerid above is one fixed value for every order.
        p.addProperty("prepay_id", "wx" + o.orderId);
        p.addProperty("nonce_str", Long.toHexString(Double.doubleToLongBits(Math.random())));
        p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.addProperty("packageValue", "Sign=WXPay");
        // The sign is the uppercase hex MD5 of this object's JSON text as built so far. WeChat
        // Pay's app signature instead hashes the parameters as key=value pairs, sorted and joined
        // with &, plus the merchant key.
        p.addProperty("sign", md5(p.toString()));
        p.addProperty("OrderNum", o.orderId);
        p.addProperty("title", c.title);
        p.addProperty("description", c.title + "（" + c.teacher + "）");
        p.addProperty("MoneySum", String.valueOf(c.price));
        return p;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- 收货地址 ----

    /** 用户的地址，默认的在前，其余新的在前 */
    private List<Address> addresses(int uid) {
        List<Address> list = new ArrayList<>();
        for (Address a : shop().addresses) {
            if (a.uid == uid) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingInt((Address a) -> a.defalut).thenComparingLong(a -> -a.createTime));
        return list;
    }

    private Address defaultOf(int uid) {
        for (Address a : addresses(uid)) {
            if (a.defalut == 1) {
                return a;
            }
        }
        return null;
    }

    private Address addressOf(int uid, long id) {
        for (Address a : addresses(uid)) {
            if (a.id == id) {
                return a;
            }
        }
        throw new ApiError(BackendServer.NOT_FOUND, "地址不存在");
    }

    /** 新建（第一条成为默认）或修改；各项都必填 */
    private Object saveAddress(Request r, boolean update) {
        int uid = r.user().id;
        JsonObject b = r.body == null ? new JsonObject() : r.body.getAsJsonObject();
        Address a = update ? addressOf(uid, b.has("id") ? b.get("id").getAsLong() : 0) : new Address();
        String[] keys = {"consignee", "phone", "province", "city", "address"};
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            JsonElement e = b.get(keys[i]);
            values[i] = e == null || e.isJsonNull() ? "" : e.getAsString().trim();
            if (values[i].isEmpty()) {
                throw new ApiError(BackendServer.BAD_PARAM, "缺少参数 " + keys[i]);
            }
        }
        a.consignee = values[0];
        a.phone = values[1];
        a.province = values[2];
        a.city = values[3];
        a.address = values[4];
        if (!update) {
            long max = 0;
            for (Address x : shop().addresses) {
                max = Math.max(max, x.id);
            }
            a.id = max + 1;
            a.uid = uid;
            a.createTime = System.currentTimeMillis();
            a.defalut = defaultOf(uid) == null ? 1 : 2;
            shop().addresses.add(a);
        }
        return a;
    }

    /** 删掉默认地址时，最新的一条成为默认 */
    private Object deleteAddress(Request r) {
        int uid = r.user().id;
        Address a = addressOf(uid, Long.parseLong(r.need("id")));
        shop().addresses.remove(a);
        List<Address> rest = addresses(uid);
        if (a.defalut == 1 && !rest.isEmpty()) {
            rest.sort(Comparator.comparingLong(x -> -x.createTime));
            rest.get(0).defalut = 1;
        }
        return null;
    }

    private Object defaultAddress(Request r) {
        Address a = defaultOf(r.user().id);
        if (a == null) {
            throw new ApiError(BackendServer.NOT_FOUND, "资源未发现，未设置默认地址");
        }
        return a;
    }

    private Object setDefault(Request r) {
        int uid = r.user().id;
        Address a = addressOf(uid, Long.parseLong(r.need("id")));
        for (Address x : addresses(uid)) {
            x.defalut = x == a ? 1 : 2;
        }
        return null;
    }

    // ---- 物流、分享 ----

    /** 用户已支付、寄送资料的订单的快递；status 0 未发货、1 已发货（应用的 LogisticsAdapter 只认这两个） */
    private Object logistics(Request r) {
        int uid = r.user().id;
        List<JsonObject> list = new ArrayList<>();
        for (Order o : shop().orders) {
            Course c = shop().course(o.courseId);
            if (o.uid == uid && o.paid && c != null && c.goods == 1) {
                JsonObject l = new JsonObject();
                l.addProperty("OrderNum", o.orderId);
                l.addProperty("Title", c.title);
                l.addProperty("ExpressCorp", o.expressCorp == null ? "" : o.expressCorp);
                l.addProperty("ExpressNo", o.expressNo == null ? "" : o.expressNo);
                l.addProperty("scaleimg", "");
                l.addProperty("status", o.status);
                list.add(l);
            }
        }
        return list;
    }

    /** 一个快递的各步，最新的在前；单号与公司对不上任何订单时写"暂无物流信息" */
    private void track(HttpExchange ex) throws IOException {
        String no = ex.getRequestURI().getPath().substring("/c/v1/logistics/".length());
        String query = ex.getRequestURI().getQuery();
        String company = query != null && query.startsWith("company=") ? query.substring(8) : "";
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        synchronized (server) {
            Order found = null;
            for (Order o : shop().orders) {
                found = no.equals(o.expressNo) && company.equals(o.expressCorp) ? o : found;
            }
            if (found == null || found.track == null || found.track.isEmpty()) {
                html.append("<p>暂无物流信息</p>");
            } else {
                html.append("<h3>").append(company).append(" ").append(no).append("</h3><ul>");
                for (int i = found.track.size() - 1; i >= 0; i--) {
                    Track t = found.track.get(i);
                    html.append("<li>").append(t.time).append(" ").append(t.context).append("</li>");
                }
                html.append("</ul>");
            }
        }
        BackendServer.send(ex, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private Object share(Request r) {
        r.user();
        Course c = course(r.param("courseId"));
        JsonObject o = new JsonObject();
        o.addProperty("title", c.title);
        o.addProperty("desc", c.teacher + " 主讲，" + (c.price == 0 ? "免费" : c.price + "元"));
        o.addProperty("url", server.baseUrl() + "share/course/" + c.id);
        return o;
    }

    private static long end(Course c) {
        return c.start + c.timeLength * DAY;
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(millis);
    }

    // ---- 课表（直播、回放）与讲义 ----

    /** 每门课 timeLength 讲，从开课时刻起每天一讲，一讲 LESSON 毫秒；直播间号（展视互动的 liveId）为课程 id×100+讲次 */
    static final long LESSON = 2 * 3600 * 1000L;
    static final String DOMAIN = "gensee.standin";

    private static long begin(Course c, int n) {
        return c.start + (n - 1) * DAY;
    }

    private static JsonObject room(Course c, int n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id * 100 + n);
        o.addProperty("NetClassId", String.valueOf(c.id * 100 + n));
        o.addProperty("Title", c.title + " 第" + n + "讲");
        o.addProperty("JoinCode", String.valueOf(c.id * 100 + n));
        o.addProperty("domainName", DOMAIN);
        o.addProperty("webUrl", "http://" + DOMAIN + "/training/site/s/" + (c.id * 100 + n));
        return o;
    }

    /** 课表：LiveCourse 只有正在上或下一次的一讲（Status 1 正在直播，0 未开始），RecordCourse 为已结束各讲的回放，新的在前 */
    private Object live(Request r) {
        r.user();
        Course c = course(r.var("courseId"));
        long now = System.currentTimeMillis();
        List<JsonObject> live = new ArrayList<>();
        List<JsonObject> record = new ArrayList<>();
        for (int n = c.timeLength; n >= 1; n--) {
            long b = begin(c, n);
            JsonObject o = room(c, n);
            if (b + LESSON <= now) {
                o.addProperty("joinPassword", "");
                o.addProperty("timeLength", LESSON / 60000 + "分钟");
                record.add(o);
            } else if (n == 1 || begin(c, n - 1) + LESSON <= now) {
                o.addProperty("Status", b <= now ? 1 : 0);
                o.addProperty("BeginTime", new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(b));
                o.addProperty("EndTime", new SimpleDateFormat("HH:mm", Locale.CHINA).format(b + LESSON));
                o.addProperty("JoinPassword", "");
                o.addProperty("roomNo", String.valueOf(c.id * 100 + n));
                live.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("NetClassId", String.valueOf(c.id));
        d.addProperty("rid", String.valueOf(c.id));
        d.addProperty("ClassNo", String.valueOf(c.id));
        d.addProperty("title", c.title);
        d.addProperty("Status", live.size() > 0 && live.get(0).get("Status").getAsInt() == 1 ? 1 : 0);
        d.addProperty("TeacherDesc", c.teacher);
        d.addProperty("SubjectName", c.bundle == null || c.bundle.isEmpty() ? c.title : c.bundle);
        d.addProperty("ActualPrice", String.valueOf(c.price));
        d.addProperty("TimeLength", c.timeLength + "课时");
        d.addProperty("TypeName", c.live == 1 ? "直播课" : "录播课");
        d.addProperty("limitUserCount", String.valueOf(c.limitUserCount));
        d.addProperty("scaleimg", server.baseUrl() + "c/v1/courses/" + c.id + "/cover");
        d.addProperty("startDate", date(c.start));
        d.addProperty("endDate", date(end(c)));
        d.addProperty("descriptions", "");
        d.addProperty("descriptionsType", 0);
        JsonObject data = new JsonObject();
        data.add("LiveCourse", BackendServer.GSON.toJsonTree(live));
        data.add("RecordCourse", BackendServer.GSON.toJsonTree(record));
        data.add("CourseDetail", d);
        return data;
    }

    /** 讲义：每讲一份，开讲前一天发布；已发布的，新的在前 */
    private Object handouts(Request r) {
        r.user();
        Course c = course(r.var("courseId"));
        List<JsonObject> list = new ArrayList<>();
        for (int n = c.timeLength; n >= 1; n--) {
            long pub = begin(c, n) - DAY;
            if (pub <= System.currentTimeMillis()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(c.id * 100 + n));
                o.addProperty("title", c.title + " 第" + n + "讲讲义");
                o.addProperty("downloadurl", server.baseUrl() + "c/v1/courses/" + c.id + "/handouts/" + (c.id * 100 + n));
                o.addProperty("pubDate", date(pub).substring(0, 10));
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("course_jiangyi", BackendServer.GSON.toJsonTree(list));
        return data;
    }

    /** 一份讲义的内容 */
    private Object handout(Request r) {
        Course c = course(r.var("courseId"));
        int n;
        try {
            n = Integer.parseInt(r.var("id")) - c.id * 100;
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n < 1 || n > c.timeLength || begin(c, n) - DAY > System.currentTimeMillis()) {
            throw new ApiError(BackendServer.NOT_FOUND, "讲义不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", c.title + " 第" + n + "讲讲义");
        o.addProperty("content", c.teacher + " 主讲：" + c.title + " 第" + n + "讲");
        return o;
    }

    /** 课程封面：一张纯色的图，颜色由课程 id 定 */
    private Object cover(Request r) {
        Course c = course(r.var("courseId"));
        return BackendServer.Image.plain(0x204080 + (c.id % 16) * 0x0C0800, 64, 40);
    }
}
