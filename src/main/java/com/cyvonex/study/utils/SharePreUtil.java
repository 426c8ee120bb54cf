/*
 * Reads and writes string, boolean and int settings in one private preferences file, looked up by
 * name from the given context on every call.
 */
package com.cyvonex.study.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The base layer's settings: one preferences file for every key (Authorization, evn, ...).
 */
public class SharePreUtil {
    private static final String CONFIG = "study_sharepre";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    }

    public static void saveStringData(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getStringData(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    /**
     * A key stored as another type makes getInt throw ClassCastException instead of returning
     * defValue.
     */
    public static int getIntData(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void saveIntData(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
