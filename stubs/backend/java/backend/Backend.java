/*
 * A stand-in of the app's backend for tests and runs: the tests' handle on it.
 */
package backend;

import com.solnevik.netschoolcommonlib.utils.SpUtils;

import java.io.IOException;

/**
 * 每个 JVM（Robolectric 沙箱）只起一个服务，端口整个运行不变，因为应用的单例会一直记着地址。
 * 测试在 @Before 里调用 start()：需要时启动服务，并把状态重置为起始数据。
 */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    /** 启动（仅第一次）并重置为起始数据 */
    public static BackendServer start() {
        BackendServer s = server();
        s.reset();
        return s;
    }

    /** 已启动时，等前面发出的请求都处理完、静下来（见 BackendServer.awaitQuiet） */
    public static void awaitQuiet() throws InterruptedException {
        BackendServer s;
        synchronized (Backend.class) {
            s = server;
        }
        if (s != null) {
            s.awaitQuiet(150, 10000);
        }
    }

    /** 正在运行的服务，不重置 */
    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = new BackendServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.start();
        }
        return server;
    }

    /** 让应用连到本服务：把 server().baseUrl() 写进应用设置 SpUtils 的 "base_url"，竞技场地址写进 "arena_host" / "arena_port"。 */
    public static void pointApp() {
        SpUtils.setBaseUrl(server().baseUrl());
        SpUtils.setArenaHost("127.0.0.1");
        SpUtils.setArenaPort(server().arena.port());
    }
}
