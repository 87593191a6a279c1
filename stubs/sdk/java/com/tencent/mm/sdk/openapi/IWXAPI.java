// Stand-in for the old WeChat SDK (not served by Maven Central): the app's line to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Registers the app id with WeChat; false for an empty id. */
    boolean registerApp(String appId);

    /** Sends a request to the WeChat app, which answers through the app's wxapi entry activity. */
    boolean sendReq(BaseReq req);

    /** Passes the answer an intent carries to the handler's onResp; an intent without one is ignored. */
    void handleIntent(Intent intent, IWXAPIEventHandler handler);
}
