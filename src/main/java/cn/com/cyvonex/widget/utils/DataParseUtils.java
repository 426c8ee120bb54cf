/*
 * Reads one query parameter from a URL and converts its JSON text into an object with Gson, giving
 * null for a null URL.
 */
package cn.com.cyvonex.widget.utils;

import android.net.Uri;

import com.google.gson.Gson;

public class DataParseUtils {
    public static <T> T parseData(String url, String key, Class type) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String query_item = uri.getQueryParameter(key);
        T bean = null;
        // A missing parameter gives Gson a null string and so a null result; malformed JSON is
        // printed and also yields null rather than throwing.
        try {
            bean = (T) new Gson().fromJson(query_item, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
