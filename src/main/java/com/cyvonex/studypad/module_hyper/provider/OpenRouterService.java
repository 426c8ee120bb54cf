/*
 * Opens the app's market page from a routed service call, picking a route by install channel.
 * method() waits 10 ms, switches to the main thread, and then either tries the preload channel's
 * update helper or sends a generic market intent. openCommonMarket() is the shared fallback for
 * both the non-preload channel and a failed preload attempt. init and set are left empty.
 */
package com.cyvonex.studypad.module_hyper.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import com.alibaba.android.arouter.facade.annotation.Parameter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.TService;
import com.cyvonex.study.utils.ToastHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/hybird/versionlower")
public class OpenRouterService implements TService {


    /**
     * The Disposable from subscribe is dropped, so the lint warning is suppressed and nothing can
     * cancel the pending timer.
     */
    @SuppressLint("CheckResult")
    public void method(@Parameter(name = "type") String type) {
            // The 10 ms timer plus observeOn moves the market launch onto the main thread after
            // the current call has returned.
            Observable.timer(10, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(t -> {
                        // Channel is read from SensorHelper and may be null, so the null check has
                        // to come before contains.
                        if(SensorHelper.channel!=null&&SensorHelper.channel.contains("huawei_preload")){
                            try {
                                GoMarketUtil.updateApp(ApplicationHelper.getmAppContext());
                            }catch (Exception e){
                                // Any exception from the channel-specific updater falls back to
                                // the generic market intent instead of failing silently.
                                openCommonMarket();
                            }
                        }else{
                            openCommonMarket();
                        }
                    });


    }

    private void openCommonMarket() {
        try {
            String str = "market://details?id=com.cyvonex.studypad";
            Intent localIntent = new Intent("android.intent.action.VIEW");
            localIntent.setData(Uri.parse(str));
            // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the
            // application context, not from an Activity.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationHelper.getmAppContext().startActivity(localIntent);
        } catch (Exception e) {
            // Reached when no activity resolves the intent; it tells the user that no Android app
            // market is installed.
            ToastHelper.showLong("您的手机上没有安装Android应用市场");
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public <T> void set(T... data) {

    }
}
