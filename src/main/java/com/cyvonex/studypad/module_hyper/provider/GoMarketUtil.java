package com.cyvonex.studypad.module_hyper.provider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Opens this app's page in the Huawei app market; throws when that market is missing.
 */
public class GoMarketUtil {
    public static final String HUAWEI_MARKET = "com.huawei.appmarket";

    public static void updateApp(Context context) throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo(HUAWEI_MARKET, 0);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.setPackage(HUAWEI_MARKET);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
