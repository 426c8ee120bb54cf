package com.taobao.weex.http;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for Weex's built-in module WXStreamModule (only its class is named by the app).
 */
public class WXStreamModule extends WXModule {
}
