package com.taobao.weex.appfram.navigator;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for Weex's built-in module WXNavigatorModule (only its class is named by the app).
 */
public class WXNavigatorModule extends WXModule {
}
