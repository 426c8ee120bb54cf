/*
 * Static helpers for the hybrid module. decode() URL-decodes a string until it stops changing.
 * phoneIsInUse() asks TelecomManager whether a call is active, and answers false whenever the API
 * level or permission rules it out.
 */
package com.cyvonex.studypad.module_hyper.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telecom.TelecomManager;

import com.cyvonex.study.utils.ApplicationHelper;

import java.net.URLDecoder;

public class DecodeUtil {


    /**
     * Decodes again and again until a pass leaves the string unchanged. For example "%2520"
     * becomes "%20", then " ", then " " again, and the loop stops.
     */
    public static String decode(String url){
        try {
            // Starts from an empty string so the loop always runs at least one pass for a
            // non-empty url.
            String prevURL="";
            String decodeURL=url;
            while (!prevURL.equals(decodeURL))
            {
                prevURL=decodeURL;
                decodeURL= URLDecoder.decode( decodeURL, "UTF-8" );
            }
            return decodeURL;
        }catch (Exception e)
        {
            // A malformed escape such as "%zz" throws during decoding, and the whole result is
            // then null rather than a partial decode.
            return null;
        }
    }
    public static boolean phoneIsInUse() {
        try {
            // Only API 24 and above are queried. On older devices the method falls through and
            // returns false.
            if (Build.VERSION.SDK_INT > 23) {
                //判断是否有权限
                if (ContextCompat.checkSelfPermission(ApplicationHelper.getmAppContext(), Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    TelecomManager telephonyManager = (TelecomManager)
                            ApplicationHelper.getmAppContext().getSystemService(Context.TELECOM_SERVICE);

                    return  telephonyManager.isInCall();
                }
            }
        } catch (Exception e) {
            //例如 SecurityException("Requires READ_PHONE_STATE")
        }
        // Reached on a low API level, a missing permission or any exception, so false also means
        // "unknown".
        return false;
    }
}
