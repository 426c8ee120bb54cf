package com.cyvonex.libs.hyper.webview;

/**
 * Marks a class the app registers with HyperEngine.registerMessageReceiver.
 */
public interface IMessageReceiver {
}
