package com.cyvonex.app.debug;

import android.util.Log;

/**
 * Debug logging used by the upload SDK.
 */
public class DebugLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
