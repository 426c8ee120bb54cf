package com.cyvonex.libs.hyper.webview;

/**
 * Decides whether the page at this URL may call native modules.
 */
public interface Guard {
    boolean inspect(String url);
}
