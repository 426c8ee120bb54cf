/*
 * Typed static getters and setters over one private preference file. The preferences handle is
 * opened on first use by any method, with the context passed then, and kept in a static field.
 * Later contexts are only used for the same file name. Every write uses apply, so the
 * "Asyn"/"Asyc" variants behave exactly like the plain ones.
 */
package cn.com.cyvonex.widget.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class WidgetSharePreUtil {
    /**
     * Name of the preference file that all methods here share.
     */
    private static String CONFIG = "widget_sharepre";
    /**
     * Shared by every method; null until the first call opens it.
     */
    private static SharedPreferences sp;

    public static void saveBooleanData(Context context, String key, boolean value) {
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        // apply updates memory at once and writes to disk in the background.
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Same body as saveBooleanData.
     */
    public static void saveBooleanDataAsyn(Context context, String key, boolean value) {
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {

        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defValue);
    }

    public static void saveStringData(Context context, String key, String value) {
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).apply();
    }

    /**
     * Same body as saveStringData.
     */
    public static void saveStringDataAsyc(Context context, String key, String value) {

        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }

        sp.edit().putString(key, value).apply();
    }

    public static String getStringData(Context context, String key, String defValue) {

        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        sp.getString(key, defValue);
        return sp.getString(key, defValue);
    }

    public static void saveIntData(Context context, String key, int value) {
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        sp.edit().putInt(key, value).apply();
    }

    public static int getIntData(Context context, String key, int defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        return sp.getInt(key, defValue);
    }

    public static void saveLongData(Context context, String key, long value) {
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        sp.edit().putLong(key, value).apply();

    }

    public static long getLongData(Context context, String key, long defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        return sp.getLong(key, defValue);
    }

    /**
     * Under the SharedPreferences contract, a null set removes the key.
     */
    public static void saveSetData(Context context, String key, Set<String> value) {
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        sp.edit().putStringSet(key, value).apply();
    }

    /**
     * The returned set belongs to SharedPreferences and must not be changed in place. Callers copy
     * it before adding, as getDialog does.
     */
    public static Set<String> getSetData(Context context, String key, Set<String> defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        return sp.getStringSet(key, defValue);
    }
}
