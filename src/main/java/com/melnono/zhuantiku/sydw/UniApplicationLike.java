/*
 * Runs the app's process-start setup from Tinker's application delegate. onCreate sets the global
 * context first, then loads login info, starts tracking activities and installs the push message
 * handler.
 */
package com.melnono.zhuantiku.sydw;

import android.app.Application;
import android.content.Intent;

import com.solnevik.netschoolcommonlib.base.ActivityStack;
import com.solnevik.netschoolcommonlib.base.UniApplicationContext;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.umeng.message.PushAgent;

/**
 * UniApplication（TinkerApplication）按类名委托的应用入口：进程启动时在这里把应用准备好。
 */
public class UniApplicationLike extends DefaultApplicationLike {

    public UniApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                              long applicationStartElapsedTime, long applicationStartMillisTime,
                              Intent tinkerResultIntent) {
        // Passes every Tinker launch parameter unchanged to DefaultApplicationLike.
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplication returns the host Application this delegate belongs to, and each setup
        // call below uses it.
        Application application = getApplication();
        // 全局 Context：设置（SpUtils）、网络、提示等都从这里取
        UniApplicationContext.setContext(application);
        // 从设置里读出登录信息（token 随每个请求发出）
        UserInfoUtil.init();
        // 记录所有打开的界面，退出登录/登录失效时一起关闭
        application.registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        // 推送的自定义消息交给 UmengMessageHandlerImpl：通知栏提示，点开进入消息指向的界面
        PushAgent.getInstance(application).setMessageHandler(new UmengMessageHandlerImpl());
    }
}
