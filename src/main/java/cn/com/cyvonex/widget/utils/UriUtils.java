/*
 * Parses a string into a Uri, sending null or empty input on as an empty string.
 */
package cn.com.cyvonex.widget.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtils {
    public static Uri parse(String path) {
        return Uri.parse(TextUtils.isEmpty(path) ? "" : path);
    }
}
