package com.taobao.weex.ui.module;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for Weex's built-in module WXLocaleModule (only its class is named by the app).
 */
public class WXLocaleModule extends WXModule {
}
