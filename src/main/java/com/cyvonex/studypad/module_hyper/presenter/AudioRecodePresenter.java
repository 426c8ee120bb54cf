/*
 * Turns audio-evaluation events, given as BaseAudioRecodeType subtypes, into actions on the
 * SpeechActivity singleton and into calls to the page's "speecheva" JavaScript handlers through
 * the view's hyper view. handleLogin checks the event against StartRecode, ResetAudio, StopRecode,
 * UpdateRes and ErrorRecode in that order. It runs every branch whose instanceof test matches.
 * After start, reset and stop, and after a successful result push, it records a sensor event with
 * the same id and name plus the current network state. The callbacks given to invokeJsMethod have
 * empty bodies, so the page's replies are ignored.
 */
package com.cyvonex.studypad.module_hyper.presenter;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.audiosupport.SpeechActivity;
import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType;
import com.cyvonex.studypad.module_hyper.data.ErrorRecode;
import com.cyvonex.studypad.module_hyper.data.ResetAudio;
import com.cyvonex.studypad.module_hyper.data.StartRecode;
import com.cyvonex.studypad.module_hyper.data.StopRecode;
import com.cyvonex.studypad.module_hyper.data.UpdateRes;
import com.cyvonex.studypad.module_hyper.module.CommWebActivityModule;
import com.cyvonex.studypad.module_hyper.view.ComWebActivityView;

import java.util.HashMap;

import org.json.JSONObject;

public class AudioRecodePresenter {
    /**
     * Every branch that talks to JavaScript goes through view.getHyperView(), so the view must be
     * non-null by the time handleLogin reaches those branches.
     */
    ComWebActivityView view=null;
    CommWebActivityModule module=null;

    public AudioRecodePresenter(ComWebActivityView view, CommWebActivityModule module) {
        this.view = view;
        this.module = module;
    }

    /**
     * A null event returns at once. The instanceof tests are separate ifs rather than an else
     * chain, so an object that matched several subtypes would run each matching branch in turn.
     */
    void handleLogin(BaseAudioRecodeType baseAudioRecodeType){
        if(baseAudioRecodeType==null){
            return;
        }
        if(baseAudioRecodeType instanceof StartRecode){
            if(baseAudioRecodeType != null){
                StartRecode startRecode = (StartRecode) baseAudioRecodeType;
                // The page gets did_start and the recognizer starts with this string only when the
                // string is non-null, and the page is told first. The sensor event below is
                // recorded either way.
                if(startRecode.getStr()!=null){
                    Vklogger.e("原生告知h5->开始录音（收到h5-start事件触发的）");
                    view.getHyperView().invokeJsMethod("speecheva", "did_start", null, new NativeCallback() {
                        @Override
                        public void onInvoking(JSONObject jsonObject) {

                        }
                    });
                    SpeechActivity.getInstance(ApplicationHelper.getmAppContext()).start(startRecode.getStr());
                }
            }
            // net_state is the boolean from hasNetWorkConection turned into the text "true" or
            // "false".
            HashMap<String,String> map=new HashMap();
            map.put("state_msg"," 收到h5的start事件，开启评测器");
            map.put("net_state",NetWorkUtils.hasNetWorkConection()+"");
            sensorData("study_center_webview_audiorecode","录音初始化及状态记录",map);
        }
        if (baseAudioRecodeType instanceof ResetAudio){
            if (baseAudioRecodeType!=null){
                // Reset tells the page nothing; it only resets the recognizer and records the
                // event.
                SpeechActivity.getInstance(ApplicationHelper.getmAppContext()).reset();
                HashMap<String,String> map=new HashMap();
                map.put("state_msg"," h5重置原生评测器");
                map.put("net_state",NetWorkUtils.hasNetWorkConection()+"");
                sensorData("study_center_webview_audiorecode","录音初始化及状态记录",map);
            }
        }
            if(baseAudioRecodeType instanceof StopRecode){
                if(baseAudioRecodeType != null){
                    StopRecode stopRecode = (StopRecode) baseAudioRecodeType;
                    // Code 0 stops the recognizer without telling the page. Code 1 only sends
                    // did_stop to the page and leaves the recognizer running. Any other code does
                    // neither, yet the sensor event below is still recorded.
                    if(stopRecode.getCode() == 0){
                        SpeechActivity.getInstance(ApplicationHelper.getmAppContext()).stop();
                        Vklogger.e("h5->停止录音（收到h5停止事件触发的）");
                    }else if(stopRecode.getCode() == 1){
                        view.getHyperView().invokeJsMethod("speecheva", "did_stop", null, new NativeCallback() {
                            @Override
                            public void onInvoking(JSONObject jsonObject) {

                            }
                        });
                    }

                }
                HashMap<String,String> map=new HashMap();
                map.put("state_msg"," 收到h5的stop事件，关闭评测器");
                map.put("net_state",NetWorkUtils.hasNetWorkConection()+"");
                sensorData("study_center_webview_audiorecode","录音初始化及状态记录",map);
            }
            if(baseAudioRecodeType instanceof UpdateRes){
                if(baseAudioRecodeType != null ){
                    try {
                        UpdateRes updateRes = (UpdateRes) baseAudioRecodeType;
                        String res=updateRes.getRes();
                        // res is inserted unquoted as the value of "result", so it must already be
                        // JSON text. For example, res {"score":80} yields {"result":{"score":80}}.
                        // If parsing or the call throws, the catch skips the sensor event and the
                        // logging that follow.
                        view.getHyperView().invokeJsMethod("speecheva", "result", new JSONObject("{\"result\":"+res+"}"), new NativeCallback() {
                            @Override
                            public void onInvoking(JSONObject jsonObject) {

                            }
                        });
                        HashMap<String,String> map=new HashMap();
                        Vklogger.e("录音结果"+res);
                        map.put("state_msg"," 通知h5评测结果:");
                        map.put("net_state",NetWorkUtils.hasNetWorkConection()+"");
                        sensorData("study_center_webview_audiorecode","录音初始化及状态记录",map);
                        Vklogger.e("speeach result"+updateRes.getRes());
                    }catch (Exception e){

                    }
                }
            }
            // Error events are logged and forwarded to the page as "error"; no sensor event is
            // recorded for them.
            if(baseAudioRecodeType instanceof ErrorRecode){
                if(baseAudioRecodeType != null){
                    ErrorRecode errorRecode = (ErrorRecode) baseAudioRecodeType;
                    // The values are concatenated into JSON text before parsing, the message quoted.
                    Vklogger.e("speecheva error"+errorRecode.getErrorcode()+errorRecode.getErrormsg());
                    try {
                        // With errorcode 3 and message bad audio, this yields
                        // {"errorcode":3,"errormsg":"bad audio"}. Any exception is caught silently
                        // and the page gets nothing.
                        view.getHyperView().invokeJsMethod("speecheva", "error", new JSONObject("{\"errorcode\":"+((ErrorRecode) baseAudioRecodeType).getErrorcode()+",\"errormsg\":"+JSONObject.quote(((ErrorRecode) baseAudioRecodeType).getErrormsg())+"}"), new NativeCallback() {
                            @Override
                            public void onInvoking(JSONObject jsonObject) {

                            }
                        });
                    }catch (Exception e){

                    }
                }
            }
    }

    /**
     * Any exception from the sensor library is printed here and not passed back into handleLogin.
     */
    private void sensorData(String eventId, String eventName, HashMap<String, String> map){
        try {
            SensorHelper.sensorsTrigger(eventId, eventName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
