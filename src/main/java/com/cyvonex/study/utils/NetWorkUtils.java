/*
 * Reports whether the device is online, by which kind of link and through which operator, using
 * ConnectivityManager and TelephonyManager looked up from the context held by ApplicationHelper;
 * that context must be set before any call.
 */
package com.cyvonex.study.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connection state of the device, read from the application context.
 */
public class NetWorkUtils {

    private static NetworkInfo activeInfo() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationHelper.getmAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service gives null info, which both callers below treat as
        // offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean hasNetWorkConection() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkState() {
        NetworkInfo info = activeInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected link other than wifi, for example ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) ApplicationHelper.getmAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // Empty when there is no telephony service or no operator name.
        return name == null ? "" : name;
    }
}
