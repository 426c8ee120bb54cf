/*
 * Application entry point that runs one-time library setup when the process starts and releases
 * the HMS agent on termination. onCreate calls init, which first stores the application in the
 * static mApplication and in ApplicationHelper. It then reads the Walle channel and app name for
 * analytics and sets up crash logging with the current user ids, followed by the router, Fresco,
 * HMS and screen adaptation. setAutoSizeHeight is static, so it can be called again on its own to
 * reconfigure AutoSize from the real display metrics.
 */
package cn.com.cyvonex.picture.book.huawei.base;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.com.cyvonex.picture.book.huawei.R;
import cn.com.cyvonex.widget.utils.SensorUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.huawei.android.hms.agent.HMSAgent;
import com.meituan.android.walle.WalleChannelReader;
import com.cyvonex.android.router.Router;
import com.cyvonex.study.account_maneger.UserHelper;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.DeviceUtils;
import com.cyvonex.study.utils.crashCapture.VkLoggerConfig;
import com.cyvonex.studypad.module_hyper.init.Config;

import me.jessyan.autosize.AutoSizeConfig;

public class DLApplication extends Application {
    /**
     * Assigned first in init, so this is null until onCreate has run.
     */
    public static Application mApplication;
    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    public void init() {
        mApplication = this;
        ApplicationHelper.setmAppContext(this);
        ApplicationHelper.setDebug(false);

        // The channel is read from the APK through Walle. It and the app name feed analytics
        // setup, whose last argument is the app name with "debug" appended.
        String channel = WalleChannelReader.getChannel(mApplication);
        String appName = getResources().getString(R.string.app_name);

        SensorUtils.initSensors(mApplication, false, DeviceUtils.getVersionName(), channel, appName, appName + "debug");
        // Crash logging is given the student and parent ids that UserHelper holds at startup.
        VkLoggerConfig.CustomInstance()
                .init(UserHelper.INSTANCE.getStudentId(), UserHelper.INSTANCE.getParentId());

        Router.setDebug(false);
        Router.init(this, "vkstudy");

        Fresco.initialize(this);

        HMSAgent.init(this);

        // Scaling is based on width, uses the full device size and ignores the system font scale;
        // setAutoSizeHeight then overrides the screen size.
        AutoSizeConfig.getInstance().setBaseOnWidth(true).setUseDeviceSize(true).setExcludeFontScale(true);
        setAutoSizeHeight(this);

        Config.init();
    }

    public static void setAutoSizeHeight(Application application) {

        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        try {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
            // The smaller side is taken as height and the larger as width, whatever the current
            // rotation. For example, a 1200x1920 display gives height 1200 and width 1920, and
            // AutoSize is set to non-vertical.
            int height = Math.min(outMetrics.heightPixels, outMetrics.widthPixels);
            int width = Math.max(outMetrics.heightPixels, outMetrics.widthPixels);
            // If the metrics stay at zero, AutoSize keeps its own defaults.
            if (height > 0) {
                AutoSizeConfig.getInstance().setScreenHeight(height).setScreenWidth(width).setVertical(false);
            }
        } catch (Exception e) {
            // Failures are printed and ignored, so startup continues without the override.
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        HMSAgent.destroy();
    }

}
