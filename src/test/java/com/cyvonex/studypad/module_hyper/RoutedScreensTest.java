package com.cyvonex.studypad.module_hyper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.cyvonex.android.router.Router;
import com.cyvonex.libs.hyper.PageShadow;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.studypad.module_hyper.init.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** B6, B7: routes a page asks for open their screens with their extras, or run their provider. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class, shadows = PageShadow.class)
public class RoutedScreensTest {
    static final String PAGE = "https://m.cyvonex.com.cn/book/index.html";
    private Application app;
    private HyperWebView web;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        Fresco.initialize(app);
        Router.init(app, "vkstudy");
        Config.init();
        web = new HyperWebView(app);
        web.loadUrl(PAGE);
    }

    private Intent route(String route) throws Exception {
        PageShadow.call(web, "vkappbridge://ipadcommon/ipadRouter?route=" + Uri.encode(route));
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(app).getNextStartedActivity();
            Thread.sleep(next == null ? 20 : 0);
        }
        return next;
    }

    private <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void externalPageOpensWithItsUrl() throws Exception {
        String url = "https://help.example.org/faq?a=1";
        ExternalWebActivity screen = open(route("vkstudy://common/hybridwebviewexternal?url=" + Uri.encode(url)),
                ExternalWebActivity.class);
        assertEquals(url, shadowOf(screen.getHyperView()).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("isFromApp=1"));
    }

    @Test
    public void marketProviderOpensTheMarket() throws Exception {
        assertEquals("market://details?id=com.cyvonex.studypad",
                route("vkstudy://hybird/versionlower?type=1").getDataString());
    }
}
