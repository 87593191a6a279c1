/*
 * Holds process-wide reconnect state in two static fields, each read and written only under the
 * class lock, and shared with NettyClient. keep() turns reconnection on and resets the count,
 * retry() uses up one attempt, and clear() turns reconnection off.
 */
package com.solnevik.netschoolexcerciselib.network.tcp;

/**
 * 保持竞技场连接：NettyClient.start() 起保持，连接意外断开时重连，连续 MAX_RETRY 次连不上就放弃；
 * 连上一次重试次数归零。clear() 之后（退出登录）不再重连。
 */
public class ConnectionKeeper {
    private static final int MAX_RETRY = 3;
    private static boolean sKeeping;
    private static int sRetries;

    static synchronized void keep() {
        sKeeping = true;
        sRetries = 0;
    }

    static synchronized boolean isKeeping() {
        return sKeeping;
    }

    /**
     * 还能重连时记一次并返回 true。
     */
    static synchronized boolean retry() {
        // After keep(), the first three calls return true (count 1, 2, 3) and the fourth returns
        // false.
        if (!sKeeping || sRetries >= MAX_RETRY) {
            return false;
        }
        sRetries++;
        return true;
    }

    public static synchronized void clear() {
        sKeeping = false;
        sRetries = 0;
    }
}
