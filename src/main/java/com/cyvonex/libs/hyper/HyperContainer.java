package com.cyvonex.libs.hyper;

import com.cyvonex.libs.hyper.webview.UrlInterceptor;

/**
 * What modules see of the view that shows the page: HyperWebView or HyperWeexView.
 */
public interface HyperContainer {
    void load(String url);

    UrlInterceptor getUrlInterceptor();

    /**
     * @return the container's own interceptor, else the engine-wide one
     */
    UrlInterceptor getAvailableInterceptor();

    void setUrlInterceptor(UrlInterceptor interceptor);

    void setFinishListener(FinishListener listener);

    FinishListener getFinishListener();

    void setLoadingListener(LoadingListener listener);

    LoadingListener getLoadingListener();

    boolean canGoBack();

    void goBack();
}
