package com.cyvonex.libs.hyper.webview;

import org.json.JSONObject;

/**
 * Gets what the page's function returned to a native call, or null when it returned no object.
 */
public interface NativeCallback {
    void onInvoking(JSONObject result);
}
