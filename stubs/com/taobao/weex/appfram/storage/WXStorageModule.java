package com.taobao.weex.appfram.storage;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for Weex's built-in module WXStorageModule (only its class is named by the app).
 */
public class WXStorageModule extends WXModule {
}
