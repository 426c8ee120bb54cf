/*
 * On each broadcast it reads the active network and reduces it to NONE, WIFI or OTHER. It then
 * posts that value as a NetWorkNotifyCode on the default EventBus.
 */
package com.cyvonex.studypad.module_hyper.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvonex.studypad.module_hyper.data.NetWorkNotifyCode;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the network state whenever wifi or connectivity changes.
 */
public class NetWorkChangHyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting counts as NONE. A connected mobile or ethernet
        // network gives OTHER.
        int code = info == null || !info.isConnected() ? NetWorkNotifyCode.NONE
                : info.getType() == ConnectivityManager.TYPE_WIFI ? NetWorkNotifyCode.WIFI : NetWorkNotifyCode.OTHER;
        EventBus.getDefault().post(new NetWorkNotifyCode(code));
    }
}
