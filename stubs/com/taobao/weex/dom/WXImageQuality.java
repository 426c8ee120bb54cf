package com.taobao.weex.dom;

/**
 * Stand-in for Weex's image quality enum handed to the image adapter.
 */
public enum WXImageQuality {
    NORMAL
}
