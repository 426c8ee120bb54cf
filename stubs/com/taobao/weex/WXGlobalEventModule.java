package com.taobao.weex;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for Weex's built-in module WXGlobalEventModule (only its class is named by the app).
 */
public class WXGlobalEventModule extends WXModule {
}
