/*
 * Checks four separate rules, each test setting up only what it needs. ComInterceptor handles a
 * 401 reply in a bare OkHttpClient. OnlineComInterceptor sends requests to the host stored under
 * EVN_ONLINE_TEACH. FileCallBack.saveFile writes a response body into FileUtils.fileDir while
 * reporting progress. BaseOuterLayer shows and hides its EmptyView placeholder. MockWebServer is
 * started and shut down around every test, though only the first two send requests to it.
 */
package com.cyvonex.study.network;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvonex.android.router.Router;
import com.cyvonex.study.baseelement.BaseOuterLayer;
import com.cyvonex.study.baseelement.BaseSubstituteEnum;
import com.cyvonex.study.baseelement.view.EmptyView;
import com.cyvonex.study.network.callback.FileCallBack;
import com.cyvonex.study.network.online_teacher.OnlineComInterceptor;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestRulesTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void unauthorizedResponseOpensTokenReset() throws Exception {
        ApplicationHelper.setDebug(false);
        Router.init(app, "vkstudy");
        List<Uri> lost = new ArrayList<>();
        // If no screen answers the reset route, this degrade service records its Uri. The final
        // assertion can then accept either outcome.
        Router.getInstance().registDegradeService("/user/tokenReset", lost::add);
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"code\":\"401\",\"msg\":\"expired\"}"));
        // Only ComInterceptor is installed, so any reaction to the 401 comes from it.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ComInterceptor()).build();
        try (Response response = client.newCall(new Request.Builder().url(server.url("/api/x")).build()).execute()) {
            assertEquals(401, response.code());
        }
        // A count of one shows the 401 was passed back to the caller without the request being
        // repeated.
        assertEquals(1, server.getRequestCount());
        // The reset screen belongs to the app shell; while it is not in the build the route is lost.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next != null ? next.getComponent().getClassName().endsWith(".TokenResetActivity")
                : "/user/tokenReset".equals(lost.get(0).getPath()));
    }

    @Test
    public void classRequestsGoToTheStoredClassHost() throws Exception {
        // The stored class host is the server's /class/ path. Requests are built for an .invalid
        // host, so any request reaching the server shows the interceptor rewrote its host and
        // port.
        SharePreUtil.saveStringData(app, Constanst.EVN_ONLINE_TEACH, server.url("/class/").toString());
        // Two replies, one for each of the two calls below.
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new OnlineComInterceptor()).build();
        String elsewhere = "http://class-host.invalid:" + server.getPort();
        // A GET keeps its own path and query and gains os=a; only the host and port change, so the
        // stored /class/ path does not appear.
        client.newCall(new Request.Builder().url(elsewhere + "/api/lesson?id=3").build()).execute().close();
        RecordedRequest get = server.takeRequest();
        assertEquals("/api/lesson", get.getRequestUrl().encodedPath());
        assertEquals("3", get.getRequestUrl().queryParameter("id"));
        assertEquals("a", get.getRequestUrl().queryParameter("os"));
        client.newCall(new Request.Builder().url(elsewhere + "/api/answer")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"answer\":1}")).build()).execute().close();
        // A POST is expected at the stored /class/ path itself, with its JSON body passed through.
        RecordedRequest post = server.takeRequest();
        assertEquals("/class/", post.getPath());
        assertTrue(post.getBody().readUtf8().contains("\"answer\":1"));
    }

    @Test
    public void downloadReportsProgressAndSavesTheFile() throws Exception {
        // fileDir is a static target directory. Pointing it into the app's files directory lets
        // the size check find the file.
        FileUtils.fileDir = new File(app.getFilesDir(), "dl").getPath();
        List<Integer> progress = new ArrayList<>();
        // The test expects the name from the URL's last path segment without the query:
        // "a.mp3?t=1" becomes a.mp3.
        FileCallBack<String> callBack = new FileCallBack<String>("https://cdn.example/audio/a.mp3?t=1") {
            @Override public void progress(int currentLength, String url) { progress.add(currentLength); }
            @Override public void onSuccess(String filePath) { }
            @Override public void onError(Throwable throwable) { }
            @Override public void onComplete() { }
            @Override public void onSubscribe(Disposable disposable) { }
        };
        // 5000 bytes with a declared length of 5000. More than one progress value, ending at 100,
        // shows progress arrives in steps during the write.
        byte[] data = new byte[5000];
        callBack.saveFile(okhttp3.ResponseBody.create(null, data.length, new Buffer().write(data)));
        // Drains the main looper so any progress callbacks posted there have run before the list
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(5000, new File(FileUtils.fileDir, "a.mp3").length());
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        assertTrue(progress.size() > 1);
    }

    @Test
    public void placeholderShowsRetryOnlyWithAListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before BaseOuterLayer is created, so its styled attributes resolve.
        activity.setTheme(com.cyvonex.study.baseelement.R.style.baseTheme);
        BaseOuterLayer layer = new BaseOuterLayer(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(layer, new FrameLayout.LayoutParams(-1, -1));
        boolean[] retried = {false};
        // The noNet state with a null title shows the network-error string, and a listener makes
        // the retry button visible and calls it on click.
        layer.showEmptyUi(BaseSubstituteEnum.noNet, null, v -> retried[0] = true);
        EmptyView empty = layer.getViewEmpty();
        assertEquals(app.getString(com.cyvonex.study.baseelement.R.string.base_empty_net_error), empty.mTitle.getText().toString());
        assertEquals(View.VISIBLE, empty.mBtn.getVisibility());
        empty.mBtn.performClick();
        assertTrue(retried[0]);
        // A given title replaces the default, and a null listener hides the button with GONE.
        layer.showEmptyUi(BaseSubstituteEnum.noContent, "nothing", null);
        assertEquals("nothing", empty.mTitle.getText().toString());
        assertEquals(View.GONE, empty.mBtn.getVisibility());
        // Dismissing hides the EmptyView itself, not just its contents.
        layer.dismissEmptyUi();
        assertEquals(View.GONE, empty.getVisibility());
    }
}
