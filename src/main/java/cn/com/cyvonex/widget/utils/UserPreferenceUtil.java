/*
 * Keeps not-logged-in data in one private preference file: bitmaps as Base64 PNG strings, and
 * plain JSON strings. Both kinds share one key space, so a key holds only one of them.
 */
package cn.com.cyvonex.widget.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class UserPreferenceUtil {
    private static final String USER_NOTLOGGED_SP = "sp_not_logged_bitmap";

    /**
     * A null or recycled bitmap is ignored and leaves any earlier value in place. For PNG, which
     * is lossless, Android ignores the quality value of 90.
     */
    public static void storeNotloggedBitmap(Context context, String key, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
        byte[] byteArray = outStream.toByteArray();
        String str = new String(Base64.encodeToString(byteArray, Base64.DEFAULT));
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_NOTLOGGED_SP, Context.MODE_PRIVATE).edit();
        editor.putString(key, str);
        // apply writes to disk in the background.
        editor.apply();
    }

    public static Bitmap getNotloggedBitmap(Context context, String key) {
        String imageString = context.getSharedPreferences(USER_NOTLOGGED_SP, Context.MODE_PRIVATE).getString(key, "");

        // A missing key reads as "" and gives null. BitmapFactory also returns null when the bytes
        // are not an image.
        if (TextUtils.isEmpty(imageString)) {
            return null;
        }

        byte[] byteArray = Base64.decode(imageString, Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
        Bitmap bitmap = BitmapFactory.decodeStream(byteArrayInputStream);
        return bitmap;
    }

    public static void storeNotloggedJson(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_NOTLOGGED_SP, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously, unlike storeNotloggedBitmap.
        editor.commit();
    }

    /**
     * Returns an empty string, not null, when the key is absent.
     */
    public static String getNotLoggedJson(Context context, String key) {
        return context.getSharedPreferences(USER_NOTLOGGED_SP, Context.MODE_PRIVATE).getString(key, "");
    }

}
