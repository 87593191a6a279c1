// Stand-in for the Umeng push SDK (not served by Maven Central): the app's handler of incoming
// messages, registered with PushAgent.setMessageHandler. The base class does nothing with them.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage message) {
    }
}
