package com.cyvonex.libs.hyper;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow of WebView keeping every script run in the page, i.e. every native call to the page.
 */
@Implements(WebView.class)
public class PageShadow extends ShadowWebView {
    public final List<String> scripts = new ArrayList<>();

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }

    /** The page's calls so far, joined. */
    public static String calls(WebView view) {
        return String.join("\n", ((PageShadow) Shadow.extract(view)).scripts);
    }

    /** Delivers a page's vkappbridge:// call as the web view would. */
    public static void call(WebView view, String bridgeUrl) {
        ((ShadowWebView) Shadow.extract(view)).getWebViewClient().shouldOverrideUrlLoading(view, bridgeUrl);
    }
}
