/*
 * Posts request objects as JSON to paths under Config.BASE_URL with one shared OkHttp client, and
 * parses each answer with Gson into a Response envelope. Each public method only chooses a path
 * and a result type. post builds a cold Observable: nothing is sent until subscription, and each
 * new subscription sends the request again. Config.BASE_URL is read inside the callable, so it
 * must be set before subscribing, not merely before these methods are called.
 */
package com.cyvonex.iscp.httpserve.net;

import com.cyvonex.iscp.common.Config;
import com.cyvonex.iscp.common.IscpSchedulerEnum;
import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.iscp.httpserve.httpframe.model.TokenResponse;
import com.cyvonex.iscp.httpserve.httpframe.request.AbnormalReportRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.SaveResultRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.UploadCompleteRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.UploadGetTokenRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * The ISCP HTTP API under Config.BASE_URL: each call posts its request as JSON and emits the
 * parsed envelope once, on the given scheduler.
 */
public class IscpLoader {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared by all loaders so connections are pooled; a server that takes more than 10 s to
     * connect or to send data fails the call with a timeout.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();

    public Observable<Response<TokenResponse>> getToken(UploadGetTokenRequest request, IscpSchedulerEnum scheduler) {
        // The anonymous TypeToken keeps the generic type, so Gson fills data as a TokenResponse
        // rather than as a generic map.
        return post("upload/token", request, new TypeToken<Response<TokenResponse>>() {}.getType(), scheduler);
    }

    public Observable<Response<Map<String, String>>> uploadComplete(UploadCompleteRequest request, IscpSchedulerEnum scheduler) {
        return post("upload/complete", request, new TypeToken<Response<Map<String, String>>>() {}.getType(), scheduler);
    }

    public Observable<Response> saveResult(SaveResultRequest request, IscpSchedulerEnum scheduler) {
        // Raw Response type: Gson parses data untyped, as maps or lists.
        return post("result/save", request, Response.class, scheduler);
    }

    public Observable<Response> abnormalReport(AbnormalReportRequest request, IscpSchedulerEnum scheduler) {
        return post("abnormal/report", request, Response.class, scheduler);
    }

    /**
     * subscribeOn moves the blocking execute onto the scheduler's thread; the envelope is also
     * emitted there unless the subscriber adds observeOn.
     */
    private <T> Observable<T> post(final String path, final Object body, final Type type, IscpSchedulerEnum scheduler) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                Request request = new Request.Builder()
                        .url(Config.BASE_URL + path)
                        .post(RequestBody.create(JSON, gson.toJson(body)))
                        .build();
                try (okhttp3.Response response = CLIENT.newCall(request).execute()) {
                    // A non-2xx status becomes an IOException that reaches onError instead of
                    // being parsed.
                    if (!response.isSuccessful()) {
                        throw new IOException(path + " answered HTTP " + response.code());
                    }
                    // A body that is not valid JSON for the type makes Gson throw, and that also
                    // reaches onError.
                    return gson.fromJson(response.body().string(), type);
                }
            }
        }).subscribeOn(scheduler.getScheduler());
    }
}
