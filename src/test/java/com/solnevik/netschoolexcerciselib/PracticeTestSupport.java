package com.solnevik.netschoolexcerciselib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import backend.Backend;
import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnevik.netschoolcommonlib.mvpmodel.UserInfoBean;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

/** 做题测试共用：连上后台替身、以 zhangsan（1001）登录并像应用一样存下用户；等主线程收到回应。 */
public final class PracticeTestSupport {
    public static final int UID = 1001;

    private PracticeTestSupport() {
    }

    public static BackendServer login() throws Exception {
        // 如新进程一样从新的 EventBus、LocalBroadcastManager 开始：前面的测试留下的界面收不到本测试的事件、本地广播
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        BackendServer server = Backend.start();
        Backend.pointApp();
        Request request = new Request.Builder()
                .url(server.baseUrl() + "u/v1/users/login?account=13800000001&password=123456")
                .post(RequestBody.create(null, new byte[0])).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        BaseResponseModel<UserInfoBean> r = new Gson().fromJson(body,
                new TypeToken<BaseResponseModel<UserInfoBean>>() {}.getType());
        UserInfoUtil.setUserInfo(r.data);
        return server;
    }

    /** 反复让主线程处理消息（主线程的时钟随之前进，延时的消息也会到），直到 done 成立（最多 10 秒） */
    public static void waitUntil(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }
}
