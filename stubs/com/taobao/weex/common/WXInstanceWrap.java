package com.taobao.weex.common;

/**
 * Stand-in for Weex's built-in module WXInstanceWrap (only its class is named by the app).
 */
public class WXInstanceWrap extends WXModule {
}
