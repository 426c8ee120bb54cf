/*
 * Feeds router requests to a HyperWebView through PageShadow.call, as a page would through the
 * bridge. It then checks which activity each route starts, or the intent its provider fires. setUp
 * initialises the router with the "vkstudy" scheme and the module Config before creating the web
 * view, so routes resolve when called. route wraps a route in the ipadRouter bridge URL and waits
 * for the next started activity. open asserts the target screen and builds it with that intent,
 * and tearDown ends every opened screen.
 */
package com.cyvonex.studypad.module_hyper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.cyvonex.android.router.Router;
import com.cyvonex.studypad.module_hyper.backdoor.BackDoorInstanceActivity;
import com.cyvonex.libs.hyper.PageShadow;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.studypad.module_hyper.init.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** B6, B7: routes a page asks for open their screens with their extras, or run their provider. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class, shadows = PageShadow.class)
public class RoutedScreensTest {
    static final String PAGE = "https://m.cyvonex.com.cn/book/index.html";
    private Application app;
    private HyperWebView web;
    /**
     * Controllers of screens built by open, kept so tearDown can pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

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
        // The route is encoded as one query value, so its own ? and & stay inside the route
        // parameter.
        PageShadow.call(web, "vkappbridge://ipadcommon/ipadRouter?route=" + Uri.encode(route));
        return next();
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 20 ms after each miss, so about 2
     * s at most. Returns null if nothing started, so work done off the main thread has time to
     * post its start.
     */
    private Intent next() throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(app).getNextStartedActivity();
            Thread.sleep(next == null ? 20 : 0);
        }
        return next;
    }

    /**
     * Fails at once if the intent targets another class, then runs create through resume with the
     * intent's extras.
     */
    private <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void webScreensOpenWithTheirExtras() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        String page = "https://m.cyvonex.com.cn/book/2.html";
        // supportHearBeat=0 and the encoded url arrive as extras; the screen keeps the first as
        // the string "0" and loads the second.
        CommonWebActivity common = open(route("vkstudy://common/hybridwebviewcontroller?supportHearBeat=0&url="
                + Uri.encode(page)), CommonWebActivity.class);
        assertEquals("0", common.supportHearBeat);
        assertEquals(page, shadowOf(common.getHyperView()).getLastLoadedUrl());
        IrhomeworkActivity homework = open(route("vkstudy://class/irhomework?irHomeworkUrl=" + Uri.encode(page)),
                IrhomeworkActivity.class);
        assertEquals(page, shadowOf(homework.getHyperView()).getLastLoadedUrl());
        // openURL with target _blank starts a new CommonWebActivity. The relative next.html is
        // resolved against PAGE's directory.
        PageShadow.call(web, "vkappbridge://app/openURL?url=next.html&target=_blank");
        CommonWebActivity blank = open(next(), CommonWebActivity.class);
        assertEquals("https://m.cyvonex.com.cn/book/next.html", shadowOf(blank.getHyperView()).getLastLoadedUrl());
    }

    @Test
    public void backDoorHandsTheUrlToTheBrowser() throws Exception {
        String url = "https://m.cyvonex.com.cn/book/3.html";
        BackDoorInstanceActivity door = open(route("vkstudy://common/openUrl?url=" + Uri.encode(url)),
                BackDoorInstanceActivity.class);
        // The back-door screen hands the url on as an ACTION_VIEW intent and finishes, so a second
        // started activity follows it.
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        assertTrue(door.isFinishing());
    }

    @Test
    public void externalPageOpensWithItsUrl() throws Exception {
        String url = "https://help.example.org/faq?a=1";
        ExternalWebActivity screen = open(route("vkstudy://common/hybridwebviewexternal?url=" + Uri.encode(url)),
                ExternalWebActivity.class);
        assertEquals(url, shadowOf(screen.getHyperView()).getLastLoadedUrl());
        // The external screen also sets the isFromApp=1 cookie for its URL.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("isFromApp=1"));
    }

    @Test
    public void marketProviderOpensTheMarket() throws Exception {
        // This route runs a provider instead of opening a screen, and its intent carries a market
        // details URI with the app's package.
        assertEquals("market://details?id=com.cyvonex.studypad",
                route("vkstudy://hybird/versionlower?type=1").getDataString());
    }
}
