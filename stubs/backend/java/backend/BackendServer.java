/*
 * A stand-in of the app's backend for tests and runs: serves the app's Retrofit interfaces
 * (HttpService, ExerciseHttpService) over HTTP on 127.0.0.1 from its own in-memory state (Store),
 * which starts from the JSON files under backend/ on the class path.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * 路由：方法 + 路径模式（{id} 为路径变量）→ Handler。Handler 返回的对象成为信封的 data；
 * 抛出 ApiError 得到带错误码的信封。错误也是 HTTP 200，与应用的读法一致。
 * 各业务区域一个类（AccountApi …），在构造函数里登记自己的路由；新区域在本类构造函数里加一行。
 */
public class BackendServer {
    public static final int OK = 1000000;
    public static final int SESSION_TIMEOUT = 1110002;
    public static final int TOKEN_CONFLICT = 1110004;
    public static final int BAD_PARAM = 1000101;
    public static final int NOT_FOUND = 1000103;

    public static final Gson GSON = new Gson();

    public final Store store = new Store();
    /** 竞技场 TCP 服务（与本服务共用 store） */
    public final ArenaServer arena;
    final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    /** 正在处理的请求数、最近一次开始或结束处理的时刻（awaitQuiet 用） */
    private int serving;
    private long lastActive;

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        // 请求仍在服务线程上逐个处理，只是记下处理中的数目和时刻
        http.setExecutor(task -> {
            active(1);
            try {
                task.run();
            } finally {
                active(-1);
            }
        });
        new AccountApi(this);
        new PracticeApi(this);
        new TrainApi(this);
        new PaperApi(this);
        new EssayApi(this);
        new UserApi(this);
        new EstimateApi(this);
        new SearchApi(this);
        new RecordApi(this);
        new HomeApi(this);
        arena = new ArenaServer(this);
        new CourseApi(this);
        new ImageFiles(http, store);
        new UpdateApi(this);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private synchronized void active(int delta) {
        serving += delta;
        lastActive = System.currentTimeMillis();
    }

    /** 没有请求在处理，且 quietMs 毫秒内没有新请求 */
    public synchronized boolean quiet(long quietMs) {
        return serving == 0 && System.currentTimeMillis() - lastActive >= quietMs;
    }

    /** 等到没有请求在处理、且 quietMs 毫秒内没有新请求（最多 timeoutMs 毫秒） */
    public void awaitQuiet(long quietMs, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!quiet(quietMs) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** 回到起始数据；与请求处理互斥。 */
    public synchronized void reset() {
        store.reset();
        arena.reset();
    }

    /** Handler 返回它时，响应就是这张 PNG 图片 */
    public static class Image {
        final byte[] png;

        public Image(byte[] png) {
            this.png = png;
        }

        /** 一张 width×height 的纯色图（真的图片拿不到） */
        static Image plain(int rgb, int width, int height) {
            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new Image(out.toByteArray());
        }
    }

    public interface Handler {
        Object handle(Request r);
    }

    /** 以错误码结束一个请求。 */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** 不套信封、原样送回的网页（应用在 WebView 里打开的页面） */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    /** @param pattern 如 "/u/v1/users/captcha/{mobile}"，写法照搬接口注解（前后斜杠、空格无关紧要） */
    public void route(String method, String pattern, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(normalise(pattern));
        StringBuffer regex = new StringBuffer();
        while (m.find()) {
            names.add(m.group(1));
            m.appendReplacement(regex, "([^/]+)");
        }
        m.appendTail(regex);
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
    }

    /** 前导斜杠、去掉结尾斜杠与空格、合并重复斜杠：Retrofit 发出的各种写法落到同一路径。 */
    static String normalise(String path) {
        String p = ("/" + path.trim()).replaceAll("/+", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        JsonObject envelope = new JsonObject();
        try {
            Request r = new Request(ex, store);
            Object data = dispatch(ex.getRequestMethod(), r);
            if (data instanceof Image) {
                // 图片原样发出，不套信封
                send(ex, "image/png", ((Image) data).png);
                return;
            }
            if (data instanceof Page) {
                send(ex, "text/html; charset=utf-8", ((Page) data).html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            envelope.addProperty("code", OK);
            envelope.addProperty("message", "成功");
            envelope.add("data", GSON.toJsonTree(data));
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.addProperty("code", -1);
            envelope.addProperty("message", "服务器错误: " + e);
        }
        send(ex, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(String method, Request r) {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (route.method.equals(method) && m.matches()) {
                for (int i = 0; i < route.names.size(); i++) {
                    r.vars.put(route.names.get(i), m.group(i + 1));
                }
                return route.handler.handle(r);
            }
        }
        throw new ApiError(NOT_FOUND, "没有这个接口: " + method + " " + r.path);
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    /** 一个请求：路径变量、查询与表单参数（合在 params）、JSON 请求体、token 头。 */
    public static class Request {
        public final String path;
        public final Map<String, String> vars = new HashMap<>();
        public final Map<String, String> params = new HashMap<>();
        /** JSON 请求体；没有时为 null */
        public final JsonElement body;
        public final String token;
        /** 应用的版本号（请求头 cv） */
        public final String version;
        /** 请求体原样的字节（如 multipart 上传） */
        public final byte[] raw;
        private final Store store;

        Request(HttpExchange ex, Store store) throws IOException {
            this.store = store;
            path = normalise(ex.getRequestURI().getPath());
            token = ex.getRequestHeaders().getFirst("token");
            version = ex.getRequestHeaders().getFirst("cv");
            parseForm(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            raw = readAll(ex.getRequestBody());
            String text = new String(raw, StandardCharsets.UTF_8);
            if (type.contains("application/x-www-form-urlencoded")) {
                parseForm(text);
            }
            body = type.contains("json") && !text.trim().isEmpty() ? new JsonParser().parse(text) : null;
        }

        public String var(String name) {
            return vars.get(name);
        }

        /** 参数，缺少时为 null */
        public String param(String name) {
            return params.get(name);
        }

        /** 必填参数，缺少或为空时报 BAD_PARAM */
        public String need(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new ApiError(BAD_PARAM, "缺少参数 " + name);
            }
            return v;
        }

        public int intParam(String name, int defaultValue) {
            String v = params.get(name);
            try {
                return v == null || v.isEmpty() ? defaultValue : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_PARAM, "参数 " + name + " 不是数字");
            }
        }

        /** 已登录的用户；token 未知或缺少 → 1110002，被同一账号的新登录顶掉 → 1110004 */
        public Store.User user() {
            return store.userOf(token);
        }

        private void parseForm(String s) throws UnsupportedEncodingException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** java -cp ... backend.BackendServer [port] */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println(server.baseUrl());
        System.out.println("arena 127.0.0.1:" + server.arena.port());
    }
}
