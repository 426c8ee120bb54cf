package com.cyvonex.study.utils;

import android.util.Log;

/**
 * The app's log; after configInput each line carries the student and parent ids.
 */
public class Vklogger {
    private static final String TAG = "Vklogger";
    private static String user = "";

    public static void configInput(Long studentId, String parentId) {
        user = "[" + studentId + "/" + parentId + "] ";
    }

    public static void e(String msg) {
        Log.e(TAG, user + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, user + msg);
    }

    public static void i(String msg) {
        Log.i(TAG, user + msg);
    }
}
