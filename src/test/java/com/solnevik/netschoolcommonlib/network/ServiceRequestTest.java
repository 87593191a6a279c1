/*
 * Exercises each outcome path of ServiceRequest through the app's real calls on ServiceProvider
 * and ExerciseServiceProvider, sent to the local Backend server. A Recorder passed as the
 * NetResponse captures which callback ran, and await pumps the main looper until one has. A
 * success reaches onSuccess or onListSuccess. A server error code reaches onError and toasts the
 * server message. Session timeout and token conflict reach onError and start
 * BaseFrgContainerActivity hosting the transfer fragment, with no toast. A refused connection
 * reaches onError(-1) with no screen and no toast.
 */
package com.solnevik.netschoolcommonlib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.melnono.zhuantiku.sydw.mvpmodel.account.SydwUserInfoBean;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.solnevik.netschoolcommonlib.mvpmodel.TreeViewBean;
import com.solnevik.netschoolcommonlib.ui.BaseFrgContainerActivity;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.TransferUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import rx.subscriptions.CompositeSubscription;

/**
 * ServiceRequest 的各个分支，经应用真实的接口调用（ServiceProvider / ExerciseServiceProvider）打到后台替身上。
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {

    /** 记下回调；回调在主线程上，由 await 推动主线程的消息队列 */
    static class Recorder extends NetResponse {
        BaseResponseModel model;
        BaseListResponseModel listModel;
        Integer errorCode;
        /**
         * Set by every callback, so await stops at the first response of any kind.
         */
        boolean done;

        @Override
        public void onSuccess(BaseResponseModel model) {
            this.model = model;
            done = true;
        }

        @Override
        public void onListSuccess(BaseListResponseModel model) {
            listModel = model;
            done = true;
        }

        @Override
        public void onError(int code) {
            errorCode = code;
            done = true;
        }
    }

    private final CompositeSubscription cs = new CompositeSubscription();

    @Before
    public void setUp() {
        // Backend.start and pointApp run before any request, and clearUserInfo makes each test
        // begin logged out, so only tests that call login or set a token send one.
        Backend.start();
        Backend.pointApp();
        UserInfoUtil.clearUserInfo();
        TransferUtils.isTransferFragmentShow = false;
    }

    private static void await(Recorder r) throws Exception {
        waitUntil("callback", () -> r.done);
    }

    /** 经应用的登录接口登录，并像应用那样保存用户；返回这次的 token */
    private static String login(String account, String password) {
        // Blocks on the Observable instead of going through NetResponse, so the user is saved
        // before the test's real request is sent; the assertion message carries the server's text
        // when the code is not ERROR_SUCCESS.
        BaseResponseModel<SydwUserInfoBean> r = ServiceProvider.getHttpService().login(account, password, "")
                .toBlocking().single();
        assertEquals(r.message, ApiErrorCode.ERROR_SUCCESS, r.code);
        UserInfoUtil.setUserInfo(r.data);
        return r.data.token;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void successReachesOnSuccessAndOnListSuccess() throws Exception {
        login("13800000001", "123456");

        Recorder collect = new Recorder();
        ExerciseServiceProvider.addFavorPractice(cs, 30001, collect);
        await(collect);
        assertNull(collect.errorCode);
        assertEquals(ApiErrorCode.ERROR_SUCCESS, collect.model.code);

        Recorder tree = new Recorder();
        ExerciseServiceProvider.getCollectionList(cs, tree);
        await(tree);
        // The collection tree has one root whose qnum is 1, after the single question 30001 was
        // collected just before.
        List<?> roots = (List<?>) tree.listModel.data;
        assertEquals(1, roots.size());
        assertEquals(1, ((TreeViewBean) roots.get(0)).qnum);
    }

    @Test
    public void errorCodeReachesOnErrorAndToastsServerMessage() throws Exception {
        login("13800000001", "123456");

        Recorder r = new Recorder();
        ExerciseServiceProvider.addFavorPractice(cs, 999, r);
        await(r);
        // Id 999 makes the server answer with code 1120002, which reaches onError while onSuccess
        // never runs.
        assertEquals(Integer.valueOf(1120002), r.errorCode);
        assertNull(r.model);
        assertEquals("题目不存在: 999", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionTimeoutOpensLogin() throws Exception {
        // A token the backend never issued makes it answer with ERROR_SESSION_TIMEOUT.
        UserInfoUtil.token = "no-such-token";

        Recorder r = new Recorder();
        ExerciseServiceProvider.getCollectionList(cs, r);
        await(r);
        assertEquals(Integer.valueOf(ApiErrorCode.ERROR_SESSION_TIMEOUT), r.errorCode);

        // The login request shows up as a started activity: BaseFrgContainerActivity with the
        // TransferFragment class name and an args bundle whose action asks for login.
        Intent started = nextStarted();
        assertEquals(BaseFrgContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.solnevik.main.ui.business.TransferFragment", started.getStringExtra("fragment_class_name"));
        assertEquals("solnevik.request_login", started.getBundleExtra("fragment_args").getString("action"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void tokenConflictOpensConflictNoticeWithServerMessage() throws Exception {
        // The second login leaves the first token outdated on the backend; putting that token back
        // in UserInfoUtil makes the next request return ERROR_TOKEN_CONFLICT.
        String older = login("13800000002", "654321");
        login("lisi", "654321");
        UserInfoUtil.token = older;

        Recorder r = new Recorder();
        ExerciseServiceProvider.getCollectionList(cs, r);
        await(r);
        assertEquals(Integer.valueOf(ApiErrorCode.ERROR_TOKEN_CONFLICT), r.errorCode);

        Intent started = nextStarted();
        assertEquals("com.solnevik.main.ui.business.TransferFragment", started.getStringExtra("fragment_class_name"));
        Bundle args = started.getBundleExtra("fragment_args");
        assertEquals("solnevik.request_token_conflict", args.getString("action"));
        assertEquals("您的账号已在其他设备登录，请重新登录", args.getString("error_msg"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void transportFailureReachesOnErrorMinusOne() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket right away yields a port that nothing listens on,
        // so the request fails when connecting.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = s.getLocalPort();
        }
        // ServiceProvider 每次按当前设置取服务：改了地址，请求就发往新地址
        SpUtils.setBaseUrl("http://127.0.0.1:" + closedPort + "/");

        Recorder r = new Recorder();
        ServiceProvider.getHomeConfig(cs, r);
        await(r);
        // A transport failure is reported as -1 and, unlike the server-side errors, opens no
        // screen and shows no toast.
        assertEquals(Integer.valueOf(-1), r.errorCode);
        assertNull(nextStarted());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
