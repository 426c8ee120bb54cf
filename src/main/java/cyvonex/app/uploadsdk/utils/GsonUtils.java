/*
 * Hands out a single Gson instance built with default settings.
 */
package cyvonex.app.uploadsdk.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
