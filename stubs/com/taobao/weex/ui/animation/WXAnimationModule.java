package com.taobao.weex.ui.animation;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for Weex's built-in module WXAnimationModule (only its class is named by the app).
 */
public class WXAnimationModule extends WXModule {
}
