package com.cyvonex.iscp.common;

import android.util.Log;

/**
 * Logging of the speech libraries: verbose, debug and info only when Config.is_debug is set,
 * warnings and errors always.
 */
public class LogUtils {

    public static void v(String tag, String msg) {
        if (Config.is_debug) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (Config.is_debug) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (Config.is_debug) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
