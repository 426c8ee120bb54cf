/*
 * An OkHttp interceptor that sends the request once and, if no response arrives or the response is
 * not a 200 success, resends it to a fallback address, up to maxRetry extra times. doRequest turns
 * any exception into a null response, so network failures and bad status codes take the same retry
 * path. switchServer picks each fallback from three fixed addresses in turn.
 */
package com.cyvonex.study.network.RetryConfig;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

//在重试的过程中变更host url
public class ChangeHostInterceptor implements Interceptor {
    public ChangeHostInterceptor() {
    }

    //假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）
    static final int maxRetry = 1;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // try the request
        Response response = doRequest(chain, request);
        String hostURL = request.url().toString();
        Log.e("httpRpyFirst", hostURL);
        int retryNum = 0;
        // retry the request
        while ((response == null || !response.isSuccessful() || response.code() != 200) && retryNum < maxRetry) {
            hostURL = switchServer(hostURL);
            //修改host
            request = request.newBuilder().url(hostURL).build();//生成新的请求
            Log.e("httpRpy", "Request is not successful - " + retryNum);
            retryNum++;
            response = doRequest(chain, request);
            Log.e("httpRpy", hostURL);
        }
        Log.e("httpRpyLast", hostURL);
        // otherwise just pass the original response on
        return response;

    }

    /**
     * Any exception from proceed is swallowed and null is returned, so intercept can return null
     * after the last try.
     */
    private Response doRequest(Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
        }
        return response;
    }

    //按顺序在备用地址之间切换
     private String switchServer(String hostUrl) {
        // Each call replaces the whole URL, not just the host, so the original path is lost. The
        // cycle is staging, then primary with /fr, then primary root, then back to staging. Any
        // URL that matches neither check goes to staging.
        if (hostUrl.contains("http://staging-host.example")) {
            return "http://primary-host.example/fr";
        } else if (hostUrl.contains("http://primary-host.example/fr")) {
            return "http://primary-host.example/";
        } else {
            return "http://staging-host.example";
        }
    }

}
