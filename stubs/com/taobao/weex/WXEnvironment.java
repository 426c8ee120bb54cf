package com.taobao.weex;

import android.app.Application;

/**
 * Stand-in for Weex's WXEnvironment: holds the application the engine was initialized with.
 */
public class WXEnvironment {
    static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }
}
