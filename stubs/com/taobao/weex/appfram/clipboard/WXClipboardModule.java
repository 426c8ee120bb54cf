package com.taobao.weex.appfram.clipboard;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for Weex's built-in module WXClipboardModule (only its class is named by the app).
 */
public class WXClipboardModule extends WXModule {
}
