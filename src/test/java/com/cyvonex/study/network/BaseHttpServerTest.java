/*
 * Runs BaseHttpServer against a local MockWebServer. setUp stores the server's root URL under
 * "evn" and a bearer token under "Authorization", and calls from createBaseService(Api.class) are
 * expected to reach that server. Each test queues a canned reply, subscribes a Recorder, and reads
 * what ApiObserver passed to onSuccess or onFailure. It then inspects the recorded request for the
 * query parameters, headers and merged JSON body the client adds. Three tests cover failure
 * causes: a non-200 code, a refused connection and an unresolved host.
 */
package com.cyvonex.study.network;

import android.app.Application;

import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.HttpApiThrowableExtKtKt;
import com.cyvonex.study.utils.HttpApiWrongState;
import com.cyvonex.study.utils.SharePreUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseHttpServerTest {

    interface Api {
        @GET("api/ping")
        Observable<BaseModle<String>> ping(@Query("q") String q);

        @POST("api/save")
        Observable<BaseModle<String>> save(@Body RequestBody body);
    }

    /** Records what ApiObserver hands on. */
    static class Recorder extends ApiObserver<BaseModle<String>> {
        /**
         * Success data or failure causes in arrival order, so results.get(0) is the first outcome.
         */
        final List<Object> results = new ArrayList<>();
        /**
         * isNoNet from the last onFailure; it stays false if onFailure never runs.
         */
        boolean noNet;

        @Override public void onSuccess(BaseModle<String> t) { results.add(t.getData()); }
        @Override public void onFailure(Throwable e, boolean isNoNet) {
            results.add(HttpApiThrowableExtKtKt.getHttpApiFailureCause(e));
            noNet = isNoNet;
        }
        /**
         * Empty because the tests read only results and noNet.
         */
        @Override public void onSubscribe(Disposable d) { }
        @Override public void onComplete() { }
    }

    /**
     * JUnit makes a new instance per test, so each test gets its own server, started in setUp and
     * shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        ApplicationHelper.setDebug(true);
        // This is written after start(), so the stored URL carries the port the server bound.
        SharePreUtil.saveStringData(app, "evn", server.url("/").toString());
        SharePreUtil.saveStringData(app, "Authorization", "Bearer abc");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The tests read results as soon as this returns, so they rely on the reply being delivered
     * before subscribe returns.
     */
    private Recorder ping() {
        Recorder r = new Recorder();
        BaseHttpServer.createBaseService(Api.class).ping("1").subscribe(r);
        return r;
    }

    @Test
    public void commonParamsAndAuthorizationReachTheRequest() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"msg\":\"ok\",\"data\":\"pong\"}"));
        Recorder r = ping();
        assertEquals("pong", r.results.get(0));
        RecordedRequest req = server.takeRequest();
        assertEquals("/api/ping", req.getRequestUrl().encodedPath());
        assertEquals("1", req.getRequestUrl().queryParameter("q"));
        // The app, aid and vc parameters are not declared on ping; the client adds them to every
        // request.
        assertEquals("learn", req.getRequestUrl().queryParameter("app"));
        assertEquals("com.cyvonex.studypad", req.getRequestUrl().queryParameter("aid"));
        assertEquals("16777216", req.getRequestUrl().queryParameter("vc"));
        assertEquals("Bearer abc", req.getHeader("Authorization"));
        assertEquals("CYVONEX-android-StudyCenter", req.getHeader("User-Agent"));
    }

    @Test
    public void jsonPostGetsCommonParamsMergedWithCommonParamsWinning() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"data\":\"saved\"}"));
        Recorder r = new Recorder();
        // The body sets app to "mine". The assertions below expect it to be overwritten by the
        // common value "learn", os to be added as "a", and videoId 7 to be kept.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"videoId\":7,\"app\":\"mine\"}");
        BaseHttpServer.createBaseService(Api.class).save(body).subscribe(r);
        assertEquals("saved", r.results.get(0));
        JSONObject sent = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals(7, sent.getInt("videoId"));
        assertEquals("learn", sent.getString("app"));
        assertEquals("a", sent.getString("os"));
    }

    @Test
    public void wrongCodeReachesOnFailure() {
        // A well-formed reply whose code is "500" still goes to onFailure, with the wrong-state
        // cause and isNoNet false.
        server.enqueue(new MockResponse().setBody("{\"code\":\"500\",\"msg\":\"bad\"}"));
        Recorder r = ping();
        assertEquals(HttpApiWrongState.INSTANCE.getFAILURE_CAUSE_WRONGSTATE(), r.results.get(0));
        assertFalse(r.noNet);
    }

    @Test
    public void unreachableHostReachesOnFailureAsNoNet() throws Exception {
        // With the server down, the connection fails, and the observer reports the no-network
        // cause.
        server.shutdown();
        Recorder r = ping();
        assertEquals(HttpApiWrongState.INSTANCE.getFAILURE_CAUSE_NO_NET(), r.results.get(0));
    }

    @Test
    public void unresolvedHostShowsTheNoNetworkToast() {
        Recorder r = new Recorder();
        // Calls onError directly, with no request. An UnknownHostException maps to the no-network
        // cause, and the test expects a toast with the base_no_address string.
        r.onError(new UnknownHostException("Unable to resolve host: No address associated with hostname"));
        assertEquals(HttpApiWrongState.INSTANCE.getFAILURE_CAUSE_NO_NET(), r.results.get(0));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.base_no_address), ShadowToast.getTextOfLatestToast());
    }
}
