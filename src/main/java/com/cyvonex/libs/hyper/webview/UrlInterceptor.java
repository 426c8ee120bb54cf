package com.cyvonex.libs.hyper.webview;

/**
 * Rewrites or stops a URL before a container loads it.
 */
public interface UrlInterceptor {
    Url process(Url url);
}
