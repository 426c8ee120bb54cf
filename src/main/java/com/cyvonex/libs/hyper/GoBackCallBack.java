package com.cyvonex.libs.hyper;

/**
 * Kept by HyperEngine for the app; the engine itself calls nothing on it.
 */
public interface GoBackCallBack {
}
