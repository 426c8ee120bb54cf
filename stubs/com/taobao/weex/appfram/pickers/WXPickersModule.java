package com.taobao.weex.appfram.pickers;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for Weex's built-in module WXPickersModule (only its class is named by the app).
 */
public class WXPickersModule extends WXModule {
}
