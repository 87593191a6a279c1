/*
 * Tests the arena socket client against a plain ServerSocket on loopback. setUp points the
 * client's host and port settings at that socket, sets a token, and registers a receiver that
 * collects the client's pass and start broadcasts. Messages travel both ways as one JSON object
 * per line, and reader() and send() handle that framing on the server side. One test follows
 * authentication, joining and a match push. The other drops the connection to check that the
 * client reconnects, then closes the client to check that reconnecting stops.
 */
package com.solnevik.netschoolexcerciselib.network.tcp;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.utils.ArenaExamDataConverts;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NettyClientTest {
    private ServerSocket server;
    private final List<Intent> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back with getLocalPort; the 10 s
        // accept timeout turns a missing connection into a failure instead of a hang.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        SpUtils.setArenaHost("127.0.0.1");
        SpUtils.setArenaPort(server.getLocalPort());
        UserInfoUtil.token = "tok-1001";
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.athletic.pass");
        filter.addAction("com.athletic.start");
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);
    }

    @After
    public void tearDown() throws Exception {
        // The client is a singleton, so it is closed after every test to keep one test's
        // connection out of the next.
        NettyClient.getInstance().close();
        server.close();
    }

    @Test
    public void authJoinAndPushBecomeLinesAndBroadcasts() throws Exception {
        NettyClient.getInstance().start();
        try (Socket socket = server.accept()) {
            BufferedReader in = reader(socket);
            // On connecting, the client first sends an auth line of type 10001 carrying the token.
            assertEquals("{\"type\":10001,\"token\":\"tok-1001\"}", in.readLine());

            send(socket, "{\"code\":20001,\"message\":\"ok\"}");
            // The 20001 reply becomes the pass broadcast, which is the first intent collected.
            Intent pass = awaitBroadcast(1);
            assertEquals("com.athletic.pass", pass.getAction());

            NettyClient.getInstance().writeMessage(10002, 392);
            // writeMessage turns the type and module id into one JSON line.
            assertEquals("{\"type\":10002,\"moduleId\":392}", in.readLine());

            String push = "{\"code\":20008,\"data\":{\"arenaId\":7,\"status\":2,\"moduleId\":392,\"qcount\":5,"
                    + "\"players\":[{\"uid\":1001,\"nick\":\"zhangsan\"},{\"uid\":1002,\"nick\":\"lisi\"}]}}";
            send(socket, push);
            Intent start = awaitBroadcast(2);
            assertEquals("com.athletic.start", start.getAction());
            // The pushed line is forwarded unchanged as the player extra, and
            // parseArenaDetailFromPush reads the arena from it.
            assertEquals(push, start.getStringExtra("player"));
            ArenaDetailBean arena = ArenaExamDataConverts.parseArenaDetailFromPush(start.getStringExtra("player"));
            assertEquals(7, arena.arenaId);
            assertEquals(2, arena.players.size());
        }
    }

    @Test
    public void reconnectsAfterDropUntilClosed() throws Exception {
        NettyClient.getInstance().start();
        // Closing the first accepted socket makes the server drop the client.
        try (Socket first = server.accept()) {
            assertEquals("{\"type\":10001,\"token\":\"tok-1001\"}", reader(first).readLine());
        }
        // 服务端断开：客户端重连并重新验证身份
        try (Socket second = server.accept()) {
            BufferedReader in = reader(second);
            assertEquals("{\"type\":10001,\"token\":\"tok-1001\"}", in.readLine());

            // 退出登录：断开且不再重连
            ConnectionKeeper.clear();
            NettyClient.getInstance().close();
            // readLine() returns null once the client has closed its end.
            assertNull(in.readLine());
        }
        // If accept times out within this shorter 4 s window, no new connection was made after
        // close().
        server.setSoTimeout(4000);
        try {
            server.accept().close();
            fail("reconnected after close()");
        } catch (SocketTimeoutException expected) {
        }
    }

    private static BufferedReader reader(Socket socket) throws Exception {
        socket.setSoTimeout(10000);
        return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
    }

    private static void send(Socket socket, String line) throws Exception {
        OutputStream out = socket.getOutputStream();
        // Each line is UTF-8 encoded and ends in CRLF.
        out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private Intent awaitBroadcast(int count) throws Exception {
        // Waits until at least count broadcasts have arrived and returns the count-th one, so an
        // earlier intent is not mistaken for the one expected.
        waitUntil("broadcast " + count, () -> received.size() >= count);
        return received.get(count - 1);
    }
}
