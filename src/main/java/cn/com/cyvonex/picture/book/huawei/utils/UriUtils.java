/*
 * The URL fields are plain mutable statics with no synchronization, and they are null until
 * assigned. Anything that reads them before the config is loaded gets null.
 */
package cn.com.cyvonex.picture.book.huawei.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.com.cyvonex.picture.book.huawei.activity.TestCardActivity;

import com.cyvonex.study.utils.ApplicationHelper;

/**
 * The page URLs, filled from the backend's config by the splash, and the debug entry to the test
 * card.
 */
public class UriUtils {

    /**
     * getLoginUrl and getBindAccountUrl return whatever is stored in these fields at the time of
     * the call.
     */
    public static String H5_DL_HOME_PAGE;
    public static String H5_LOGIN;
    public static String H5_BIND_ACCOUNT;

    private static final String DEBUG_CHANNEL = "debug";
    private static final int DEBUG_NOTIFICATION_ID = 1;

    public static String getLoginUrl() {
        return H5_LOGIN;
    }

    /** The bind page with callbackUrl, openId and token as encoded query parameters. */
    public static String getBindAccountUrl(String callbackUrl, String openId, String token) {
        // With no bind page set, the null or empty value is returned as it is, so callers must
        // check it before loading.
        if (TextUtils.isEmpty(H5_BIND_ACCOUNT)) {
            return H5_BIND_ACCOUNT;
        }
        // Each value is percent-encoded and added after any query the page URL already has, e.g.
        // page?a=1 becomes page?a=1&callbackUrl=…&openId=…&token=….
        return Uri.parse(H5_BIND_ACCOUNT).buildUpon()
                .appendQueryParameter("callbackUrl", callbackUrl)
                .appendQueryParameter("openId", openId)
                .appendQueryParameter("token", token)
                .build().toString();
    }

    /** Debug builds only: a notification that opens the test card. */
    public static void showDebugNotification(Activity activity) {
        if (!ApplicationHelper.isDebug()) {
            return;
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; creating one again with the same id
        // does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(DEBUG_CHANNEL, "debug", NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(activity, TestCardActivity.class);
        // FLAG_UPDATE_CURRENT refreshes the existing PendingIntent for request code 0. Android 12
        // and later require a mutability flag to be given.
        PendingIntent pending = PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The fixed id makes a repeated call replace the single notification instead of adding
        // another, and setOngoing keeps the user from swiping it away.
        manager.notify(DEBUG_NOTIFICATION_ID, new NotificationCompat.Builder(activity, DEBUG_CHANNEL)
                .setSmallIcon(android.R.drawable.ic_menu_manage)
                .setContentTitle("Test card")
                .setContentText("Switch the backend host or open a URL")
                .setContentIntent(pending)
                .setOngoing(true)
                .build());
    }
}
