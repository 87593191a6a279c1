/*
 * Reads the active network from ConnectivityManager; both checks answer false when there is no
 * service, no active network, or the network is not connected, and isWifi also requires the Wi-Fi
 * type.
 */
package com.solnevik.netschoolcommonlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solnevik.netschoolcommonlib.base.UniApplicationContext;

/**
 * 当前网络状态。
 */
public class NetUtil {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) UniApplicationContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result here means "no network" to both callers.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
