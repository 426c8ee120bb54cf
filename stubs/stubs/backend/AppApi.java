package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the picture-book app's own backend (api/picturebook/...): the page config, accounts
 * with their tokens and kids, Huawei openId bindings, pre-pay orders and the upgrade message. It
 * keeps what it is sent and answers from it; the page URLs point at pages of the app's own domain.
 */
public class AppApi implements StubBackend.Api {

    static final String PREFIX = "/api/picturebook/";
    /** Where the app's pages live (the web container accepts this domain). */
    public static final String PAGES = "https://picturebook.cyvonex.com.cn/";

    /** Accounts by name, each {parentId, studentId, token, createTime}. */
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** Account name by token. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Account name by bound Huawei openId. */
    private final Map<String, String> bindings = new HashMap<>();
    /** Pre-pay orders by request id. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** Products on sale by id: {name, desc, amount}. */
    public final Map<String, JsonObject> products = new LinkedHashMap<>();
    /** The newest upgrade message (fields of the app's DLUpgradeBean), or null. */
    private JsonObject upgrade;
    private long nextId = 1001;

    public AppApi() {
        product("picture_book_vip", "绘本会员", "一年畅读全部绘本", "98.00");
    }

    public synchronized void product(String id, String name, String desc, String amount) {
        JsonObject product = new JsonObject();
        product.addProperty("name", name);
        product.addProperty("desc", desc);
        product.addProperty("amount", amount);
        products.put(id, product);
    }

    /** Publishes an upgrade message; apps with a lower version code get it. */
    public synchronized void publishUpgrade(JsonObject message) {
        upgrade = message;
    }

    /** The account name an openId is bound to, or null. */
    public synchronized String boundAccount(String openId) {
        return bindings.get(openId);
    }

    /** Signs an account in (creating it on first use): {name, parentId, studentId, token, ...}. */
    public synchronized JsonObject login(String name) {
        JsonObject account = accounts.get(name);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("name", name);
            account.addProperty("parentId", nextId++);
            account.addProperty("studentId", nextId++);
            account.addProperty("createTime", System.currentTimeMillis());
            accounts.put(name, account);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, name);
        account.addProperty("token", token);
        return account.deepCopy();
    }

    private JsonObject accountOf(RecordedRequest request) {
        String name = tokens.get(request.getHeader("Authorization"));
        return name == null ? null : accounts.get(name);
    }

    private static JsonObject body(RecordedRequest request) {
        String text = request.getBody().readUtf8();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    @Override
    public synchronized MockResponse answer(RecordedRequest request, String path) {
        if (!path.startsWith(PREFIX)) {
            return null;
        }
        HttpUrl url = request.getRequestUrl();
        switch (path.substring(PREFIX.length())) {
            case "config": {
                JsonObject config = new JsonObject();
                config.addProperty("dlHome", PAGES + "home.html");
                config.addProperty("accountLogin", PAGES + "login.html");
                config.addProperty("accountBind", PAGES + "bind.html");
                return StubBackend.ok(config);
            }
            case "user/login": {
                String name = text(body(request), "account");
                if (name == null || name.isEmpty()) {
                    return StubBackend.envelope("400", "account is required", null);
                }
                JsonObject account = login(name);
                JsonObject data = new JsonObject();
                data.add("token", account.get("token"));
                data.add("studentId", account.get("studentId"));
                return StubBackend.ok(data);
            }
            case "user/mine": {
                JsonObject account = accountOf(request);
                if (account == null) {
                    return new MockResponse().setResponseCode(401);
                }
                return StubBackend.ok(mine(account));
            }
            case "account/byOpenId": {
                String name = bindings.get(url.queryParameter("openId"));
                JsonObject status = new JsonObject();
                status.addProperty("isBinding", name != null);
                if (name != null) {
                    JsonObject account = accounts.get(name);
                    JsonObject info = new JsonObject();
                    info.add("id", account.get("parentId"));
                    info.add("parentId", account.get("parentId"));
                    info.add("studentId", account.get("studentId"));
                    info.add("createTime", account.get("createTime"));
                    info.add("token", account.get("token"));
                    status.add("accountInfo", info);
                }
                return StubBackend.ok(status);
            }
            case "account/notifyBind": {
                JsonObject param = body(request);
                String openId = text(param, "openId");
                String name = tokens.get(text(param, "token"));
                if (openId == null || openId.isEmpty() || name == null) {
                    return StubBackend.envelope("400", "openId and a valid token are required", false);
                }
                bindings.put(openId, name);
                return StubBackend.ok(true);
            }
            case "pay/prePay": {
                JsonObject param = body(request);
                JsonObject product = products.get(text(param, "productId"));
                if (product == null) {
                    return StubBackend.envelope("404", "no such product", null);
                }
                JsonObject order = new JsonObject();
                order.addProperty("requestId", "DL" + System.currentTimeMillis() + (nextId++));
                order.add("amount", product.get("amount"));
                order.addProperty("country", "CN");
                order.addProperty("currency", "CNY");
                order.addProperty("applicationID", text(param, "appType"));
                order.addProperty("merchantName", "绘本");
                order.add("productName", product.get("name"));
                order.add("productDesc", product.get("desc"));
                order.addProperty("urlVer", "2");
                order.addProperty("sdkChannel", 1);
                JsonObject kept = order.deepCopy();
                kept.add("params", param);
                kept.addProperty("status", "unpaid");
                orders.put(text(order, "requestId"), kept);
                return StubBackend.ok(order);
            }
            case "upgrade": {
                String vc = url.queryParameter("vc");
                boolean newer = upgrade != null && vc != null
                        && upgrade.get("version").getAsLong() > Long.parseLong(vc);
                return StubBackend.ok(newer ? upgrade : null);
            }
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** The account's data as the app stores it (MineInfo): the parent and the kids. */
    private static JsonObject mine(JsonObject account) {
        JsonObject parent = new JsonObject();
        parent.add("id", account.get("parentId"));
        JsonObject single = new JsonObject();
        single.add("id", account.get("studentId"));
        JsonObject kid = new JsonObject();
        kid.add("kidId", account.get("studentId"));
        kid.add("kid", single);
        JsonObject cookie = new JsonObject();
        cookie.add("token", account.get("token"));
        cookie.addProperty("setCookie", "token=" + text(account, "token") + ";Domain=.cyvonex.com.cn;Path=/");
        kid.add("setCookies", cookie);
        kid.add("reSetCookies", new JsonArray());
        JsonArray kids = new JsonArray();
        kids.add(kid);
        JsonObject mine = new JsonObject();
        mine.add("id", account.get("parentId"));
        mine.add("parent", parent);
        mine.add("kids", kids);
        return mine;
    }
}
