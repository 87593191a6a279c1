/*
 * A stand-in of the app's backend for tests and runs: the version check (HttpService.checkUpdate,
 * against the newest version in update.json) and the download server of the app's update packages
 * (the update_url the app downloads from, MainTabActivity.updateApp).
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * GET u/v1/users/check：应用发来的版本号（请求头 cv）比 update.json 的最新版本旧时 update 为 true，安装包 full 为
 * 本服务上 app/{file} 的地址；commentStatus 为 1（可以提示去评价），领过好评赠课的用户为 0。
 * GET /app/{文件名}：原样送出 backend/app/ 下的安装包（不套信封）；没有的文件回 404
 */
public class UpdateApi {
    /** update.json：最新版本的版本号、更新级别（2 为强制）、更新说明、backend/app/ 下的安装包 */
    public static class Release {
        public String version;
        public int level;
        public String message;
        public String file;
    }

    private final BackendServer server;

    UpdateApi(BackendServer s) {
        server = s;
        s.route("GET", "/u/v1/users/check", this::check);
        s.http.createContext("/app/", this::download);
    }

    private Object check(BackendServer.Request r) {
        if (r.version == null) {
            throw new BackendServer.ApiError(BackendServer.BAD_PARAM, "缺少版本号");
        }
        Release latest = server.store.release;
        JsonObject version = new JsonObject();
        version.addProperty("latestVersion", latest.version);
        version.addProperty("update", compare(r.version, latest.version) < 0);
        version.addProperty("level", latest.level);
        version.addProperty("message", latest.message);
        version.addProperty("full", server.baseUrl() + "app/" + latest.file);
        JsonObject data = new JsonObject();
        data.add("appVersionBean", version);
        Integer uid = server.store.sessions.get(r.token);
        data.addProperty("commentStatus", uid != null && server.store.commentRewards.contains(uid) ? 0 : 1);
        return data;
    }

    /** 按点分的各段数字比较版本号，如 1.9 < 1.10；缺的段当 0 */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private void download(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/app/".length());
        InputStream in = name.contains("/") ? null : UpdateApi.class.getResourceAsStream("/backend/app/" + name);
        if (in == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        BackendServer.send(ex, "application/vnd.android.package-archive", buf.toByteArray());
    }
}
