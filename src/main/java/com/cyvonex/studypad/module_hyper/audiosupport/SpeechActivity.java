/*
 * Wraps a speech-evaluation service as one shared instance that records a learner reading a text,
 * scores it, uploads the audio and can replay the recording. The expected order is getInstance,
 * then init, then start, with stop or reset ending a session and play used after a result has
 * arrived. init registers the service configuration and a track listener. start runs one
 * evaluation whose callbacks post StopRecode, ErrorRecode, UpdateRes and SpeechResult events on
 * EventBus and send analytics maps through sensorData. The fields sp and pcmFile carry state from
 * onResult to the later upload callback and to play.
 */
package com.cyvonex.studypad.module_hyper.audiosupport;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyvonex.iscp.common.ISCPConfig;
import com.cyvonex.libraryeva.EvaluateService;
import com.cyvonex.libraryeva.PlatformConfig;
import com.cyvonex.libraryeva.core.TrackListener;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.study.account_maneger.UserHelper;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.data.ErrorRecode;
import com.cyvonex.studypad.module_hyper.data.OriginSpeechResult;
import com.cyvonex.studypad.module_hyper.data.SpeechResult;
import com.cyvonex.studypad.module_hyper.data.StopRecode;
import com.cyvonex.studypad.module_hyper.data.UpdateRes;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechActivity {
    /**
     * Set to 3 on every start call; per the mode comments in start, 3 selects free-speech
     * evaluation.
     */
    private int textMode;
    private RefTextType refTextType;
    /**
     * Never reassigned in this class, so each EvaluateParam receives this same value.
     */
    private String keyWords = "";
    /**
     * Captured only when the singleton is first created, so the context passed to later
     * getInstance calls is ignored.
     */
    private static Context mc;
    private static final String TAG = "url";
    private static SpeechActivity instance;
    private AudioTrack audioTrack;
   /**
    * Recording file of the most recent result, assigned in onResult and read by play.
    */
   private  File pcmFile;
    /**
     * Result built in onResult and completed with the uploaded wav path in onUploadCompleted, so
     * the upload callback relies on onResult having run first.
     */
    SpeechResult sp=null;


    /**
     * 单例获取speechActivity
     */
    public static SpeechActivity getInstance(Context context) {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (SpeechActivity.class) {
                if (instance == null) {
                    instance = new SpeechActivity();
                    mc = context;
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */

    public void init() {
        String state_msg = "speech_init";
        HashMap<String, String> netState = new HashMap<String, String>();
        netState.put("state_msg", state_msg);
        netState.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
        sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", netState);
        // The configuration pairs the fixed app id with the current student id as a string, and
        // must be in place before the service is initialised on the next line.
        PlatformConfig.setISCPConfig(new ISCPConfig("YOUR_ISCP_APP_ID",""+UserHelper.INSTANCE.getStudentId()));
        EvaluateService.getService().init(mc, ApplicationHelper.isDebug(),null);
        // Both error callbacks post ErrorRecode with code -1001, so subscribers see the same code
        // for engine-creation and evaluation failures; the success and log callbacks only send
        // analytics.
        EvaluateService.setTrakListener(new TrackListener() {
            @Override
            public void doOnEnginCreateError(String msg) {
                String state_msg = "doOnEnginCreateError： 其他信息：" + msg;
                HashMap<String, String> netState = new HashMap<String, String>();
                EventBus.getDefault().post(new ErrorRecode("EvaluateParamError",-1001));
                netState.put("state_msg", state_msg);
                netState.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", netState);
            }

            @Override
            public void doOnEvaluateError(EvaluateParam param, String msg) {
                EventBus.getDefault().post(new ErrorRecode("EvaluateParamError",-1001));
                String state_msg = "doOnEvaluateError： 错误码：" + param + " 其他信息：" + msg;
                HashMap<String, String> netState = new HashMap<String, String>();
                netState.put("state_msg", state_msg);
                netState.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", netState);
            }

            @Override
            public void doOnEvaluateSuccess(EvaluateParam param, String msg) {
                String state_msg = "doOnEvaluateSuccess：" + msg;
                HashMap<String, String> netState = new HashMap<String, String>();
                netState.put("state_msg", state_msg);
                netState.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", netState);
            }

            @Override
            public void doOnEvaluationLog(EvaluateParam param, JSONObject jsonObject) {
                boolean has=NetWorkUtils.hasNetWorkConection();
                Vklogger.e("测评日志"+jsonObject.toString());
                try {
                    // One analytics event is sent per key, each with a fresh map holding
                    // state_msg, net_state and that single key, so a log object with three keys
                    // produces three events.
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String netState = "doOnEvaluationLog";
                        HashMap<String, String> state_msg = new HashMap<String, String>();
                        state_msg.put("state_msg", netState);
                        state_msg.put("net_state", has+"");
                        String key = (String) iterator.next();

                        String value = jsonObject.getString(key);
                        state_msg.put(key, value);
                        sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", state_msg);
                        Vklogger.e("测评日志key: "+ key +",value:"+value);
                    }
                }catch (JSONException e){

                }
                }
        });
    }

    /**
     * 开始读
     *
     * @param refTxt 传输的文本
     */

    public void start(String refTxt) {

        // Default cap of 179 seconds, which start converts to 179000 milliseconds.
        start(refTxt, 179);
    }

    /**
     * 开始读
     *
     * @param refTxt 传输的文本
     * @param speechMaxTime  评测最长时间
     */
    public void start(String refTxt, int speechMaxTime) {
        // refTextType is reset to null here, so every evaluation runs free-speech mode with no
        // reference text type.
        textMode=3;
        refTextType = null;

        //评测bean
        EvaluateParam evaluateParam = new EvaluateParam(refTxt);
        //1.短句或单词评测
        //2. 段落评测
        //3.自由说评测
        evaluateParam.setTextMode(textMode );
        evaluateParam.setKeyWords(keyWords);
        //自动评测的最长时间
        evaluateParam.setMaxRecordTime(speechMaxTime * 1000);
        evaluateParam.setRefTextType(refTextType);

        EvaluateService.getService().start(evaluateParam, new EvaluateCallback() {


            @Override
            public void onRecordStart() {
                // Subscribers tell the two recording events apart by number: 2 is posted when
                // recording starts and 1 when it stops.
                EventBus.getDefault().post(new StopRecode("",2));
                //回调告诉对方开启评测
                HashMap<String, String> netState = new HashMap<String, String>();
                netState.put("state_msg", "评测器speechStart开始评测：");
                netState.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", netState);
            }

            @Override
            public void onRecordStop() {
                Vklogger.e("onRecordStop: ");
                EventBus.getDefault().post(new StopRecode("",1));
                //回调告诉对方关闭评测
                HashMap<String, String> netState = new HashMap<String, String>();
                netState.put("state_msg", "评测器speechStop结束评测：");
                netState.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", netState);
            }

            @Override
            public void onVolume(float volume) {
                //说话音量回调
            }

            @Override
            public void onResult(EvResult evResult) {
                Vklogger.e("onRecordResult: ");
                // The result is serialised with Gson and parsed back with fastjson into
                // OriginSpeechResult, so both libraries must map the same field names.
                String json = new Gson().toJson(evResult);
                pcmFile=evResult.getRecordFile();
                OriginSpeechResult speechOriginResultCallBack=JSON.parseObject(json, OriginSpeechResult.class);
                sp=new SpeechResult();
                // The aid is the audio URL after its first slash; "abc/def.mp3" gives "def.mp3",
                // and a URL with no slash gives indexOf -1, so substring(0) keeps the whole URL.
                sp.setAid(speechOriginResultCallBack.getAudioUrl().substring(speechOriginResultCallBack.getAudioUrl().indexOf("/")+1));
                sp.setUrl(speechOriginResultCallBack.getAudioUrl());
                sp.setTips(speechOriginResultCallBack.getTips());
                sp.setRid(speechOriginResultCallBack.getScoreID());
                sp.setTipId(speechOriginResultCallBack.getChivoxResult().getResult().getInfo().getTipId());
                SpeechResult.ExtraInfoBean extraInfo=new SpeechResult.ExtraInfoBean();
                SpeechResult.ExtraInfoBean.FluencyBean fluency=new SpeechResult.ExtraInfoBean.FluencyBean();

                // Only the overall score goes into the fluency bean; integrity and accuracy are
                // set directly on extraInfo.
                fluency.setOverall(speechOriginResultCallBack.getChivoxResult().getResult().getOverall());
                extraInfo.setIntegrity(speechOriginResultCallBack.getChivoxResult().getResult().getIntegrity());
                extraInfo.setAccuracy(speechOriginResultCallBack.getChivoxResult().getResult().getAccuracy());
                List<SpeechResult.WordDetailsBean> wordDetailsList=new ArrayList<>();
                // Copies each detail entry's word and score in the same order into a new list.
                for (int i = 0; i <speechOriginResultCallBack.getDetails().size() ; i++) {
                    SpeechResult.WordDetailsBean details=new SpeechResult.WordDetailsBean();
                    details.setScore(speechOriginResultCallBack.getDetails().get(i).getScore());
                    details.setWord(speechOriginResultCallBack.getDetails().get(i).getWord());
                    wordDetailsList.add(details);
                }

                // This is the local wav path; the remote address is filled into sp later by
                // onUploadCompleted.
                sp.setWavPath(evResult.getWavFile().getPath());
                extraInfo.setFluency(fluency);
                sp.setExtraInfo(extraInfo);
                sp.setWordDetails(wordDetailsList);
                sp.setScore(speechOriginResultCallBack.getScore());
                // Analytics failures are caught so they cannot interrupt result handling after sp
                // is fully built.
                try {
                    HashMap<String, String> net = new HashMap<String, String>();
                    net.put("state_msg", "评测器speechResult输出结果："+JSON.toJSONString(sp));
                    net.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                    sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", net);
                }catch (Exception e){

                }
            }

            @Override
            public void onError(EvError evError) {
                // If posting the service's message and code throws, a generic ErrorRecode with
                // code -1 is posted instead.
                try {
                    new Gson().toJson(evError);
                    EventBus.getDefault().post(new ErrorRecode(evError.getMessage(), evError.getCode()));
                } catch (Exception e) {
                    EventBus.getDefault().post(new ErrorRecode("error",-1));
                }
                // The analytics record is sent after the error event whichever ErrorRecode was
                // posted.
                HashMap<String, String> netState = new HashMap<String, String>();
                netState.put("state_msg", "examingError：" + "msg->" + evError.getMessage() + " code->" + evError.getCode());
                netState.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", netState);

            }
        }, new UploadCallback() {
            @Override
            public void onUploadCompleted(String wavPath) {
                try{
                    // The result is posted twice: as a JSON string inside UpdateRes and as the
                    // SpeechResult object itself, so subscribers of either type receive it.
                    sp.setWavUrl(wavPath);
                    String json=JSON.toJSONString(sp);
                    EventBus.getDefault().post(new UpdateRes(json));
                    EventBus.getDefault().post(sp);
                }catch (Exception e){

                }
                // Logged outside the try, so the analytics record is sent even when building or
                // posting the events failed.
                HashMap<String, String> net = new HashMap<String, String>();
                net.put("state_msg", "onUploadCompleted:wanpathValue" + wavPath);
                net.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", net);
            }

            @Override
            public void onUploadFailed() {
                // A failed upload sends only analytics and posts no EventBus event, so subscribers
                // waiting for UpdateRes receive nothing for this evaluation.
                HashMap<String, String> net = new HashMap<String, String>();
                net.put("state_msg", "onUploadFailed");
                net.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData("study_center_webview_audiorecode", "录音初始化及状态记录", net);
            }
        });

    }

    /**
     * 结束读
     */

    public void stop() {
        // Ends recording; the result and upload then arrive through the callbacks registered in
        // start.
        EvaluateService.getService().stop();
    }

    /**
     * 重置
     */

    public void reset() {
        // Resets the service, which init has already initialised.
        EvaluateService.getService().reset();
    }

    /**
     * Replays the last recording; does nothing if no result has set pcmFile yet.
     */
    public void play() {
        if(pcmFile!=null){
            // The whole file is held in memory, sized by its byte length cast to int.
            byte[] music = new byte[(int) pcmFile.length()];
            try {

                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(pcmFile));
                // A single read call fills the buffer from the start of the file.
                bis.read(music, 0, music.length);
                bis.close();

                // 16kHz mono 16-bit PCM, whole buffer loaded at once
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        16000, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, music.length,
                        AudioTrack.MODE_STATIC);

                // A static track must receive its data before play is called, which is why write
                // comes first.
                audioTrack.write(music, 0, music.length);
                audioTrack.play();


            } catch (FileNotFoundException e) {
                // On a read failure the stack trace is printed and nothing plays.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }



    /**
     * 神策数据统计
     *
     * @param eventName  对应webview 端统计name
     * @param methodName 方法描述（对应name描述）
     * @param temp       webview 端json串
     */
    private void sensorData(String eventName, String methodName, HashMap<String, String> temp) {
        try {

            // Any exception from the analytics call is printed, so tracking problems never reach
            // the evaluation callbacks.
            SensorHelper.sensorsTrigger(eventName, methodName, temp);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
