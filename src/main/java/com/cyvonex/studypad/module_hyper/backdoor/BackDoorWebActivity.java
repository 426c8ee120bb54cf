/*
 * Opens a stored link outside the app instead of showing a web page. business() decodes the url
 * field, starts an ACTION_VIEW intent in a new task and then finishes the activity. The routed
 * subclass sets url before it calls business(). If the com.android.browser package is installed,
 * the intent targets its BrowserActivity directly; if that start throws, a plain implicit intent
 * is sent instead. The IView progress and error callbacks are empty, so the activity shows no
 * loading or error UI of its own.
 */
package com.cyvonex.studypad.module_hyper.backdoor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.util.DecodeUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 描述： webview 控制器
 */
public abstract class BackDoorWebActivity extends BaseActivity implements IView {

    public String url;
    @Override
    public void business() {
        // url is replaced by its decoded form. A null result takes the toast branch, and finish()
        // runs after both branches.
        this.url = DecodeUtil.decode(url);
        if (this.url !=null){
            try {
                // Logs whether the browser package is present. isAppExist is called again a few
                // lines down, so the package manager is asked twice.
                Vklogger.e(isAppExist("com.android.browser") + "  软朋友：是否存在");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(this.url);
                intent.setData(uri);
                // FLAG_ACTIVITY_NEW_TASK puts the viewer in its own task, so it stays open after
                // this activity's finish() below.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isAppExist("com.android.browser")) {
                    // The explicit component ties the launch to that browser's BrowserActivity. If
                    // the package exists but that activity cannot be started, startActivity throws
                    // and the catch block retries.
                    ComponentName componentName = new ComponentName("com.android.browser","com.android.browser.BrowserActivity");
                    intent.setClassName(componentName.getPackageName(),componentName.getClassName());
                }
                startActivity(intent);
            } catch (Exception e) {
               // Fallback: the same ACTION_VIEW intent with no component, so the system resolves
               // which app handles the link.
               Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(this.url);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


               startActivity(intent);
            }


        }else {
           showToastView("打开出错啦");
        }

        // This activity only launches the intent: it closes after firing it or after showing the
        // error toast.
        this.finish();

    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noNetwork() {

    }

    @Override
    public void error() {

    }

    @Override
    public void handleView() {

    }

    @NotNull
    @Override
    public IView getIView() {
        return this;
    }


    @NotNull
    @Override
    public ArrayList<View> returnOnClickView(@NotNull ArrayList<View> elements) {
        // Returns the given list unchanged, so this activity adds no clickable views of its own.
        return elements;
    }

    //=========================系统浏览器相关=================================================================
    public boolean hasPreferredApplication(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits resolution to activities in the default category. When several
        // apps match and none is set as default, the system's resolver activity is returned, and
        // its package is "android".
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Vklogger.e("ruanpe"+resolveInfo.activityInfo.packageName);
        if("android".equals(resolveInfo.activityInfo.packageName)) {
            // 有多个默认程序
            return false;
        } else {
            // 有且仅有一个默认程序
            return true;
        }
    }

    protected boolean isAppExist(String packageId) {
        PackageManager manager = getPackageManager();
        ApplicationInfo info = null;
        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed.
            // The catch leaves info null, so the method returns false.
            info = manager.getApplicationInfo(packageId, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info == null) {
            // 不存在
            return false;
        }
        // 存在
        return true;
    }
    //==========ACTIVITY状态相关============================================================================================


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Passes an event to SensorHelper and swallows any exception, so a reporting failure cannot
     * break the caller.
     */
    private void sensorData(String tag, String data, HashMap<String, String> map){
        try {
            SensorHelper.sensorsTrigger(tag, data, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }
    @Override
    public boolean dialogIsOutsideHide() { return false; }
    @Override
    public boolean dialogIsCloseKeydown() { return true; }

    void releaseWebViews(){

    }
}
