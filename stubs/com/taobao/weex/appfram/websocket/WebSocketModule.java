package com.taobao.weex.appfram.websocket;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for Weex's built-in module WebSocketModule (only its class is named by the app).
 */
public class WebSocketModule extends WXModule {
}
