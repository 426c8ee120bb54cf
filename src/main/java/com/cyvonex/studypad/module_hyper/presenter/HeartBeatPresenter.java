/*
 * Keeps the view and module passed to its constructor. sensorData prints, rather than throws, any
 * exception from SensorHelper.sensorsTrigger, and handleLogin returns at once for a null
 * Heartbeat.
 */
package com.cyvonex.studypad.module_hyper.presenter;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import com.cyvonex.studypad.module_hyper.data.Heartbeat;
import com.cyvonex.studypad.module_hyper.module.CommWebActivityModule;
import com.cyvonex.studypad.module_hyper.view.ComWebActivityView;

import java.util.HashMap;

public class HeartBeatPresenter {
    CommWebActivityModule module=null;
    ComWebActivityView view =null;

    public HeartBeatPresenter(ComWebActivityView view, CommWebActivityModule module) {
        this.view = view;
        this.module = module;
    }

    private void sensorData(String eventId, String eventName, HashMap<String, String> map){
        try {
            SensorHelper.sensorsTrigger(eventId, eventName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    void handleLogin(Heartbeat heartbeat){
        if(heartbeat==null){
            return;
        }
    }
}
