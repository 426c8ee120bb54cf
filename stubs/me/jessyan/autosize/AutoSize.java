package me.jessyan.autosize;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Stand-in for AutoSize's screen adaptation: scales the density of the activity and of the
 * application so that the design width (or height) in dp, read from the manifest meta-data
 * "design_width_in_dp" / "design_height_in_dp", fills the configured screen size. Without a design
 * size nothing changes.
 */
public class AutoSize {

    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        int designDp = designSize(activity, config.baseOnWidth ? "design_width_in_dp" : "design_height_in_dp");
        if (designDp <= 0) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screenPx = config.baseOnWidth
                ? (config.screenWidth > 0 ? config.screenWidth : metrics.widthPixels)
                : (config.screenHeight > 0 ? config.screenHeight : metrics.heightPixels);
        if (screenPx <= 0) {
            return;
        }
        float density = (float) screenPx / designDp;
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float fontScale = config.excludeFontScale || system.density == 0 ? 1f : system.scaledDensity / system.density;
        apply(metrics, density, fontScale);
        apply(activity.getApplication().getResources().getDisplayMetrics(), density, fontScale);
    }

    private static void apply(DisplayMetrics metrics, float density, float fontScale) {
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }

    private static int designSize(Activity activity, String key) {
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null ? 0 : meta.getInt(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
