package com.taobao.weex.common;

/**
 * Stand-in for Weex's render strategy enum (how a page is laid out while it renders).
 */
public enum WXRenderStrategy {
    APPEND_ASYNC
}
