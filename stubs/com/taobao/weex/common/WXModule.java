package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for Weex's WXModule: the base of every module a page can call; the engine hands each
 * module the instance (page) it serves.
 */
public class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
