package com.cyvonex.libs.hyper.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvonex.libs.hyper.LoadingListener;

/**
 * Hands the page's vkappbridge:// calls to its HyperWebView and tells the loading listener when a
 * page starts and finishes. Main-frame errors still reach onReceivedError(view, code, desc, url)
 * through WebViewClient's own forwarding.
 */
public class HyperWebViewClient extends WebViewClient {

    public HyperWebViewClient() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view instanceof HyperWebView && url != null && url.startsWith(HyperWebView.BRIDGE_SCHEME + "://")) {
            ((HyperWebView) view).dispatch(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LoadingListener listener = view instanceof HyperWebView ? ((HyperWebView) view).getLoadingListener() : null;
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LoadingListener listener = view instanceof HyperWebView ? ((HyperWebView) view).getLoadingListener() : null;
        if (listener != null) {
            listener.onStop();
        }
    }
}
