/*
 * Reads the app's label and version name from the package manager and gathers them, with the
 * engine's name and version and the OS release and device model, into one JSON object for the
 * page.
 */
package com.cyvonex.libs.hyper.webview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cyvonex.libs.hyper.HyperEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package lookup failure yields an empty version string instead of an exception, so
            // getAppEnv still gets a value.
            return "";
        }
    }

    /**
     * What app.env tells the page about the app, the engine and the device.
     */
    public static JSONObject getAppEnv(Context context) {
        // Each put adds one string key. A null value, such as an absent versionName, drops that
        // key instead of storing null.
        JSONObject env = new JSONObject();
        try {
            env.put("appName", getAppName(context));
            env.put("appVersion", getVersionName(context));
            env.put("hybridName", HyperEngine.HYBRID_NAME);
            env.put("hybridVersion", HyperEngine.HYBRID_VERSION);
            env.put("platform", "android");
            env.put("osVersion", Build.VERSION.RELEASE);
            env.put("deviceModel", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return env;
    }
}
