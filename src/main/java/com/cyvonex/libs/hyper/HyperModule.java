/*
 * Base class for bridge modules called from Weex or a WebView; the caller flag, WEEX by default,
 * decides whether context and container come from the Weex instance or from the attached webView.
 */
package com.cyvonex.libs.hyper;

import android.content.Context;

import com.taobao.weex.common.WXModule;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.weex.HyperWeexView;

public class HyperModule extends WXModule {
    private Caller caller = Caller.WEEX;
    public HyperWebView webView;

    /**
     * @return hyper weex view of the current weex instance
     */
    public HyperWeexView getWeexView(){
        // Looks the view up in HyperEngine's registry by the current Weex instance id, giving null
        // if none was added.
        return HyperEngine.getHyperWeexViewByInstanceId(mWXSDKInstance.getInstanceId());
    }


    /**
     * @return hyper web view
     */
    public HyperWebView getWebView(){
        return webView;
    }

    /**
     * @param webView attached
     */
    public void setWebView(HyperWebView webView) {
        this.webView = webView;
    }

    public Context getContext() {
        // In WEBVIEW mode this and getHyperContainer need setWebView to have been called first,
        // since webView starts null.
        if(caller == Caller.WEEX)
            return mWXSDKInstance.getContext();
        else
            return getWebView().getContext();
    }

    public Caller getCaller() {
        return caller;
    }

    public void setCaller(Caller caller) {
        this.caller = caller;
    }

    public HyperContainer getHyperContainer(){
        if(caller == Caller.WEEX)
            return getWeexView();
        else
            return getWebView();
    }

    public enum Caller{
        WEBVIEW,WEEX
    }
}
