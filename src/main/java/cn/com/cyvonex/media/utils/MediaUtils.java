/*
 * Launches a player screen for a media address. Both methods do nothing when the address is empty
 * or the context is null. Otherwise they put the address and title under the shared extra keys and
 * start either the full-screen or the splash player activity.
 */
package cn.com.cyvonex.media.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.cyvonex.media.ui.FullScreenPlayerActivity;
import cn.com.cyvonex.media.ui.SplashPlayerActivity;

public class MediaUtils {

    /**
     * Both launch methods store the address and title under these keys, so the receiving
     * activities must read them by these same names.
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    public static void startMedia(Context context, String origin, String title) {
        if (TextUtils.isEmpty(origin) || context == null) {
            return;
        }
        Intent intent = new Intent(context, FullScreenPlayerActivity.class);
        intent.putExtra(EXTRA_URL, origin);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }
    //播放splashActivity
    public static void startSplashMedia(Context context, String origin, String title) {
        if (TextUtils.isEmpty(origin) || context == null) {
            return;
        }
        Intent intent = new Intent(context, SplashPlayerActivity.class);
        intent.putExtra(EXTRA_URL, origin);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

}
