/*
 * Robolectric tests that walk the login screens end to end against a BackendServer started in
 * setUp. They cover password login, SMS login with its resend countdown, registration through the
 * target-area choice, password reset, an expired or replaced session, logout from the me tab and
 * the rejection of bad input. Each step fills EditTexts and clicks a button. It then takes the
 * next started Intent from the activity's or the application's shadow and builds that screen
 * itself with build, so every screen in a flow is a separate Robolectric activity. Codes are read
 * from server.store.captchas, and login state is checked in SpUtils, UserInfoUtil and the server's
 * sessions map.
 */
package com.melnono.zhuantiku.sydw.business.login;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import backend.Backend;
import backend.BackendServer;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.TokenConflictActivity;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.me.ExamTargetAreaActivity;
import com.melnono.zhuantiku.sydw.business.register.ConfirmCodeForRegisterActivity;
import com.melnono.zhuantiku.sydw.utils.SydwSpUtils;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.ui.BaseFrgContainerActivity;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.TransferUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;
import com.solnevik.netschoolexcerciselib.PracticeTestSupport;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.subscriptions.CompositeSubscription;

/** 登录界面：密码登录、短信登录、注册选地区、找回密码，登录失效或被顶掉回到登录，“我的”页退出。 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * The account of user 1001, whose password is 123456.
     */
    private static final String MOBILE = "13800000001";
    /** 替身发的验证码是 6 位数，5 位的总是错的 */
    private static final String WRONG_CODE = "12345";
    private BackendServer server;
    /**
     * A plain activity that captures intents from the static newIntent helpers and sends
     * broadcasts.
     */
    private Activity caller;

    @Before
    public void setUp() {
        // Each test gets a new server, and the app is pointed at it before any screen is built.
        server = Backend.start();
        Backend.pointApp();
        // Resets the static user info and transfer flag, which would otherwise carry over from an
        // earlier test.
        UserInfoUtil.clearUserInfo();
        TransferUtils.isTransferFragmentShow = false;
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void passwordLoginOpensMain() throws Exception {
        LoginByPasswordActivity login = passwordScreen();
        logIn(login, MOBILE, "123456");
        // Mobile 13800000001 belongs to uid 1001.
        assertLoggedIn(1001);
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsLoginWithTheSentCodeOpensMain() throws Exception {
        LoginByPasswordActivity byPassword = passwordScreen();
        LoginActivity sms = open(byPassword, R.id.tv_quick_login, LoginActivity.class);
        type(sms, R.id.et_mobile, "13800000002");
        click(sms, R.id.tv_nextstep);
        waitSent();
        // 倒计时中回去重输手机号再发：只按新的一次倒计时，满 60 秒才能重发
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Going back returns to mobile entry, and the second send restarts the countdown.
        sms.onBackPressed();
        // Clears the first toast so waitSent waits for the second send.
        ShadowToast.reset();
        click(sms, R.id.tv_nextstep);
        waitSent();
        TextView clock = (TextView) sms.findViewById(R.id.tv_timeclock);
        // 20 s + 41 s is 61 s since the first send but only 41 s since the second, so resend stays
        // disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertFalse(clock.isEnabled());
        // A further 20 s makes 61 s since the second send, and the button offers 重新发送.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("重新发送", clock.getText().toString());
        type(sms, R.id.et_confirmcode, captcha("13800000002"));
        click(sms, R.id.tv_nextstep);
        waitForStart(sms, MainTabActivity.class);
        assertLoggedIn(1002);
        assertTrue(sms.isFinishing());
        assertTrue(byPassword.isFinishing());     // 登录成功，密码登录界面随之关闭
    }

    @Test
    public void registerChoosesTargetAreaThenOpensMain() throws Exception {
        LoginActivity sms = open(passwordScreen(), R.id.tv_quick_login, LoginActivity.class);
        type(sms, R.id.et_mobile, "13900000009");
        click(sms, R.id.tv_nextstep);
        type(sms, R.id.et_confirmcode, captcha("13900000009"));
        server.store.captchas.remove("13900000009");     // 未注册的号不用掉它：等注册页另发的那个
        click(sms, R.id.tv_nextstep);
        ConfirmCodeForRegisterActivity register = build(waitForStart(sms, ConfirmCodeForRegisterActivity.class));
        type(register, R.id.et_confirmcode, captcha("13900000009"));
        click(register, R.id.tv_nextstep);

        ExamTargetAreaActivity area = build(waitForStart(register, ExamTargetAreaActivity.class));
        // Province, then city; picking the city finishes the flow and opens main.
        clickText(area, "江苏省");
        clickText(area, "苏州市");
        waitForStart(area, MainTabActivity.class);
        assertTrue(sms.isFinishing());

        // The server assigns the new user's id, so it is read back from UserInfoUtil.
        int uid = UserInfoUtil.userId;
        // The same area value, 202, must be on the server user and in local preferences.
        assertEquals(202, server.store.user(uid).area);
        assertEquals("13900000009", server.store.user(uid).mobile);
        assertEquals(202, SydwSpUtils.getUserArea());
        assertEquals("苏州市", SydwSpUtils.getUserCity());
        assertLoggedIn(uid);
    }

    @Test
    public void forgotPasswordResetsItAndTheNewOneLogsIn() throws Exception {
        ForgetPasswordActivity forget = open(passwordScreen(), R.id.tv_forgetPassword, ForgetPasswordActivity.class);
        type(forget, R.id.et_mobile, MOBILE);
        ConfirmCodeActivity code = open(forget, R.id.tv_nextstep, ConfirmCodeActivity.class);
        type(code, R.id.et_confirmcode, captcha(MOBILE));
        PasswordResetActivity reset = open(code, R.id.tv_nextstep, PasswordResetActivity.class);
        type(reset, R.id.et_password, "newpass1");
        type(reset, R.id.et_passwordconfirm, "newpass1");
        click(reset, R.id.tv_loginconfirm);

        // Reset hands back to the password screen, which is built from the intent it started.
        LoginByPasswordActivity login = build(waitForStart(reset, LoginByPasswordActivity.class));
        assertEquals("newpass1", server.store.user(1001).password);
        logIn(login, MOBILE, "newpass1");
        assertLoggedIn(1001);
    }

    @Test
    public void timedOutOrReplacedLoginReturnsToLoginCleared() throws Exception {
        // 会话过期：清空的栈上只剩登录界面
        PracticeTestSupport.login();
        server.store.sessions.clear();
        // The first request after the sessions are cleared opens the transfer page. Building it
        // makes it finish and start the login screen, which is built in turn.
        LoginByPasswordActivity login = build(nextStartedAfter(build(requestThroughApp())));
        assertFalse(SpUtils.getLoginState());
        assertEquals("", UserInfoUtil.token);
        // The login screen stays open as the only screen left.
        assertFalse(login.isFinishing());

        // 同一账号在别处登录：先说明，确定后清掉登录回到登录界面
        PracticeTestSupport.login();
        // A second server-side login for user 1001 replaces the app's current session.
        server.store.login(server.store.user(1001));
        TokenConflictActivity conflict = build(nextStartedAfter(build(requestThroughApp())));
        assertEquals("您的账号已在其他设备登录，请重新登录", text(conflict, R.id.tv_content1));
        click(conflict, R.id.tv_ok);
        assertEquals(LoginByPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(SpUtils.getLoginState());
        // userId falls back to -1 once the login is cleared.
        assertEquals(-1, UserInfoUtil.userId);

        // 应用的跳转广播：要求登录开短信登录，顶号开说明
        caller.sendBroadcast(new Intent("solnevik.request_login").setPackage(caller.getPackageName()));
        // The receiver runs on the main looper, so the start is polled from the application
        // shadow.
        waitUntil("broadcast", () -> peek() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        caller.sendBroadcast(new Intent("solnevik.request_token_conflict").setPackage(caller.getPackageName())
                .putExtra("error_msg", "已在别处登录"));
        waitUntil("broadcast", () -> peek() != null);
        Intent notice = nextStarted();
        assertEquals(TokenConflictActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("已在别处登录", notice.getStringExtra("error_msg"));
    }

    @Test
    public void logoutFromMeTabClearsLoginAndShowsLoginScreen() throws Exception {
        PracticeTestSupport.login();
        String token = UserInfoUtil.token;
        // newIntent starts main from caller, and the intent is read back and built.
        MainTabActivity.newIntent(caller);
        MainTabActivity main = build(shadowOf(caller).getNextStartedActivity());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);   // 点底栏“我的”
        waitUntil("me tab", () -> main.findViewById(R.id.text_exit) != null);
        waitUntil("main's requests answered", () -> server.quiet(300));     // 不然退出后才到的请求会是登录失效
        // Drops intents started while main loaded, so the next one read is the logout's.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.text_exit).performClick();
        waitUntil("logout", () -> "账户退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginByPasswordActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The old token is gone from the server's sessions.
        assertFalse(server.store.sessions.containsKey(token));
        assertFalse(SpUtils.getLoginState());
        assertEquals("", SpUtils.getToken());
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusesWrongPasswordBadCodeAndBadInput() throws Exception {
        LoginByPasswordActivity login = passwordScreen();
        type(login, R.id.et_account, MOBILE);
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.tv_loginconfirm);
        waitUntil("wrong password", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ForgetPasswordActivity forget = open(login, R.id.tv_forgetPassword, ForgetPasswordActivity.class);
        type(forget, R.id.et_mobile, MOBILE);
        ConfirmCodeActivity confirm = open(forget, R.id.tv_nextstep, ConfirmCodeActivity.class);
        waitSent();
        type(confirm, R.id.et_confirmcode, WRONG_CODE);
        PasswordResetActivity reset = open(confirm, R.id.tv_nextstep, PasswordResetActivity.class);
        type(reset, R.id.et_password, "abc");
        type(reset, R.id.et_passwordconfirm, "abc");
        click(reset, R.id.tv_loginconfirm);
        // Three characters is below the 6–16 range, so the check fails before any request.
        assertEquals("密码为6-16位", ShadowToast.getTextOfLatestToast());
        // abcdefh and abcdefg differ only in the last letter.
        type(reset, R.id.et_password, "abcdefh");
        type(reset, R.id.et_passwordconfirm, "abcdefg");
        click(reset, R.id.tv_loginconfirm);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_passwordconfirm, "abcdefh");
        click(reset, R.id.tv_loginconfirm);
        // Matching valid passwords reach the server, which rejects the 5-digit code.
        waitUntil("bad code on reset", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        LoginActivity sms = open(login, R.id.tv_quick_login, LoginActivity.class);
        // Seven digits fail the phone-number check locally.
        type(sms, R.id.et_mobile, "1380000");
        click(sms, R.id.tv_nextstep);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.et_mobile, MOBILE);
        ShadowToast.reset();
        click(sms, R.id.tv_nextstep);
        waitSent();
        type(sms, R.id.et_confirmcode, WRONG_CODE);
        click(sms, R.id.tv_nextstep);
        waitUntil("bad code on login", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // No screen was started and the stored password is unchanged.
        assertNull(peek());
        assertFalse(SpUtils.getLoginState());
        assertEquals("123456", server.store.user(1001).password);
    }

    // ---- 共用 ----

    private LoginByPasswordActivity passwordScreen() {
        // newIntent starts the screen from caller; its intent is read back and built.
        LoginByPasswordActivity.newIntent(caller);
        return build(shadowOf(caller).getNextStartedActivity());
    }

    private void logIn(LoginByPasswordActivity login, String account, String password) throws Exception {
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_loginconfirm);
        waitForStart(login, MainTabActivity.class);
    }

    /**
     * Checks local login state and that the server maps the app's token to uid.
     */
    private void assertLoggedIn(int uid) {
        assertTrue(SpUtils.getLoginState());
        assertEquals(uid, UserInfoUtil.userId);
        assertEquals(Integer.valueOf(uid), server.store.sessions.get(UserInfoUtil.token));
    }

    /** 替身不发短信，验证码记在它的 store 里 */
    private String captcha(String mobile) throws Exception {
        waitUntil("captcha", () -> server.store.captchas.containsKey(mobile));
        return server.store.captchas.get(mobile);
    }

    /** 等发验证码的回应先到，免得它的提示盖过后面的 */
    private static void waitSent() throws Exception {
        waitUntil("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T build(Intent intent) {
        assertNotNull(intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** 点一下，立即打开下一屏 */
    private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        // The next screen must start during the click itself. If nothing starts, next is null and
        // the line after throws.
        click(from, id);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return build(next);
    }

    private Intent waitForStart(Activity from, Class<? extends Activity> cls) throws Exception {
        // The array cell keeps the intent the lambda took, because getNextStartedActivity removes
        // it from the queue.
        Intent[] next = new Intent[1];
        waitUntil(cls.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** 经应用的接口发一个请求，等 ServiceRequest 打开中转页 */
    private Intent requestThroughApp() throws Exception {
        // Sends a request through the app's service. When the session is rejected, the app starts
        // BaseFrgContainerActivity.
        ExerciseServiceProvider.getCollectionList(new CompositeSubscription(), new NetResponse());
        waitUntil("transfer", () -> peek() != null);
        Intent transfer = nextStarted();
        assertEquals(BaseFrgContainerActivity.class.getName(), transfer.getComponent().getClassName());
        return transfer;
    }

    private Intent nextStartedAfter(Activity host) {
        // The transfer page must have finished itself while handing over to the next screen.
        assertTrue(host.isFinishing());
        return nextStarted();
    }

    /**
     * The application-level shadow sees starts from any context, broadcast receivers included.
     */
    private static Intent peek() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 等列表里出现该文字，点那一行 */
    private static void clickText(Activity a, String text) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText appends to found, so matches accumulate across polls and the first one
        // is used.
        waitUntil(text, () -> {
            a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View row = found.get(0);
        // Climbs from the text view up to the RecyclerView item so the click reaches the row's
        // listener.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }
}
