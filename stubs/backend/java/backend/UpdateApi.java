/*
 * A stand-in of the app's backend for tests and runs: the download server of the app's update
 * packages (the update_url the app downloads from, MainTabActivity.updateApp).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** GET /app/{文件名}：原样送出 backend/app/ 下的安装包（不套信封）；没有的文件回 404 */
public class UpdateApi {
    UpdateApi(BackendServer s) {
        s.http.createContext("/app/", this::download);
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
