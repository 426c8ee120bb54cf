package stubs.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the widget endpoints of the app's backend: prompts (remind messages and the version
 * check), task award claims and activity sign-ups. Claims and sign-ups are kept as sent; a second
 * claim of the same task or sign-up for the same activity by one student is refused.
 */
public class WidgetApi implements StubBackend.Api {
    /** messageId of the prompt that checkVersion answers. */
    public static final String VERSION = "version";

    /** Prompts by messageId, each an UpgradeBean-shaped object. */
    public final Map<String, List<JsonObject>> messages = new ConcurrentHashMap<>();
    /** Query parameters of each accepted award claim and sign-up, in order. */
    public final List<Map<String, String>> awards = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> signUps = Collections.synchronizedList(new ArrayList<>());
    /** Routes the app opens after a claim or a sign-up. */
    public String router = "vkstudy://ironman/jarvisTaskRefresh";
    public String extRouter = "vkstudy://captain/refreshHomeData";
    public List<String> awardRefreshRouters = Collections.singletonList("vkstudy://ironman/refreshStudentInfoData");

    @Override
    public MockResponse answer(RecordedRequest request, String path) {
        Map<String, String> query = query(request.getRequestUrl());
        if (path.endsWith("/api/android/pad/handler/getRemindMessage")) {
            return StubBackend.ok(messages.getOrDefault(query.get("messageId"), new ArrayList<>()));
        }
        if (path.endsWith("/api/android/pad/handler/checkVersion")) {
            return StubBackend.ok(messages.getOrDefault(VERSION, new ArrayList<>()));
        }
        if (path.endsWith("/api/android/pad/homepage/task/award/receive")) {
            if (!record(awards, query, "studentId", "id")) {
                return StubBackend.envelope("500", "奖励已领取", null);
            }
            JsonObject data = routes();
            data.add("awardRefreshRouters", StubBackend.GSON.toJsonTree(awardRefreshRouters));
            return StubBackend.ok(data);
        }
        if (path.endsWith("/api/android/pad/homepage/task/signUp")) {
            return record(signUps, query, "studentId", "id") ? StubBackend.ok(routes())
                    : StubBackend.envelope("500", "已报名", null);
        }
        return null;
    }

    private JsonObject routes() {
        JsonObject data = new JsonObject();
        data.addProperty("router", router);
        data.addProperty("extRouter", extRouter);
        return data;
    }

    /** Keeps the request unless one with the same key parameters is kept already. */
    private static boolean record(List<Map<String, String>> store, Map<String, String> query, String... keys) {
        synchronized (store) {
            for (Map<String, String> kept : store) {
                boolean same = true;
                for (String key : keys) {
                    same &= String.valueOf(kept.get(key)).equals(String.valueOf(query.get(key)));
                }
                if (same) {
                    return false;
                }
            }
            store.add(query);
            return true;
        }
    }

    private static Map<String, String> query(HttpUrl url) {
        Map<String, String> query = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) {
            query.put(name, url.queryParameter(name));
        }
        return query;
    }
}
