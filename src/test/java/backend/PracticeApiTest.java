package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** 做题依赖的练习规则：按知识点与试卷出题、保存、交卷判分并更新错题本与记录、模考对比。 */
public class PracticeApiTest {
    private final OkHttpClient client = new OkHttpClient();
    private String base;
    private String token;

    @Before
    public void setUp() throws Exception {
        base = Backend.start().baseUrl();
        token = login("13800000001", "123456");
    }

    private JsonObject call(String method, String path, String token, JsonElement body) throws Exception {
        RequestBody rb = method.equals("GET") ? null
                : RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), body == null ? "" : body.toString());
        Request.Builder b = new Request.Builder().url(base + path).method(method, rb);
        if (token != null) {
            b.header("token", token);
        }
        return new JsonParser().parse(client.newCall(b.build()).execute().body().string()).getAsJsonObject();
    }

    /** 成功时的 data */
    private JsonElement data(String method, String path, JsonElement body) throws Exception {
        JsonObject r = call(method, path, token, body);
        assertEquals(r.toString(), 1000000, r.get("code").getAsInt());
        return r.get("data");
    }

    private String login(String account, String password) throws Exception {
        return call("POST", "u/v1/users/login?account=" + account + "&password=" + password, null, null)
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** 答题卡：依次给出各题的作答（0 未作答），每题用时 10 秒 */
    private static JsonArray card(JsonObject practice, int... answers) {
        JsonArray ids = practice.getAsJsonObject("paper").getAsJsonArray("questions");
        JsonArray card = new JsonArray();
        for (int i = 0; i < answers.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("questionId", ids.get(i).getAsInt());
            item.addProperty("answer", answers[i]);
            item.addProperty("time", 10);
            card.add(item);
        }
        return card;
    }

    @Test
    public void specialTrainingTakesQuestionsOfThePointNotYetDoneFirst() throws Exception {
        // 393 法律常识下有 30001~30005 五道题
        JsonObject first = data("POST", "p/v1/practices/customizes?pointId=393", null).getAsJsonObject();
        assertEquals(2, first.get("type").getAsInt());
        assertEquals("[30001,30002,30003,30004,30005]", first.getAsJsonObject("paper").get("questions").toString());
        JsonObject module = first.getAsJsonObject("paper").getAsJsonArray("modules").get(0).getAsJsonObject();
        assertEquals(393, module.get("category").getAsInt());
        assertEquals(5, module.get("qcount").getAsInt());
        assertEquals("[0,0,0,0,0]", first.get("answers").toString());

        data("PUT", "p/v1/practices/" + first.get("id"), card(first, 1, 3));
        JsonObject second = data("POST", "p/v1/practices/customizes?pointId=393", null).getAsJsonObject();
        assertEquals("[30003,30004,30005,30001,30002]", second.getAsJsonObject("paper").get("questions").toString());

        assertEquals(1120003, call("POST", "p/v1/practices/daytrain?pointId=9999", token, null).get("code").getAsInt());
        assertEquals(1110002, call("POST", "p/v1/practices/daytrain?pointId=393", null, null).get("code").getAsInt());
    }

    @Test
    public void paperPracticeFollowsThePaperModules() throws Exception {
        JsonObject p = data("POST", "p/v1/practices/papers?id=102", null).getAsJsonObject();
        JsonObject paper = p.getAsJsonObject("paper");
        assertEquals(3, p.get("type").getAsInt());
        assertEquals(7, paper.get("qcount").getAsInt());
        assertEquals("[30001,30004,30012,30014,30015,30021,30023]", paper.get("questions").toString());
        assertEquals(3, paper.getAsJsonArray("modules").get(1).getAsJsonObject().get("qcount").getAsInt());
        assertEquals(2400, p.get("remainingTime").getAsInt());
        assertEquals(1120004, call("POST", "p/v1/practices/papers?id=9", token, null).get("code").getAsInt());
    }

    @Test
    public void savingKeepsAnswersAndTimesForContinuing() throws Exception {
        JsonObject p = data("POST", "p/v1/practices/papers?id=102", null).getAsJsonObject();
        String id = p.get("id").getAsString();
        data("PUT", "p/v1/practices/" + id + "/answers", card(p, 1, 2));
        JsonObject again = data("GET", "p/v1/practices/" + id, null).getAsJsonObject();
        assertEquals("[1,2,0,0,0,0,0]", again.get("answers").toString());
        assertEquals("[10,10,0,0,0,0,0]", again.get("times").toString());
        assertEquals(2, again.get("lastIndex").getAsInt());
        assertEquals(2, again.get("status").getAsInt());
        assertEquals(2380, again.get("remainingTime").getAsInt());

        String other = login("13800000002", "654321");
        assertEquals(1120001, call("GET", "p/v1/practices/" + id, other, null).get("code").getAsInt());
        assertEquals(1120001, call("GET", "p/v1/practices/999", token, null).get("code").getAsInt());
    }

    @Test
    public void submitMarksAnswersAndFillsErrorBookAndRecords() throws Exception {
        // 30001 答 1 对，30002 答 1 错（应为 3），30003 多选答 12 错（应为 123），30004 未答，30005 答 123 对
        JsonObject p = data("POST", "p/v1/practices/customizes?pointId=393", null).getAsJsonObject();
        JsonObject r = data("PUT", "p/v1/practices/" + p.get("id"), card(p, 1, 1, 12, 0, 123)).getAsJsonObject();
        assertEquals(2, r.get("rcount").getAsInt());
        assertEquals(40.0, r.get("score").getAsDouble(), 0);
        assertEquals(50, r.get("expendTime").getAsInt());
        JsonObject root = r.getAsJsonArray("points").get(0).getAsJsonObject();
        assertEquals("常识判断", root.get("name").getAsString());
        assertEquals(5, root.get("qnum").getAsInt());
        assertEquals(2, root.get("rnum").getAsInt());
        JsonObject constitution = root.getAsJsonArray("children").get(0).getAsJsonObject()
                .getAsJsonArray("children").get(0).getAsJsonObject();
        assertEquals("宪法", constitution.get("name").getAsString());
        assertEquals(2, constitution.get("level").getAsInt());
        assertEquals(3, constitution.get("qnum").getAsInt());
        assertEquals(1, constitution.get("rnum").getAsInt());

        // 答错的进错题本，未答的不进；错题训练从错题本出题
        assertEquals("{\"resutls\":[30002,30003]}", data("GET", "k/v1/errors/?pointId=392", null).toString());
        JsonObject retrain = data("POST", "p/v1/practices/errors?pointId=394", null).getAsJsonObject();
        assertEquals(6, retrain.get("type").getAsInt());
        assertEquals("[30002,30003]", retrain.getAsJsonObject("paper").get("questions").toString());
        assertEquals(1120005, call("POST", "p/v1/practices/errors?pointId=482", token, null).get("code").getAsInt());

        // 作答记录与所问题目按下标对应
        JsonArray records = data("GET", "q/v1/questions/myrecords?qids=30002,30004", null).getAsJsonArray();
        assertEquals("{\"times\":[10],\"answers\":[1]}", records.get(0).toString());
        assertEquals("{\"times\":[],\"answers\":[]}", records.get(1).toString());

        // 再交一次原样返回，不重复计入
        data("PUT", "p/v1/practices/" + p.get("id"), card(p, 3, 3, 3, 3, 3));
        assertEquals(2, data("GET", "p/v1/practices/" + p.get("id"), null).getAsJsonObject().get("rcount").getAsInt());
        assertEquals(1120006, call("PUT", "p/v1/practices/" + p.get("id") + "/answers", token, card(p, 1)).get("code").getAsInt());
    }

    @Test
    public void mockExamComparesWithOtherSubmissionsOfThePaper() throws Exception {
        String other = login("13800000002", "654321");
        JsonObject theirs = call("POST", "p/v1/practices/papers?id=201", other, null).getAsJsonObject("data");
        call("PUT", "p/v1/practices/estimate/" + theirs.get("id"), other, card(theirs, 123));
        JsonObject mine = data("POST", "p/v1/practices/papers?id=201", null).getAsJsonObject();
        assertEquals(9, mine.get("type").getAsInt());
        JsonObject r = data("PUT", "p/v1/practices/estimate/" + mine.get("id"), card(mine, 123, 123, 1, 2, 1)).getAsJsonObject();
        // 9 道题答对 4 道：44.4 分；对方答对 1 道：11.1 分
        assertEquals(4, r.get("rcount").getAsInt());
        assertEquals(44.4, r.get("score").getAsDouble(), 0);
        JsonObject meta = r.getAsJsonObject("cardUserMeta");
        assertEquals(27.8, meta.get("average").getAsDouble(), 0);
        assertEquals(50, meta.get("beatRate").getAsInt());
    }

    @Test
    public void questionsCollectionsAndSharing() throws Exception {
        JsonArray qs = data("GET", "q/v1/questions/?ids=30017,30001", null).getAsJsonArray();
        assertEquals(30017, qs.get(0).getAsJsonObject().get("id").getAsInt());
        assertTrue(qs.get(0).getAsJsonObject().get("material").getAsString().startsWith("2022年某市"));
        assertEquals("[\"常识判断\",\"法律常识\",\"宪法\"]", qs.get(1).getAsJsonObject().get("pointsName").toString());
        assertEquals(1120002, call("GET", "q/v1/questions/?ids=1", token, null).get("code").getAsInt());

        data("POST", "k/v1/collects/30001", null);
        data("POST", "k/v1/collects/30021", null);
        data("DELETE", "k/v1/collects/30021", null);
        assertEquals("[30001]", data("GET", "k/v1/collects/batch?qids=30017,30001,30021", null).toString());
        JsonObject tree = data("GET", "k/v1/collects/trees", null).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(392, tree.get("id").getAsInt());
        assertEquals(1, tree.get("qnum").getAsInt());

        JsonObject share = data("POST", "pc/share/question/30001", null).getAsJsonObject();
        assertEquals("我国的根本大法是（ ）。", share.get("desc").getAsString());
        assertEquals(base + "share/question/30001", share.get("url").getAsString());

        JsonObject advice = new JsonObject();
        advice.addProperty("content", "选项有误");
        data("POST", "q/v1/questions/30001/advice", advice);
        assertEquals(30001, Backend.server().store.advices.get(0).get("qid").getAsInt());
    }
}
