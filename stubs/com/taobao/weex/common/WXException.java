package com.taobao.weex.common;

/**
 * Stand-in for Weex's WXException: thrown when a module cannot be registered.
 */
public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
