package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** 应用依赖的账号规则：登录成败、再次登录顶掉旧 token、未知 token 过期。 */
public class AccountApiTest {
    private final OkHttpClient client = new OkHttpClient();
    private String base;

    @Before
    public void setUp() {
        base = Backend.start().baseUrl();
    }

    private JsonObject call(String method, String path, String token) throws Exception {
        Request.Builder b = new Request.Builder().url(base + path)
                .method(method, method.equals("GET") ? null : RequestBody.create(null, new byte[0]));
        if (token != null) {
            b.header("token", token);
        }
        return new JsonParser().parse(client.newCall(b.build()).execute().body().string()).getAsJsonObject();
    }

    private JsonObject login(String account, String password) throws Exception {
        return call("POST", "u/v1/users/login?catgory=3&account=" + account + "&password=" + password, null);
    }

    @Test
    public void loginReturnsTheUserWithAToken() throws Exception {
        JsonObject r = login("13800000001", "123456");
        assertEquals(1000000, r.get("code").getAsInt());
        JsonObject user = r.getAsJsonObject("data");
        assertEquals(1001, user.get("id").getAsInt());
        assertEquals("张三", user.get("nick").getAsString());
        assertEquals(32, user.get("token").getAsString().length());
        assertEquals(null, user.get("password"));
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        JsonObject r = login("13800000001", "000000");
        assertNotEquals(1000000, r.get("code").getAsInt());
        assertEquals("账号或密码错误", r.get("message").getAsString());
    }

    @Test
    public void secondLoginReplacesTheFirstToken() throws Exception {
        String first = login("lisi", "654321").getAsJsonObject("data").get("token").getAsString();
        String second = login("13800000002", "654321").getAsJsonObject("data").get("token").getAsString();
        JsonObject old = call("PUT", "u/v1/users/nick?nickname=abc", first);
        assertEquals(1110004, old.get("code").getAsInt());
        assertEquals(1000000, call("PUT", "u/v1/users/nick?nickname=abc", second).get("code").getAsInt());
        assertEquals("abc", Backend.server().store.user(1002).nick);
    }

    @Test
    public void unknownOrMissingTokenTimesOut() throws Exception {
        assertEquals(1110002, call("GET", "u/v1/users/logout", "nosuchtoken").get("code").getAsInt());
        assertEquals(1110002, call("GET", "u/v1/users/logout", null).get("code").getAsInt());
    }

    @Test
    public void registerWithCaptchaThenComplete() throws Exception {
        assertEquals(1000000, call("GET", "u/v1/users/captcha/13900000009", null).get("code").getAsInt());
        String code = Backend.server().store.captchas.get("13900000009");
        JsonObject reg = call("POST", "u/v1/users/register?mobile=13900000009&captcha=" + code, null);
        String token = reg.getAsJsonObject("data").get("token").getAsString();
        assertEquals(1000000, call("PUT", "u/v1/users/complete?password=secret1&nick=new", token).get("code").getAsInt());
        assertEquals(1000000, login("13900000009", "secret1").get("code").getAsInt());
    }
}
