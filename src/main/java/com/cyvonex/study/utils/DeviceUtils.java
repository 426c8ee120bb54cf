/*
 * Reads device and app facts from Android system APIs and swaps in fixed defaults when a value
 * cannot be read.
 */
package com.cyvonex.study.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * Device and app facts for the common request parameters; no method returns null.
 */
public class DeviceUtils {

    public static String getAndroidId(Context context) {
        // ANDROID_ID may come back null; it is replaced by an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static PackageInfo packageInfo() {
        // Catching Exception covers an unknown package name and an app context not yet set in
        // ApplicationHelper; either gives null, which sends the getters below to their defaults.
        try {
            Context context = ApplicationHelper.getmAppContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Dotted digits such as 1.0.0. */
    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "1.0.0" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // Falls back to 1 when package info cannot be read; versionCode is the platform's int
        // version field.
        return info == null ? 1 : info.versionCode;
    }

    public static String getSystemVersion() {
        // String.valueOf turns a null Build field into the text "null" instead of null.
        return String.valueOf(Build.VERSION.RELEASE);
    }

    public static String getSystemModel() {
        return String.valueOf(Build.MODEL);
    }

    public static String getDeviceBrand() {
        return String.valueOf(Build.BRAND);
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
