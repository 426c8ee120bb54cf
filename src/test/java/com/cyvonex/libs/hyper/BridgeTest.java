package com.cyvonex.libs.hyper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.studypad.module_hyper.data.VideoParams;
import com.cyvonex.studypad.module_hyper.init.Config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A4: page calls reach the app's modules through the guard, and answers reach the page. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class, shadows = PageShadow.class)
public class BridgeTest {
    private HyperWebView web;
    /**
     * Filled by the subscriber below, in posting order, so tests check parameters by index.
     */
    private final List<VideoParams> posted = new ArrayList<>();

    @Before
    public void setUp() {
        ApplicationHelper.setmAppContext(RuntimeEnvironment.getApplication());
        Config.init();
        web = new HyperWebView(RuntimeEnvironment.getApplication());
        web.loadUrl("https://m.cyvonex.com.cn/book/index.html");
        // Registers for VideoParams; tearDown unregisters, so no earlier test's instance stays on
        // the shared default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void on(VideoParams params) {
        posted.add(params);
    }

    @Test
    public void appModuleAnswersThePage() {
        PageShadow.call(web, "vkappbridge://app/env?callback=c1");
        PageShadow.call(web, "vkappbridge://app/available?callback=c2");
        String calls = PageShadow.calls(web);
        // env answers through window.vkhybrid.callback with the page's callback id and a code of
        // 200. available lists each module's methods, such as history's "back".
        assertTrue(calls, calls.contains("window.vkhybrid.callback(\"c1\",{\"code\":200,\"data\":{\"appName\":"));
        assertTrue(calls, calls.contains("\"history\":[\"back\"]"));
        assertTrue(calls, calls.contains("\"ipadcommon\":["));
    }

    @Test
    public void openUrlResolvesAgainstThePage() {
        PageShadow.call(web, "vkappbridge://app/openURL?url=next.html&target=_self");
        // A relative URL resolves against the loaded page. A protocol-relative "//host/path",
        // decoded from %2F, takes the page's https scheme.
        assertEquals("https://m.cyvonex.com.cn/book/next.html", shadowOf(web).getLastLoadedUrl());
        PageShadow.call(web, "vkappbridge://app/openURL?url=%2F%2Fcdn.cyvonex.com.cn%2Fa.html&target=_self");
        assertEquals("https://cdn.cyvonex.com.cn/a.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void guardAcceptsOnlyTheAppsDomains() {
        // Only the first host passes the guard, a subdomain of cyvonex-qa.com.cn. A name that only
        // contains the domain and then goes on, and one with an extra leading letter, are refused.
        web.loadUrl("https://a.b.cyvonex-qa.com.cn/x");
        PageShadow.call(web, "vkappbridge://video/play");
        web.loadUrl("https://cyvonex.com.cn.other.com/x");
        PageShadow.call(web, "vkappbridge://video/pause");
        web.loadUrl("https://xcyvonex.com.cn/x");
        PageShadow.call(web, "vkappbridge://video/pause");
        // Only the accepted play call posts VideoParams, and no answer mentioning pause reaches
        // the page.
        assertEquals(1, posted.size());
        assertFalse(PageShadow.calls(web).contains("pause"));
    }

    @Test
    public void argumentsArriveByNameAndType() {
        PageShadow.call(web, "vkappbridge://video/seek?time=1.5");
        PageShadow.call(web, "vkappbridge://audio/setUrl?url=a%2Eb&autoPlay=true");
        PageShadow.call(web, "vkappbridge://video/rate");
        // "1.5" arrives as a float and %2E is decoded to ".". "true" becomes a boolean, and a
        // missing rate arrives as 0.
        assertEquals(1.5f, posted.get(0).getVideoSeektime(), 0);
        assertEquals("a.b", posted.get(1).getAudioUrl());
        assertTrue(posted.get(1).isAudioAutoPlay());
        assertEquals(0f, posted.get(2).getVideoRate(), 0);
    }

    @Test
    public void nativeCallGetsWhatThePageReturns() {
        final JSONObject[] got = new JSONObject[2];
        web.invokeJsMethod("event", "pageshow", null, new NativeCallback() {
            @Override
            public void onInvoking(JSONObject result) {
                // The first result goes into slot 0 and any later one into slot 1, so each of the
                // two deliveries can be checked.
                got[got[0] == null ? 0 : 1] = result;
            }
        });
        // The call is guarded by window.vkhybrid&&, so a page without the bridge gives back null
        // instead of throwing.
        assertEquals("window.vkhybrid&&window.vkhybrid.invoke(\"event\",\"pageshow\",null)",
                shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"ok\":1}");
        // A "null" reply reaches the callback as a null JSONObject instead of a parse error.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals(1, got[0].optInt("ok"));
        assertEquals(null, got[1]);
    }

    public static class Twice extends HyperModule {
        @JSMethod
        public void go() {
        }

        @JSMethod
        public void go(String where) {
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void twoPageMethodsOfOneNameAreRefused() {
        HyperEngine.addModule("twice", Twice.class, false, true);
    }
}
