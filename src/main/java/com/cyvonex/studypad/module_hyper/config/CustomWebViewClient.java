package com.cyvonex.studypad.module_hyper.config;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.support.annotation.Nullable;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import com.cyvonex.libs.hyper.webview.HyperWebViewClient;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class CustomWebViewClient extends HyperWebViewClient {
    /**
     * Status reported by onPageFinished for every finished load, whatever happened during that
     * load.
     */
    public static final int SUCCESS_CODE = 200;
    /**
     * Receives the page callbacks. It is used in three callbacks without a null check, so the
     * constructor argument must not be null.
     */
    private WebViewDisplay display;

    public CustomWebViewClient(WebViewDisplay display) {
        super();
        this.display = display;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        display.onPageStarted(url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        display.onPageFinished();
        sensorData(url, SUCCESS_CODE, "onReceivedSuccess");
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Vklogger.e("onReceivedErrorONE" + "onReceivedErrorONE");
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        Vklogger.e("onReceivedHttpError" + errorResponse.getStatusCode());

        sensorData(request.getUrl().toString(), errorResponse.getStatusCode(), "onReceivedHttpError");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        display.weberror();
        Vklogger.e("onReceivedErrorONE" + "onReceivedErrorTWO");

        sensorData(failingUrl, errorCode, description);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);

        // getPrimaryError supplies the SslError constant that is reported as the status code.
        sensorData(error.getUrl(), error.getPrimaryError(), "onReceivedSslError");
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url.startsWith("file:///")) {
            FileInputStream fileInputStream;
            try {
                String file = url.replace("file:///", "");
                fileInputStream = new FileInputStream(file);
                WebResourceResponse response = new WebResourceResponse("image/*", "utf-8", fileInputStream);
                return response;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * Example: for a url whose query is a=1&b=2, with 404 and "onReceivedHttpError", the map holds
     * the host, the path, param "a=1&b=2", status_code "404 onReceivedHttpError" and net_state
     * "true" or "false". Without a '?', split returns one element and param is empty.
     */
    private void sensorData(String url, int statusCode, String errorDes) {
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String[] params = url.split("\\?");
                HashMap<String, String> map = new HashMap<>();
                map.put("host", uri.getHost());
                map.put("path", uri.getPath());
                map.put("param", params != null && params.length > 1 ? params[1] : "");
                map.put("status_code", String.valueOf(statusCode) + " " + errorDes);
                map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");

                SensorHelper.sensorsTrigger("study_center_webview_url", "h5跳转", map);
            }
        } catch (Exception e) {
            // Any failure, such as a null url making Uri.parse throw, is printed and dropped, so
            // reporting never breaks a page callback.
            e.printStackTrace();
        }
    }
}
