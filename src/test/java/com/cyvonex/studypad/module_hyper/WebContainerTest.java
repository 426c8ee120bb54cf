/*
 * Opens CommonWebActivity with a url extra under Robolectric and checks how it drives its
 * HyperWebView and what it reports to the page. PageShadow logs every script the screen evaluates,
 * so most assertions search that log for a bridge invoke, and PageShadow.call plays the page's own
 * bridge requests into the screen. setUp swaps RxJava's computation scheduler for a TestScheduler,
 * so timed work such as the heartbeat moves only when tick advances it. It also grants audio and
 * phone-state permissions, and tearDown restores the schedulers and destroys the screen. Tests
 * cover loading, error and offline views with retry, back key, lifecycle, heartbeat, media and
 * speech.
 */
package com.cyvonex.studypad.module_hyper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.cyvonex.android.router.Router;
import com.cyvonex.iscp.common.ISCPConfig;
import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.PlatformConfig;
import com.cyvonex.libs.hyper.PageShadow;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.studypad.module_hyper.init.Config;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.backend.StubBackend;

/** A3, B4: the web container loads its page, shows its error views and tells the page what happens. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class, shadows = PageShadow.class)
public class WebContainerTest {
    static final String URL = "https://m.cyvonex.com.cn/book/index.html";
    private Application app;
    /**
     * Virtual clock; time on it passes only through advanceTimeBy in tick.
     */
    private final TestScheduler clock = new TestScheduler();
    private ActivityController<CommonWebActivity> controller;
    private CommonWebActivity screen;
    private WebView web;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        Fresco.initialize(app);
        Router.init(app, "vkstudy");
        Config.init();
        // Every request for the computation scheduler now gets the same TestScheduler.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Restores the real schedulers so the virtual clock does not carry into later tests.
        RxJavaPlugins.reset();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * setup() runs create through resume; idling the main looper lets posted loading work finish
     * before the web view is read.
     */
    private void open(String url) {
        controller = Robolectric.buildActivity(CommonWebActivity.class,
                new Intent(app, CommonWebActivity.class).putExtra("url", url)).setup();
        ShadowLooper.idleMainLooper();
        screen = controller.get();
        web = screen.getHyperView();
    }

    /**
     * The last URL handed to the web view's loadUrl, as recorded by its shadow.
     */
    private String loaded() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Presses the placeholder's retry button and lets the resulting load run.
     */
    private void retry() {
        screen.findViewById(R.id.empty_btn).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles before advancing so pending work has scheduled its timers, and after so work the
     * timers post to the main thread runs.
     */
    private void tick(int seconds) {
        ShadowLooper.idleMainLooper();
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadsThePageWithCookiesAndGreetsItOnceLoaded() {
        // A page on another host still gets the isFromApp=1 cookie.
        String page = "https://m.studyapp.example/book/index.html";
        open(page);
        assertEquals(page, loaded());
        assertTrue(CookieManager.getInstance().getCookie(page).contains("isFromApp=1"));
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand to reach the
        // screen's greeting.
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded());
        assertTrue(PageShadow.calls(web).contains("invoke(\"androidSupport\",\"api\",{\"result\""));
        assertEquals(View.GONE, screen.getView_hy_bg_foreground().getVisibility());
    }

    @Test
    public void emptyUrlShowsTheErrorViewAndRetryLoads() {
        // A null url makes the screen show a toast and the back view. Setting url and pressing
        // retry then loads it and hides the back view.
        open(null);
        assertEquals("页面出错了啦", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.getBackView().getVisibility());
        screen.url = URL;
        retry();
        assertEquals(URL, loaded());
        assertEquals(View.GONE, screen.getBackView().getVisibility());
    }

    @Test
    public void offlineShowsTheNoNetworkViewAndRetryReloads() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the screen loads about:blank instead of the page, and retry does
        // the same until the network is restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        open(URL);
        assertEquals("about:blank", loaded());
        retry();
        assertEquals("about:blank", loaded());
        shadowOf(cm).setActiveNetworkInfo(online);
        retry();
        assertEquals(URL, loaded());
    }

    @Test
    public void pageLoadErrorShowsTheErrorViewAndRetryReloads() {
        open(URL);
        // The request reports isForMainFrame true, so the error applies to the page itself.
        WebResourceRequest mainFrame = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(URL); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // A host-lookup error on the main frame replaces the page with about:blank, and retry
        // loads URL again.
        shadowOf(web).getWebViewClient().onReceivedError(web, mainFrame, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "host lookup"; }
        });
        assertEquals("about:blank", loaded());
        retry();
        assertEquals(URL, loaded());
    }

    @Test
    public void backKeyGoesToThePage() {
        open(URL);
        // Back is passed to the page as a backKey down event, and the screen stays open.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(PageShadow.calls(web).contains("invoke(\"backKey\",\"down\",null)"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void lifecyclePhoneAndNetworkReachThePage() {
        open(URL);
        controller.pause();
        // Pausing evaluates pagehide and then applicationState 2 as the last two scripts; resuming
        // ends with state 1.
        assertTrue(PageShadow.calls(web).endsWith("invoke(\"event\",\"pagehide\",null)\n"
                + "window.vkhybrid&&window.vkhybrid.invoke(\"system\",\"applicationState\",{\"state\":2})"));
        controller.resume();
        assertTrue(PageShadow.calls(web).endsWith("invoke(\"system\",\"applicationState\",{\"state\":1})"));
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        ShadowLooper.idleMainLooper();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call state after the phone-state broadcast also sends applicationState 2.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "1");
        ShadowLooper.idleMainLooper();
        assertTrue(PageShadow.calls(web).endsWith("invoke(\"system\",\"applicationState\",{\"state\":2})"));
        // A connectivity broadcast makes the screen report netStatus to the page.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(PageShadow.calls(web).contains("invoke(\"system\",\"netStatus\",{\"status\":2})"));
    }

    @Test
    public void heartbeatHidesTheBackButtonUntilBeatsStop() {
        open(URL);
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded());
        tick(10);
        assertEquals(View.VISIBLE, screen.getBackView().getVisibility());
        PageShadow.call(web, "vkappbridge://ipadcommon/postHeartbeat");
        assertEquals(View.GONE, screen.getBackView().getVisibility());
        tick(10);
        assertEquals(View.GONE, screen.getBackView().getVisibility());
        tick(5);
        assertEquals(View.VISIBLE, screen.getBackView().getVisibility());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With the back view showing again, back finishes the screen instead of going to the page.
        assertTrue(screen.isFinishing());
    }

    /**
     * Polls up to 1000 times, 20 ms apart, so about 20 s, for work done on other threads. On
     * failure the message is the whole evaluated-script log.
     */
    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(PageShadow.calls(web), done.call());
    }

    private void await(String pageCall) throws Exception {
        await(() -> PageShadow.calls(web).contains(pageCall));
    }

    @Test
    public void videoAndAudioCallsReachThePlayersAndTheirEventsReachThePage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected Wi-Fi network before the screen opens.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String video = "https://cdn.cyvonex.com.cn/v.mp4";
        String audio = "https://cdn.cyvonex.com.cn/a.mp3";
        // Gives each source a duration, 60 s and 3 s, with no preparation delay, so
        // ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        open(URL);
        PageShadow.call(web, "vkappbridge://video/setUrl?url=" + Uri.encode(video));
        // setUrl makes the video wrapper visible. Play then reports status 3, pause status 4, and
        // an audio setUrl with autoPlay status 3.
        assertEquals(View.VISIBLE, screen.getFragment_wrapper_video().getVisibility());
        PageShadow.call(web, "vkappbridge://video/play");
        await("invoke(\"video\",\"updateVideoStatus\",{\"status\":3})");
        PageShadow.call(web, "vkappbridge://video/pause");
        await("invoke(\"video\",\"updateVideoStatus\",{\"status\":4})");
        PageShadow.call(web, "vkappbridge://audio/setUrl?url=" + Uri.encode(audio) + "&autoPlay=true");
        await("invoke(\"audio\",\"updateAudioStatus\",{\"status\":3})");
    }

    @Test
    public void speechFromThePageIsScoredAndItsEventsReachThePage() throws Exception {
        StubBackend backend = new StubBackend();
        backend.start();
        // One second of 16 kHz samples. In each 8000-sample half second, the first 6000 carry a
        // 140 Hz sine of amplitude 6000 and the last 2000 are silent.
        short[] voice = new short[16000];
        for (int i = 0; i < voice.length; i++) {
            voice[i] = (short) (i % 8000 < 6000 ? 6000 * Math.sin(2 * Math.PI * 140 * i / 16000.0) : 0);
        }
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                System.arraycopy(voice, 0, data, offset, Math.min(size, voice.length));
                return size;
            }
        });
        try {
            open(URL);
            // Points the scoring configuration's HTTP and websocket endpoints at the local
            // backend, on its port.
            PlatformConfig.setISCPConfig(new ISCPConfig("app1", "u1", backend.url("iscp/"),
                    "ws://127.0.0.1:" + backend.port() + "/iscp/ws/"));
            // A reference text of only spaces makes start send an error event to the page instead
            // of starting.
            PageShadow.call(web, "vkappbridge://speecheva/start?reftest=" + Uri.encode("  ") + "&type=1");
            await("invoke(\"speecheva\",\"error\",{\"errorcode\":");
            // With real text the page sees did_start, then after stop did_stop, and finally a
            // result object.
            PageShadow.call(web, "vkappbridge://speecheva/start?reftest=Hello%20world&type=1");
            await("invoke(\"speecheva\",\"did_start\",null)");
            PageShadow.call(web, "vkappbridge://speecheva/stop");
            await("invoke(\"speecheva\",\"did_stop\",null)");
            await("invoke(\"speecheva\",\"result\",{\"result\":{");
        } finally {
            // Runs even if an await fails, so the fake audio source and backend do not outlive
            // this test.
            ShadowAudioRecord.clearSource();
            backend.stop();
        }
    }

    @Test
    public void loadingStopAndHistoryBackFromThePage() {
        open(URL);
        // loading/stop hides the foreground cover without closing the screen; history/back then
        // finishes it.
        PageShadow.call(web, "vkappbridge://loading/stop");
        assertEquals(View.GONE, screen.getView_hy_bg_foreground().getVisibility());
        assertFalse(screen.isFinishing());
        PageShadow.call(web, "vkappbridge://history/back");
        assertTrue(screen.isFinishing());
    }
}
