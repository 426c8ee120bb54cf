package com.cyvonex.studypad.module_hyper.init;

import com.cyvonex.libs.hyper.webview.IMessageReceiver;

/**
 * The app's message receiver, registered with the engine in Config.init.
 */
public class MessageReceiver implements IMessageReceiver {
}
