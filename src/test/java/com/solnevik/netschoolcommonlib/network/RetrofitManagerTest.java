/*
 * Tests RetrofitManager against a one-shot HTTP server on a loopback socket. The second test
 * stores a base URL in SpUtils and a token in UserInfoUtil, builds a Retrofit service, and lets a
 * background thread answer a single request. It then inspects the captured request lines. Finally
 * it checks that getRetrofit returns the same instance until the saved base URL changes.
 */
package com.solnevik.netschoolcommonlib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {

    interface PingService {
        @GET("ping")
        Call<ResponseBody> ping();
    }

    @Test
    public void defaultBaseUrlComesFromResource() {
        assertEquals("https://api.sydw.example/", RetrofitManager.getInstance().getBaseUrl());
    }

    @Test
    public void followsBaseUrlSettingAndSendsToken() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // request; the socket is bound first so its port is known when the URL is built.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            String baseUrl = "http://127.0.0.1:" + server.getLocalPort() + "/";
            SpUtils.setBaseUrl(baseUrl);
            UserInfoUtil.token = "abc123";

            PingService service = RetrofitManager.getInstance().getRetrofit().create(PingService.class);
            assertEquals(baseUrl, RetrofitManager.getInstance().getRetrofit().baseUrl().toString());

            final List<String> requestLines = new ArrayList<>();
            Thread serverThread = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    // Reads the request line and headers up to the blank line that ends them; no
                    // body is read because the GET sends none.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        requestLines.add(line);
                    }
                    OutputStream out = socket.getOutputStream();
                    // Content-Length 2 matches the two-byte body {}, and Connection: close tells
                    // the client not to reuse the socket, so the call can complete.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\n{}"
                            .getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception ignored) {
                }
            });
            serverThread.start();
            assertEquals(200, service.ping().execute().code());
            // Joining the thread, capped at 5 seconds, makes the lines it added visible here
            // before they are asserted.
            serverThread.join(5000);

            assertTrue(requestLines.get(0), requestLines.get(0).startsWith("GET /ping "));
            assertTrue(requestLines.toString(), requestLines.contains("token: abc123"));

            // 设置改了就换新的 Retrofit，没改就继续用同一个
            retrofit2.Retrofit first = RetrofitManager.getInstance().getRetrofit();
            assertSame(first, RetrofitManager.getInstance().getRetrofit());
            // The new URL has no trailing slash; the base URL still reads back ending in / because
            // OkHttp's URL parser turns an empty path into /.
            SpUtils.setBaseUrl("http://127.0.0.1:1");
            retrofit2.Retrofit second = RetrofitManager.getInstance().getRetrofit();
            assertNotSame(first, second);
            assertEquals("http://127.0.0.1:1/", second.baseUrl().toString());
        } finally {
            // The token is static, so it is cleared even when an assertion fails.
            UserInfoUtil.token = null;
        }
    }
}
