package com.cyvonex.libs.hyper.webview;

import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

/**
 * Answers one page call: the value goes to the page's window.vkhybrid.callback(callbackId, value).
 */
public class HyperJSCallback implements JSCallback {
    private final HyperWebView webView;
    private final String callbackId;
    private final String currentPageUrl;

    public HyperJSCallback(HyperWebView webView, String callbackId, String currentPageUrl) {
        this.webView = webView;
        this.callbackId = callbackId;
        this.currentPageUrl = currentPageUrl;
    }

    /**
     * @return the URL of the page that made the call
     */
    public String getCurrentPageUrl() {
        return currentPageUrl;
    }

    @Override
    public void invoke(Object data) {
        Object value = data instanceof ResponseBody ? ((ResponseBody) data).toJSONObject() : JSONObject.wrap(data);
        webView.callPage("callback", JSONObject.quote(callbackId) + "," + value, null);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        invoke(data);
    }
}
