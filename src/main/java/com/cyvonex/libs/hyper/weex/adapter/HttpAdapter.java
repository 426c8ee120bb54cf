/*
 * Weex HTTP adapter backed by OkHttp. sendRequest signals start, builds an OkHttp request from the
 * WXRequest URL, headers and body, adds a user-agent token, and enqueues the call asynchronously.
 * Each outcome ends in one onHttpFinish with a WXResponse: HTTP responses carry the status code
 * and raw bytes, while network failures and exceptions during request building both report status
 * and error code "-1" with the exception message. One OkHttpClient is created lazily and reused
 * for later requests.
 */
package com.cyvonex.libs.hyper.weex.adapter;

import android.support.annotation.NonNull;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpAdapter implements IWXHttpAdapter {

    /**
     * Built on the first request and then reused, so only that first request's timeoutMs sets the
     * connect and read timeouts.
     */
    private OkHttpClient client;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final String USER_AGENT = "user-agent";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String PATCH = "PATCH";

    @Override
    public void sendRequest(WXRequest request, final OnHttpListener listener) {
        if (listener != null) {
            listener.onHttpStart();
        }
        try {
            Request.Builder builder = new Request.Builder().url(request.url);
            // Must run before the headers are copied so the updated user-agent value is included.
            modifyUserAgent(request);
            builder.headers(Headers.of(request.paramMap));
            String method = request.method;
            if (POST.equals(method) || PUT.equals(method) || PATCH.equals(method)) {
                // The string body is sent with the UTF-8 JSON media type.
                RequestBody body = RequestBody.create(JSON, request.body);
                builder.post(body);
            }
            if (client == null) {
                client = buildOkHttpClient(request);
            }
            client.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // OkHttp runs this callback on its own background thread, not the caller's.
                    WXResponse wxResponse = new WXResponse();
                    wxResponse.statusCode = "-1";
                    wxResponse.errorCode = "-1";
                    wxResponse.errorMsg = e.getMessage();
                    if (listener != null) {
                        listener.onHttpFinish(wxResponse);
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    WXResponse wxResponse = new WXResponse();
                    // The whole body is read into memory; any HTTP status, for example 404, takes
                    // this path with statusCode "404" and no errorCode.
                    byte[] body = response.body().bytes();
                    wxResponse.originalData = body;
                    wxResponse.statusCode = String.valueOf(response.code());
                    if (listener != null) {
                        listener.onHttpFinish(wxResponse);
                    }
                }
            });
        } catch (Exception e) {
            // Covers synchronous failures such as an invalid URL or header, and reports them in
            // the same form as a network failure.
            WXResponse wxResponse = new WXResponse();
            wxResponse.statusCode = "-1";
            wxResponse.errorCode = "-1";
            wxResponse.errorMsg = e.getMessage();
            if (listener != null) {
                listener.onHttpFinish(wxResponse);
            }
        }
    }

    @NonNull
    private OkHttpClient buildOkHttpClient(WXRequest request) {
        return new OkHttpClient.Builder()
                .connectTimeout(request.timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(request.timeoutMs, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Changes request.paramMap in place, creating it if it is null; the lookup matches only the
     * exact lowercase key, so "Mozilla/5.0" becomes "Mozilla/5.0vkhybrid/1.0" with no separator,
     * and no existing value gives "vkhybrid/1.0".
     */
    private void modifyUserAgent(WXRequest request) {
        if (request.paramMap == null) {
            request.paramMap = new HashMap<>();
        }
        String ua = "vkhybrid/1.0";
        if (request.paramMap.containsKey(USER_AGENT)) {
            ua = request.paramMap.get(USER_AGENT) + ua;
        }
        request.paramMap.put(USER_AGENT, ua);
    }
}
