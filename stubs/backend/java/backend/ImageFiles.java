/*
 * A stand-in of the app's backend for tests and runs: the images its data names (adverts and activities,
 * served under img/ of the stand-in's address). The real art can't be had: each is a plain PNG of one colour.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

/** 只给数据里有的图片（广告、活动的 image）；其余 404。颜色由文件名定，同名同色。 */
class ImageFiles {
    private final Store st;

    ImageFiles(HttpServer http, Store store) {
        st = store;
        http.createContext("/img/", this::serve);
    }

    private boolean named(String path) {
        for (Store.Ad ad : st.ads) {
            if (path.equals(ad.image)) {
                return true;
            }
        }
        for (Store.Action a : st.actions) {
            if (path.equals(a.image)) {
                return true;
            }
        }
        return false;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if (!named(path)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        BackendServer.send(ex, "image/png", BackendServer.Image.plain(0x404040 | (path.hashCode() & 0xbfbfbf), 64, 36).png);
    }
}
