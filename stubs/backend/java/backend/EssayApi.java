/*
 * A stand-in of the app's backend for tests and runs: the essay (申论) papers that EssayActivity
 * loads, from essays.json.
 */
package backend;

import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/** 申论试卷：GET p/v1/essays/{id}，data 为该卷的模块 [{materials: [...], questions: [{stem, answer, analysis}]}]；没有这份卷回 NOT_FOUND */
public class EssayApi {
    private final JsonArray papers = Store.load("essays.json", JsonArray.class);

    EssayApi(BackendServer s) {
        s.route("GET", "p/v1/essays/{id}", this::paper);
    }

    private Object paper(Request r) {
        r.user();
        for (JsonElement p : papers) {
            if (p.getAsJsonObject().get("id").getAsString().equals(r.var("id"))) {
                return p.getAsJsonObject().get("modules");
            }
        }
        throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "没有这份申论试卷");
    }
}
