/*
 * Forwards a page's start and stop calls to the loading listener of the module's container. The
 * listener is looked up on every call, so one set after the module was created is still used.
 * Without a listener, both calls do nothing.
 */
package com.cyvonex.libs.hyper.module;

import android.support.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.LoadingListener;
import com.cyvonex.libs.hyper.Module;

/**
 * Built-in "loading": the page starts and stops the container's loading indicator.
 */
@Module(name = "loading", forWeex = true, forWebView = true)
@Keep
public class Loading extends HyperModule {

    @JSMethod
    public void start() {
        LoadingListener listener = getHyperContainer().getLoadingListener();
        if (listener != null) {
            listener.onStart();
        }
    }

    @JSMethod
    public void stop() {
        LoadingListener listener = getHyperContainer().getLoadingListener();
        if (listener != null) {
            listener.onStop();
        }
    }
}
