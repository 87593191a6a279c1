/*
 * A stand-in of the app's backend for tests and runs: the images its data names (adverts and activities,
 * served under img/ of the stand-in's address). The real art can't be had: each is a plain PNG of one colour.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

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
        BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x404040 | (path.hashCode() & 0xbfbfbf));
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }
}
