// Stand-in for the Umeng push SDK (not served by Maven Central). There is no push service here:
// deliver() hands a message to the registered handler, as the service would when one arrives.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler handler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        // One application a process; a new Application (each test has one) gets a new agent
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.handler = handler;
    }

    /** Passes a custom message to the registered handler; without one the message is dropped. */
    public void deliver(UMessage message) {
        if (handler != null) {
            handler.dealWithCustomMessage(context, message);
        }
    }
}
