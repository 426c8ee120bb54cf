package com.cyvonex.study.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context and the debug switch for the whole app.
 */
public class ApplicationHelper {
    public static Context mAppContext;
    private static boolean debug;

    public static Application getmAppContext() {
        return (Application) mAppContext;
    }

    public static void setmAppContext(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
