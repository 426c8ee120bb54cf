/*
 * Routes each JS-method event from the web page to a handler chosen by its type, and hides the
 * bottom bar on start. handleJsMethod sends audio events to an AudioRecodePresenter and video
 * parameters to a VideoPresenter. Each of these is created on first use with the shared view and
 * module. Network notices are handled here: the status is echoed back to the page, and code 0
 * schedules a delayed recheck. getCallBack uses the same lazily created VideoPresenter, and
 * getOnError builds a consumer that records a heartbeat sensor event.
 */
package com.cyvonex.studypad.module_hyper.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;
import cn.com.cyvonex.media.callback.IClassCallback;

import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType;
import com.cyvonex.studypad.module_hyper.base.BaseJsMethodType;
import com.cyvonex.studypad.module_hyper.data.NetWorkNotifyCode;
import com.cyvonex.studypad.module_hyper.data.VideoParams;
import com.cyvonex.studypad.module_hyper.module.CommWebActivityModule;
import com.cyvonex.studypad.module_hyper.view.ComWebActivityView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotated methods run only after this object is added as an observer of a Lifecycle.
 */
public class CommWebActivityPresenter implements LifecycleObserver {
    CommWebActivityModule module=null;
    ComWebActivityView view =null;
    Context context=null;
    AudioRecodePresenter audioRecodePresenter=null;
    HeartBeatPresenter hearbeatPresenter =null;
    VideoPresenter videoPresenter =null;
    public CommWebActivityPresenter(ComWebActivityView view, Context context) {
        // One module per presenter instance; it is passed to every sub-presenter created below, so
        // they all share it.
        module =new CommWebActivityModule();
        this.view=view;
        this.context=context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause(){
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart(){
        // Runs on every ON_START, so the bar is hidden again each time the screen comes back to
        // the foreground.
        view.hideBottomBar();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume(){
    }

    //所有js相关处理，都只通知此方法
    public void handleJsMethod(BaseJsMethodType baseJsMethodType){
        // Null is ignored. The type checks are separate ifs, so an object matching more than one
        // type reaches every matching handler.
        if(baseJsMethodType != null){
            if(baseJsMethodType instanceof BaseAudioRecodeType){
                 // Created once, then reused, so all audio events reach the same instance.
                 if(audioRecodePresenter==null){
                     audioRecodePresenter=new AudioRecodePresenter(view, module);
                 }
                 audioRecodePresenter.handleLogin((BaseAudioRecodeType)baseJsMethodType);
            }

            if (baseJsMethodType instanceof NetWorkNotifyCode){//网络状态
                network((NetWorkNotifyCode) baseJsMethodType);
            }

            if (baseJsMethodType instanceof VideoParams ){//视频
                if (videoPresenter==null){
                    videoPresenter = new VideoPresenter(view,module,context);
                }
                videoPresenter.handleLogin((VideoParams) baseJsMethodType);
            }
        }
    }

    //统一神策埋点方法
    private void sensorData(String eventId, String eventName, HashMap<String, String> map){
        try {
            SensorHelper.sensorsTrigger(eventId, eventName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IClassCallback getCallBack(){
        // If no video event has come yet, the VideoPresenter is created here; later video events
        // reuse it, so the callback and handleLogin act on one instance.
        if (videoPresenter==null){
            videoPresenter = new VideoPresenter(view, module, context);
        }
        return videoPresenter.getCallBack();
    }

    private void network(NetWorkNotifyCode baseJsMethodType){
        if (baseJsMethodType != null){
            // Code 0 starts a one-shot 10000 ms timer. After 10 s, on the main thread, it checks
            // the connection again and shows noNetDialog only if the device is still offline.
            if (baseJsMethodType.getCode() == 0){
                Observable.timer(10000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (NetWorkUtils.hasNetWorkConection()){
                                    Vklogger.e("test有网络");
                                }else {
                                    Vklogger.e("test无网络");
                                    view.noNetDialog();
                                }
                            }
                        });
            }
            Vklogger.e("网络值code"+baseJsMethodType.getCode());
            try {
                // Every code, 0 included, is forwarded at once to the page as system.netStatus;
                // code 0 gives {"status":0}. A JSONException is ignored.
                view.getHyperView().invokeJsMethod("system", "netStatus", new JSONObject("{\"status\":"+baseJsMethodType.getCode()+"}"), new NativeCallback() {
                    @Override
                    public void onInvoking(JSONObject jsonObject) {

                    }
                });
            } catch (JSONException e) {

            }
        }
    }

    /**
     * The url is captured for the event. The returned consumer records one sensor event per
     * throwable it receives, with an empty msg when the throwable is null.
     */
    public Consumer<Throwable> getOnError(final String url){
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                HashMap map = new HashMap();
                map.put("url", url);
                map.put("source", "finish_listener");
                map.put("net_state", NetWorkUtils.hasNetWorkConection()+"");
                map.put("msg", throwable == null ? "": throwable.toString());
                sensorData("study_center_webview_heartbeat","web页心跳异常情况_dispose", map);
            }
        };
    }
}
