/*
 * A stand-in of the app's backend for tests and runs: its in-memory state for one run.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 后台的全部状态，只存在内存里。reset() 回到起始数据：起始数据是类路径上 backend/*.json 的文件。
 * 新区域的状态照 users 的样子加字段，并在 reset() 里载入。
 */
public class Store {
    /** users.json 的一项；除 password 外与应用的 UserInfoBean 同名 */
    public static class User {
        public int id;
        public String uname;
        public String mobile;
        public String email;
        public String password;
        public String nick;
        public String avatar;
        public int area;
        public String areaName;
    }

    public List<User> users;
    /** 有效的 token → 用户 id */
    public final Map<String, Integer> sessions = new HashMap<>();
    /** 被同一账号的新登录顶掉的 token → 用户 id */
    public final Map<String, Integer> replaced = new HashMap<>();
    /** 手机号 → 最近发出的短信验证码 */
    public final Map<String, String> captchas = new HashMap<>();

    public Store() {
        reset();
    }

    public void reset() {
        users = load("users.json", new TypeToken<List<User>>() {}.getType());
        sessions.clear();
        replaced.clear();
        captchas.clear();
    }

    /** 读取类路径上的 backend/name（UTF-8 的 JSON） */
    public static <T> T load(String name, Type type) {
        try (InputStream in = Store.class.getResourceAsStream("/backend/" + name);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return BackendServer.GSON.fromJson(reader, type);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("cannot read backend/" + name, e);
        }
    }

    public User user(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    /** 按手机号或用户名找用户 */
    public User findAccount(String account) {
        for (User u : users) {
            if (account.equals(u.mobile) || account.equals(u.uname)) {
                return u;
            }
        }
        return null;
    }

    /** 新会话；同一用户此前的 token 作废并记为被顶掉 */
    public String login(User u) {
        sessions.entrySet().removeIf(e -> {
            if (e.getValue() == u.id) {
                replaced.put(e.getKey(), u.id);
                return true;
            }
            return false;
        });
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return token;
    }

    public User userOf(String token) {
        Integer id = token == null ? null : sessions.get(token);
        if (id != null) {
            return user(id);
        }
        if (token != null && replaced.containsKey(token)) {
            throw new BackendServer.ApiError(BackendServer.TOKEN_CONFLICT, "您的账号已在其他设备登录，请重新登录");
        }
        throw new BackendServer.ApiError(BackendServer.SESSION_TIMEOUT, "用户会话过期，请重新登录");
    }
}
