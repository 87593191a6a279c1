/*
 * A stand-in of the app's backend for tests and runs: the account endpoints of HttpService.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;

import com.google.gson.JsonObject;

import java.util.Random;

/**
 * 账号：短信验证码、注册与补全信息、密码/验证码登录、重置与修改密码、昵称、退出。
 * 用户数据的形状是应用的 UserInfoBean（SydwUserInfoBean 继承它）。
 */
public class AccountApi {
    static final int WRONG_PASSWORD = 1112101;
    static final int WRONG_CAPTCHA = 1112102;
    static final int MOBILE_TAKEN = 1112103;
    static final int NO_SUCH_ACCOUNT = 1112104;
    /** 应用认得的码：昵称格式错误 */
    static final int BAD_NICK = 1112105;

    private final Store st;
    private final Random random = new Random();

    AccountApi(BackendServer s) {
        st = s.store;
        s.route("GET", "/u/v1/users/captcha/{mobile}", this::sendCaptcha);
        s.route("POST", "/u/v1/users/register", this::register);
        s.route("PUT", "/u/v1/users/complete", this::complete);
        s.route("POST", "/u/v1/users/login", this::login);
        s.route("PUT", "/u/v1/users/resetpwd", this::resetPassword);
        s.route("PUT", "u/v1/users/modifypwd", this::modifyPassword);
        s.route("PUT", "u/v1/users/nick", this::nick);
        s.route("GET", "u/v1/users/logout", this::logout);
    }

    /** 应用读到的用户：UserInfoBean 的字段加上 token，不含密码 */
    static JsonObject bean(Store.User u, String token) {
        JsonObject o = BackendServer.GSON.toJsonTree(u).getAsJsonObject();
        o.remove("password");
        o.addProperty("token", token);
        return o;
    }

    /** 没有短信可发：验证码记在 Store.captchas，并打印出来供运行时查看 */
    private Object sendCaptcha(Request r) {
        String mobile = r.var("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(BackendServer.BAD_PARAM, "手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        st.captchas.put(mobile, code);
        System.out.println("backend: captcha for " + mobile + " is " + code);
        return null;
    }

    /** 验证码只能用一次 */
    private void checkCaptcha(String mobile, String captcha) {
        if (captcha == null || !captcha.equals(st.captchas.get(mobile))) {
            throw new ApiError(WRONG_CAPTCHA, "验证码错误");
        }
        st.captchas.remove(mobile);
    }

    /** 新用户以手机号为用户名和昵称，随即登录；密码和昵称随后由 complete 补上 */
    private Object register(Request r) {
        String mobile = r.need("mobile");
        if (st.findAccount(mobile) != null) {
            throw new ApiError(MOBILE_TAKEN, "该手机号已注册");
        }
        checkCaptcha(mobile, r.param("captcha"));
        Store.User u = new Store.User();
        for (Store.User other : st.users) {
            u.id = Math.max(u.id, other.id + 1);
        }
        u.mobile = u.uname = u.nick = mobile;
        u.email = u.avatar = u.areaName = "";
        st.users.add(u);
        return bean(u, st.login(u));
    }

    private Object complete(Request r) {
        Store.User u = r.user();
        String password = r.need("password");
        u.nick = checkNick(r.need("nick"));
        u.password = password;
        return bean(u, r.token);
    }

    /** 有密码按密码登录，否则按短信验证码登录（快捷登录） */
    private Object login(Request r) {
        Store.User u = st.findAccount(r.need("account"));
        String password = r.param("password");
        if (password != null && !password.isEmpty()) {
            if (u == null || !password.equals(u.password)) {
                throw new ApiError(WRONG_PASSWORD, "账号或密码错误");
            }
        } else if (u == null) {
            throw new ApiError(NO_SUCH_ACCOUNT, "该手机号未注册");
        } else {
            checkCaptcha(u.mobile, r.param("captcha"));
        }
        return bean(u, st.login(u));
    }

    private Object resetPassword(Request r) {
        String mobile = r.need("mobile");
        String password = r.need("password");
        Store.User u = st.findAccount(mobile);
        if (u == null) {
            throw new ApiError(NO_SUCH_ACCOUNT, "该手机号未注册");
        }
        checkCaptcha(mobile, r.param("captcha"));
        u.password = password;
        return null;
    }

    private Object modifyPassword(Request r) {
        Store.User u = r.user();
        String password = r.need("newpwd");
        if (u.password == null || !u.password.equals(r.param("oldpwd"))) {
            throw new ApiError(WRONG_PASSWORD, "原密码错误");
        }
        u.password = password;
        return null;
    }

    private static String checkNick(String nick) {
        if (!nick.matches("\\S{1,16}")) {
            throw new ApiError(BAD_NICK, "昵称格式错误");
        }
        return nick;
    }

    /** X 端按 BaseResponseModel 读且要求 data 非空：回更新后的用户 */
    private Object nick(Request r) {
        Store.User u = r.user();
        u.nick = checkNick(r.need("nickname"));
        return bean(u, r.token);
    }

    private Object logout(Request r) {
        r.user();
        st.sessions.remove(r.token);
        return null;
    }
}
