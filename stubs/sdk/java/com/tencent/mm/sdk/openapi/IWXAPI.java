// Stand-in for the old WeChat SDK (not served by Maven Central): the app's line to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    /** Passes the answer an intent carries to the handler's onResp; an intent without one is ignored. */
    void handleIntent(Intent intent, IWXAPIEventHandler handler);
}
