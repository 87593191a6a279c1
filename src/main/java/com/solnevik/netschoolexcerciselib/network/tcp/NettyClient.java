/*
 * Keeps one arena socket per process behind a singleton, on a one-thread Netty event loop that
 * runs I/O, the push handler and delayed reconnects. mChannel holds the latest connection attempt;
 * start(), close() and onLost() read and replace it under the instance lock, so events from a
 * replaced channel are ignored. A failed connect and a later disconnect both lead to onLost, which
 * asks ConnectionKeeper whether to schedule another connect(). Once a channel is active,
 * PushHandler resets the retry count and sends the auth request; each incoming line is parsed for
 * its code and rebroadcast unchanged.
 */
package com.solnevik.netschoolexcerciselib.network.tcp;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnevik.netschoolcommonlib.base.UniApplicationContext;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

/**
 * 竞技场 TCP 客户端：连 SpUtils 里的竞技场地址，请求与推送都是一行一个 JSON（以 "\r\n" 结尾）。
 * 请求 {"type":操作码, ...}：10001 验证身份（带 token，连上即发），10002 加入某模块的匹配（moduleId），
 * 10003 退出匹配或竞技，10004 验证通过后查询未完成的竞技。
 * 推送是信封 {"code":…,"message":…,"data":…}，按 code 转成本应用内的广播 "com.athletic.*"，
 * 整行 JSON 放在 extra "player" 里（见 actionOf）。连接意外断开时按 ConnectionKeeper 隔 RETRY_DELAY 秒重连，
 * 重连不成则发 "com.athletic.error"。
 */
public class NettyClient {
    /**
     * Seconds between a lost connection and the next connect attempt.
     */
    private static final int RETRY_DELAY = 2;
    /**
     * Longest accepted line, 1 MiB. LineBasedFrameDecoder reports a longer line as an exception,
     * which exceptionCaught turns into a close.
     */
    private static final int MAX_LINE = 1024 * 1024;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static NettyClient sInstance;

    /**
     * Shared by every connection attempt; each new Bootstrap reuses this single thread.
     */
    private final EventLoopGroup mGroup = new NioEventLoopGroup(1);
    /**
     * Set as soon as connect() starts, before the connection is established, and reset to null by
     * close().
     */
    private Channel mChannel;

    public static synchronized NettyClient getInstance() {
        if (sInstance == null) {
            sInstance = new NettyClient();
        }
        return sInstance;
    }

    /**
     * 连接并验证身份；正在连接时不重复连，已连上时重新验证（服务端再回一次验证结果）。
     */
    public synchronized void start() {
        // Turns reconnection on first, so a failure of the connect below is retried.
        ConnectionKeeper.keep();
        // Active means already connected, so it only re-authenticates. Open but not active means a
        // connect is in flight, so nothing is done. Null or closed starts a new connection.
        if (mChannel != null && mChannel.isActive()) {
            sendAuth(mChannel);
        } else if (mChannel == null || !mChannel.isOpen()) {
            connect();
        }
    }

    /**
     * 发送请求 {"type":type,"moduleId":moduleId}；未连上时丢弃。
     */
    public synchronized void writeMessage(int type, int moduleId) {
        // For example, a request made during the delay before a reconnect is logged and dropped,
        // not queued.
        if (mChannel == null || !mChannel.isActive()) {
            LogUtils.e("NettyClient", "not connected, drop request " + type);
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("type", type);
        // moduleId is sent with every request type.
        request.addProperty("moduleId", moduleId);
        write(mChannel, request);
    }

    /**
     * 断开且不再重连。
     */
    public synchronized void close() {
        // Cleared before closing, so the channelInactive this close causes finds isKeeping false
        // and does not reconnect.
        ConnectionKeeper.clear();
        if (mChannel != null) {
            mChannel.close();
            // Cleared so that the next start() opens a new connection.
            mChannel = null;
        }
    }

    private void connect() {
        // Each attempt builds a fresh Bootstrap and pipeline on the shared event loop.
        Bootstrap bootstrap = new Bootstrap()
                .group(mGroup)
                .channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Inbound bytes are split at line ends and decoded from UTF-8 before
                        // PushHandler sees them; outbound Strings are encoded as UTF-8.
                        ch.pipeline().addLast(new LineBasedFrameDecoder(MAX_LINE),
                                new StringDecoder(StandardCharsets.UTF_8),
                                new StringEncoder(StandardCharsets.UTF_8),
                                new PushHandler());
                    }
                });
        // Host and port are read from SpUtils on every attempt, so a changed address takes effect
        // on the next reconnect.
        ChannelFuture future = bootstrap.connect(SpUtils.getArenaHost(), SpUtils.getArenaPort());
        // Stored before the connect completes, so the listener and PushHandler can compare their
        // channel against it.
        mChannel = future.channel();
        future.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture f) {
                // Only failures are handled here; a successful connect is picked up by
                // PushHandler.channelActive.
                if (!f.isSuccess()) {
                    LogUtils.e("NettyClient", "connect failed: " + f.cause());
                    onLost(f.channel());
                }
            }
        });
    }

    /**
     * 当前连接断了或没连上：还在保持就稍后重连，重试用完则放弃并通知界面；旧连接和 close() 之后的不理会。
     */
    private synchronized void onLost(final Channel channel) {
        // Ignores a channel that has since been replaced or closed by close(), and any loss after
        // reconnection was turned off.
        if (channel != mChannel || !ConnectionKeeper.isKeeping()) {
            return;
        }
        // Each call uses up one of ConnectionKeeper's attempts.
        if (ConnectionKeeper.retry()) {
            mGroup.schedule(new Runnable() {
                @Override
                public void run() {
                    // Checked again under the lock after the delay, because close() or start() may
                    // have run in between. For example, close() during the 2-second wait sets
                    // mChannel to null, so no connect happens.
                    synchronized (NettyClient.this) {
                        if (channel == mChannel && ConnectionKeeper.isKeeping()) {
                            connect();
                        }
                    }
                }
            }, RETRY_DELAY, TimeUnit.SECONDS);
        } else {
            // Out of retries: reconnection is turned off until the next start(), and the UI is
            // told through an action whose extra is null.
            ConnectionKeeper.clear();
            broadcast("com.athletic.error", null);
        }
    }

    private void sendAuth(Channel channel) {
        JsonObject request = new JsonObject();
        request.addProperty("type", 10001);
        // The token is read from UserInfoUtil at send time, so a reconnect sends the current
        // token.
        request.addProperty("token", UserInfoUtil.token);
        write(channel, request);
    }

    private void write(Channel channel, JsonObject request) {
        // Appends the CRLF that ends each JSON line; StringEncoder then turns the text into UTF-8
        // bytes.
        channel.writeAndFlush(request.toString() + "\r\n");
    }

    /**
     * 推送的 code 对应的广播，不认识的 code 为 null。
     */
    static String actionOf(int code) {
        switch (code) {
            case 20001:
                return "com.athletic.pass";         // 身份验证通过
            case 20002:
                return "com.athletic.not.pass";     // 身份验证未通过
            case 20003:
                return "com.athletic.continue";     // 10004 的回应：有未完成的竞技，data 为竞技详情
            case 20004:
                return "com.athletic.un.exist";     // 10004 的回应：没有未完成的竞技
            case 20005:
                return "com.athletic.join";         // 10002 的回应：已加入匹配
            case 20006:
                return "com.athletic.new";          // 房间里的玩家，data 为玩家列表
            case 20007:
                return "com.athletic.leave";        // 有玩家离开，data 为该玩家
            case 20008:
                return "com.athletic.start";        // 竞技开始，data 为竞技详情
            case 20009:
                return "com.athletic.progress";     // 某玩家的答题进度
            case 20010:
                return "com.athletic.result";       // 竞技已出成绩，data 带 arenaId
            case 20011:
                return "com.athletic.exit";         // 10003 的回应：已退出
            case 20012:
                return "com.athletic.again";        // 10002 的回应：已在匹配或竞技中，不重复加入
            // channelRead0 drops a line whose code maps to null and sends no broadcast.
            default:
                return null;
        }
    }

    private static void broadcast(String action, String json) {
        Context context = UniApplicationContext.getContext();
        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        // The extra is named "player" for every action, though it carries the whole push line.
        intent.putExtra("player", json);
        context.sendBroadcast(intent);
    }

    private class PushHandler extends SimpleChannelInboundHandler<String> {

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            synchronized (NettyClient.this) {
                // A channel that is no longer current, because it was replaced while connecting or
                // close() ran, is closed instead of authenticated. The onLost this triggers
                // ignores it for the same reason.
                if (ctx.channel() != mChannel) {
                    ctx.close();
                    return;
                }
                // keep() also sets the keeping flag, so it is called only when reconnection is
                // already on and never turns it back on.
                if (ConnectionKeeper.isKeeping()) {
                    ConnectionKeeper.keep();    // 连上了，重试次数归零
                }
            }
            // Runs outside the lock; the 10001 request goes out on every fresh connection,
            // reconnects included.
            sendAuth(ctx.channel());
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, String line) {
            String action = null;
            try {
                // A non-JSON line, a non-object, a missing "code" or a non-numeric code each throw
                // a RuntimeException; the line is then logged and dropped.
                action = actionOf(new JsonParser().parse(line).getAsJsonObject().get("code").getAsInt());
            } catch (RuntimeException e) {
                LogUtils.e("NettyClient", "bad push: " + line);
            }
            if (action != null) {
                // The raw line is forwarded unchanged, and receivers parse the data themselves.
                broadcast(action, line);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            // Fires for every channel that closes, current or not; onLost filters out the rest.
            onLost(ctx.channel());
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            LogUtils.e("NettyClient", "connection error: " + cause);
            // The close leads to channelInactive and so to onLost, which reconnects while retries
            // remain.
            ctx.close();
        }
    }
}
