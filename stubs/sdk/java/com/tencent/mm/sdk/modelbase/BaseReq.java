// Stand-in for the old WeChat SDK (not served by Maven Central): a request to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** The command this request is for; its response carries the same type. */
    public abstract int getType();
}
