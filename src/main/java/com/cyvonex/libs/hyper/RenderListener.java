/*
 * Receives lifecycle events of a Weex instance: view creation, render and refresh success with
 * sizes, and exceptions with a code and message.
 */
package com.cyvonex.libs.hyper;

import android.view.View;

import com.taobao.weex.WXSDKInstance;

public interface RenderListener {
    void onViewCreated(WXSDKInstance instance, View view);
    void onRenderSuccess(WXSDKInstance instance, int width, int height);
    void onRefreshSuccess(WXSDKInstance instance, int width, int height);
    void onException(WXSDKInstance instance, String errCode, String msg);
}
