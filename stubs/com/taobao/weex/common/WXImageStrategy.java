package com.taobao.weex.common;

/**
 * Stand-in for Weex's WXImageStrategy: per-image loading options handed to the image adapter.
 */
public class WXImageStrategy {
}
