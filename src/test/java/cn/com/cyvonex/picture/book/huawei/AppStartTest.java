/*
 * Runs the app's user flows from the splash screen through AppHost against a StubBackend. The
 * flows cover web login and logout, token reset, third-party sign-in and binding, payment, the
 * upgrade dialog and the test card's host switch. Before each test, account state is reset, the
 * backend is started, a new host saves the backend's address, and HMSAgent with its recorded order
 * queries is cleared. The helpers splash, webLogin, huaweiLogin and awaitDialog each wait with
 * host.await, which gives up after about ten seconds, and they assert that their condition came
 * true. After each test, activities are closed before the backend stops.
 */
package cn.com.cyvonex.picture.book.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import cn.com.cyvonex.picture.book.huawei.activity.TestCardActivity;

import com.cyvonex.study.AccountStoreTest;
import com.cyvonex.study.account_maneger.UserHelper;
import com.cyvonex.study.utils.RouterUtil;
import com.cyvonex.study.utils.SharePreUtil;
import com.google.gson.JsonObject;
import com.huawei.android.hms.agent.HMSAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;
import stubs.backend.AppApi;
import stubs.backend.StubBackend;

/** The app's jobs from its start, run as the user runs them against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Pages are compared with host.url() exactly, except BIND, which carries query parameters and
     * is matched by prefix.
     */
    static final String LOGIN = AppApi.PAGES + "login.html";
    static final String HOME = AppApi.PAGES + "home.html";
    static final String BIND = AppApi.PAGES + "bind.html";

    /**
     * JUnit builds a new test instance per test, so each test gets its own backend with empty
     * orders and accounts.
     */
    final StubBackend backend = new StubBackend();
    AppHost host;

    @Before
    public void setUp() throws Exception {
        AccountStoreTest.restart();
        backend.start();
        host = new AppHost(backend);
        // HMSAgent state and ORDER_QUERIES are static, so they are cleared here; otherwise
        // ORDER_QUERIES.get(0) in the payment test could belong to an earlier test.
        HMSAgent.destroy();
        HMSAgent.Pay.ORDER_QUERIES.clear();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
        backend.stop();
    }

    /** Starts the app; the splash hands over to the web container. */
    void splash() throws Exception {
        host.start(WelcomeActivity.class, new Intent(host.app, WelcomeActivity.class));
        // The splash has finished only when MainActivity is on top and its web view has loaded a
        // URL.
        assertTrue(host.await(() -> host.top() instanceof MainActivity && host.url() != null));
    }

    /** The login page signs an account in at the backend and hands it to the app. */
    JsonObject webLogin(String name) throws Exception {
        JsonObject account = backend.app.login(name);
        JsonObject info = new JsonObject();
        // Only token and studentId are forwarded, as JSON URL-encoded into the info parameter of
        // the bridge call.
        info.add("token", account.get("token"));
        info.add("studentId", account.get("studentId"));
        host.pageCalls("vkappbridge://user/webLoginSuccess?info=" + Uri.encode(info.toString()));
        assertTrue(host.await(() -> HOME.equals(host.url())));
        return account;
    }

    String huaweiLogin() throws Exception {
        host.pageCalls("vkappbridge://user/otherLogin?type=huawei");
        assertTrue(host.await(() -> host.url().startsWith(BIND)));
        // The openId is read back from the bind page's query.
        return Uri.parse(host.url()).getQueryParameter("openId");
    }

    Dialog awaitDialog() throws Exception {
        assertTrue(host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void splashOpensLoginPage() throws Exception {
        splash();
        assertEquals(LOGIN, host.url());
        assertFalse(UserHelper.INSTANCE.isLogin());
    }

    @Test
    public void configFailureClosesWithToast() throws Exception {
        // With the backend stopped, the splash's config request fails, so the splash must finish
        // with a toast and leave the host's stack empty.
        backend.stop();
        WelcomeActivity splash = host.start(WelcomeActivity.class, new Intent(host.app, WelcomeActivity.class));
        assertTrue(host.await(splash::isDestroyed));
        assertEquals("请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(host.top());
    }

    @Test
    public void webLoginStoresAccountAndOpensHomeThenLogoutClearsIt() throws Exception {
        splash();
        JsonObject account = webLogin("lily");
        assertTrue(UserHelper.INSTANCE.isLogin());
        assertEquals(account.get("studentId").getAsLong(), (long) UserHelper.INSTANCE.getStudentId());
        assertEquals(account.get("parentId").getAsString(), UserHelper.INSTANCE.getParentId());

        host.pageCalls("vkappbridge://user/logout");
        assertTrue(host.await(() -> LOGIN.equals(host.url())));
        assertFalse(UserHelper.INSTANCE.isLogin());
    }

    @Test
    public void expiredTokenOpensLoginPage() throws Exception {
        splash();
        webLogin("omar");
        RouterUtil.navigation("/user/tokenReset?type=1", host.app); // what a 401 answer does
        assertTrue(host.await(() -> LOGIN.equals(host.url())));
        assertFalse(UserHelper.INSTANCE.isLogin());
    }

    @Test
    public void huaweiLoginUnboundBindsThenIsBound() throws Exception {
        splash();
        String openId = huaweiLogin();
        Uri bind = Uri.parse(host.url());
        assertEquals("vkappbridge://user/bindSuccess?type=huawei", bind.getQueryParameter("callbackUrl"));
        // The account is not bound yet, so the bind page gets an empty token.
        assertEquals("", bind.getQueryParameter("token"));

        JsonObject account = webLogin("mia"); // the bind page signs the account in, then binds
        host.pageCalls("vkappbridge://user/bindSuccess?type=huawei");
        assertTrue(host.await(() -> "mia".equals(backend.app.boundAccount(openId))));

        // The stored Authorization is cleared, so the token seen afterwards must come from the
        // now-bound account.
        SharePreUtil.saveStringData(host.app, "Authorization", "");
        assertEquals(openId, huaweiLogin());
        String token = account.get("token").getAsString();
        assertEquals(token, Uri.parse(host.url()).getQueryParameter("token"));
        assertEquals(token, SharePreUtil.getStringData(host.app, "Authorization", ""));
    }

    @Test
    public void bindPageOpenedFromSplashSendsItsOpenId() throws Exception {
        splash();
        webLogin("noah");
        String openId = huaweiLogin();
        // Closing ends the activities but keeps the stored login, so the next splash starts
        // already signed in.
        host.close();
        splash(); // signed in with Huawei and logged in: the splash opens the bind page
        assertEquals(openId, Uri.parse(host.url()).getQueryParameter("openId"));
        host.pageCalls("vkappbridge://user/bindSuccess?type=huawei");
        assertTrue(host.await(() -> "noah".equals(backend.app.boundAccount(openId))));
    }

    @Test
    public void payAsksToAuthorizeThenAnswersUnpaidAndItsOrderIsQueried() throws Exception {
        splash();
        JsonObject account = webLogin("ella");
        // The first payment request comes before authorizing, so a dialog appears, and its button
        // leads to the bind page.
        host.pageCalls("vkappbridge://pay/startPay?type=1&productId=picture_book_vip");
        awaitDialog();
        assertTrue(host.click("去授权"));
        assertTrue(host.await(() -> host.url().startsWith(BIND)));

        host.pageCalls("vkappbridge://pay/startPay?type=1&productId=picture_book_vip");
        // String.valueOf keeps the wait from failing on a null script before the page is called;
        // the payFinish call must report isSuccess false.
        assertTrue(host.await(() -> String.valueOf(host.lastPageCall()).contains("payFinish")));
        assertTrue(host.lastPageCall().contains("\"isSuccess\":false"));
        // The backend holds exactly one order here, whose params carry the signed-in studentId and
        // the app name.
        JsonObject params = backend.app.orders.values().iterator().next().getAsJsonObject("params");
        assertEquals(account.get("studentId").getAsString(), params.get("studentId").getAsString());
        assertEquals("learn", params.get("app").getAsString());

        assertTrue(host.click("订单")); // the order query asks HMS for that payment's request
        assertTrue(host.await(() -> !HMSAgent.Pay.ORDER_QUERIES.isEmpty()));
        // The queried request id must be the key of the order the backend recorded.
        assertEquals(backend.app.orders.keySet().iterator().next(), HMSAgent.Pay.ORDER_QUERIES.get(0).getRequestId());
    }

    @Test
    public void payForAnUnknownProductToastsAndNothingIsPaid() throws Exception {
        splash();
        webLogin("liam");
        huaweiLogin();
        host.pageCalls("vkappbridge://pay/startPay?type=1&productId=no_such_product");
        assertTrue(host.await(() -> "获取商品失败".equals(ShadowToast.getTextOfLatestToast())));
        // No order reaches the backend when the product lookup fails.
        assertTrue(backend.app.orders.isEmpty());
    }

    @Test
    public void upgradeMessageShowsDialog() throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("id", "m1");
        message.addProperty("title", "新版本");
        message.addProperty("content", "更好看的绘本");
        message.addProperty("version", 16842752); // 1.1.0: newer than the app's 1.0.0
        message.addProperty("sign", "s1");
        message.addProperty("closeButton", 1);
        // buttons is sent as a JSON string, not a nested array.
        message.addProperty("buttons", "[{\"status\":1,\"route\":\"\",\"text\":\"立即更新\"}]");
        backend.app.publishUpgrade(message);
        splash();
        assertTrue(AppHost.texts(awaitDialog()).contains("新版本"));
    }

    @Test
    public void testCardSwitchesTheHostOfTheNextRequest() throws Exception {
        host.start(TestCardActivity.class, new Intent(host.app, TestCardActivity.class));
        // Tapping the stage option changes the host that the next request goes to.
        assertTrue(host.click("stage"));
        MockWebServer proxy = new MockWebServer();
        proxy.start();
        ProxySelector system = ProxySelector.getDefault();
        // Every connection goes through the MockWebServer as an HTTP proxy, so the request line
        // carries the full URL, host included.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(proxy.getHostName(), proxy.getPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            host.start(WelcomeActivity.class, new Intent(host.app, WelcomeActivity.class));
            assertTrue(host.await(() -> proxy.getRequestCount() > 0));
            assertTrue(proxy.takeRequest().getRequestLine()
                    .startsWith("GET http://stage-edu.learning-qa.example/api/picturebook/config"));
        } finally {
            // The default selector is restored even on failure, so later tests connect directly.
            ProxySelector.setDefault(system);
            proxy.shutdown();
        }
    }
}
