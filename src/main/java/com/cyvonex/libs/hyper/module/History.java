package com.cyvonex.libs.hyper.module;

import android.support.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperContainer;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;

/**
 * Built-in "history": back goes back in the container, or closes it on its first page.
 */
@Module(name = "history", forWeex = true, forWebView = true)
@Keep
public class History extends HyperModule {

    @JSMethod
    public void back() {
        HyperContainer container = getHyperContainer();
        if (container.canGoBack()) {
            container.goBack();
        } else if (container.getFinishListener() != null) {
            container.getFinishListener().onFinish();
        }
    }
}
