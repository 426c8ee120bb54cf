/*
 * Shows toasts: long ones through the application context held in ApplicationHelper, short ones
 * through the caller's context.
 */
package com.cyvonex.study.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showLong(String text) {
        Toast.makeText(ApplicationHelper.getmAppContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int resId) {
        // The resource is resolved against the application context, so ApplicationHelper must hold
        // a context first.
        showLong(ApplicationHelper.getmAppContext().getString(resId));
    }

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        showShort(context, context.getString(resId));
    }
}
