/*
 * Connects a web page's JavaScript with a native media player. handleLogin takes VideoParams sent
 * from JS and dispatches each command code to the IClassControl the player handed over in
 * canControl, so canControl must run before any command arrives. The player reports back through
 * the IClassCallback methods, which forward status, time and size to JS through invokeJsMethod on
 * the "video" or "audio" module. Most steps also send a tracking event carrying videoMsg and the
 * network state. videoMsg is shared and overwritten by both handleLogin and updateVideoStatus.
 */
package com.cyvonex.studypad.module_hyper.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;
import cn.com.cyvonex.media.callback.IClassCallback;
import cn.com.cyvonex.media.callback.IClassControl;
import cn.com.cyvonex.widget.utils.VLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.data.MediaList;
import com.cyvonex.studypad.module_hyper.data.NetChangeCode;
import com.cyvonex.studypad.module_hyper.data.VideoInfo;
import com.cyvonex.studypad.module_hyper.data.VideoParams;
import com.cyvonex.studypad.module_hyper.module.CommWebActivityModule;
import com.cyvonex.studypad.module_hyper.util.DecodeUtil;
import com.cyvonex.studypad.module_hyper.view.ComWebActivityView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 *
 * 视频播放回调，处理视频播放逻辑
 * */
public class VideoPresenter implements IClassCallback {
    CommWebActivityModule module = null;
    ComWebActivityView view = null;
    /**
     * Last status text sent in tracking events; branches that set no text of their own (reset, the
     * default branch, or a case that fails before its assignment) report whatever an earlier call
     * left here.
     */
    String videoMsg="";

    /**
     * Must be an Activity at runtime, because videoInfoHs and dismissWifiDialog cast it to
     * Activity.
     */
    Context context = null;

    /**
     * Stays null until the player calls canControl; every command branch in handleLogin calls
     * through it.
     */
    IClassControl mControl = null;

    public VideoPresenter(ComWebActivityView view, CommWebActivityModule module, Context context) {
        this.view = view;
        this.module = module;
        this.context=context;
    }

    /**
     * 处理JS传来的视频/音频控制指令
     */
    void handleLogin(VideoParams videoParams) {
        if (videoParams == null)
            return;
        if (videoParams != null) {
            try {
                // Each case passes the JS command to the player; times from JS are in seconds and
                // are converted to milliseconds before they reach the player.
                switch (videoParams.getCode()) {
                    case setVideoUrl://设置视频播放地址
                        view.getFragment_wrapper_video().setVisibility(View.VISIBLE);


                        // The URL from JS is decoded first; an empty decoded URL skips setUrl, yet
                        // videoMsg is still updated and tracked.
                        String videoUrl = DecodeUtil.decode(videoParams.getVideoUrl());
                        Vklogger.e("解码视频"+videoUrl);
                        if (!TextUtils.isEmpty(videoUrl))
                            mControl.setUrl(videoUrl);
                        videoMsg="设置播放url："+videoUrl;

                        break;
                    case videoPlay://开始播放
                        Vklogger.e("JS开始播放");
                        videoMsg="JS开始播放";

                        mControl.play();
                        break;
                    case videopause://暂停播放
                        Vklogger.e("JS暂停播放");
                        videoMsg="JS暂停播放";

                        mControl.pause();
                        break;
                    case videoSeek://视频跳转
                        // Seconds become milliseconds, e.g. a seek time of 12 is sent as 12000.
                        mControl.seek(videoParams.getVideoSeektime() * 1000);
                        Vklogger.e("seek"+videoParams.getVideoSeektime());
                        videoMsg="videoSeek";

                        break;
                    case videorate://播放倍速
                        Vklogger.e("JS调整速率" + videoParams.getVideoRate());
                        videoMsg="JS调整速率" +videoParams.getVideoRate();


                        mControl.rate(videoParams.getVideoRate());
                        break;

                    //------------------音频部分----------------------//
                    case setaudioUrl://设置音频url
                        // Same decode-then-check rule as the video URL; the auto-play flag from JS
                        // is passed through unchanged.
                        String videoaudioUrl = DecodeUtil.decode(videoParams.getAudioUrl());
                        Vklogger.e("解码音频:" + "是否自动播放" + videoParams.isAudioAutoPlay() + "url:" + videoaudioUrl);

                        if (!TextUtils.isEmpty(videoaudioUrl))
                            mControl.audioSetUrl(videoaudioUrl, videoParams.isAudioAutoPlay());
                        videoMsg="设置音频url"+videoaudioUrl;


                        break;
                    case audioCancel://取消JS音频播放
                        Vklogger.e("JS取消音频播放");
                        videoMsg="JS取消音频播放";

                        mControl.audioCancel();
                        break;
                    //-------------------------原生播放器更新-----------------------//
                    case playMedia://播放媒体资源
                        videoMsg="开始播放媒体资源-playMedia"+videoParams.getVideoUrl()+"   "+videoParams.getTime();
                        Vklogger.e(videoMsg);
                        // The double seconds value is multiplied by 1000 and truncated to long,
                        // e.g. 2.5 becomes 2500 and 1.0004 becomes 1000.
                        mControl.playMedia(videoParams.getVideoUrl(), (long) (videoParams.getTime() * 1000));
                        break;
                    case prepareMedia://准备媒体资源
                        videoMsg="准备媒体资源-prepareMedia"+videoParams.getVideoUrl()+"  "+videoParams.getTime();
                        Vklogger.e(videoMsg);
                        mControl.prepareMedia(videoParams.getVideoUrl(), (long) (videoParams.getTime() * 1000));
                        break;
                    case preloadMedias://预加载媒体资源
                        // For preload, the videoUrl field carries a JSON array of objects that
                        // fastjson parses into MediaList items; the video wrapper is made visible
                        // even if the array turns out empty.
                        if (videoParams.getVideoUrl() != null) {
                            view.getFragment_wrapper_video().setVisibility(View.VISIBLE);
                            List<MediaList> array = JSONObject.parseArray(videoParams.getVideoUrl(), MediaList.class);
                            Vklogger.e("预加载媒体资源-preloadMedias  " + videoParams.getVideoUrl());
                            videoMsg="预加载媒体资源-preloadMedias"+videoParams.getVideoUrl();

                            // URLs are copied in array order; an empty or unparsable list sends
                            // nothing to the player.
                            if (array != null && array.size() > 0) {
                                String[] urls = new String[array.size()];
                                for (int i = 0; i < array.size(); i++) {
                                    urls[i] = array.get(i).getUrl();
                                }
                                mControl.preloadMedias(urls);
                            }
                        }
                        break;
                    case cancelPreloadMedias://取消预加载媒体资源
                        if (videoParams.getVideoUrl() != null) {
                            // Mirrors preloadMedias but leaves the video wrapper's visibility
                            // alone.
                            List<MediaList> array2 = JSONObject.parseArray(videoParams.getVideoUrl(), MediaList.class);
                            videoMsg="取消预加载媒体资源-cancelPreloadMedias"+videoParams.getVideoUrl();
                            Vklogger.e(videoMsg);

                            if (array2 != null && array2.size() > 0) {
                                String[] urls = new String[array2.size()];
                                for (int i = 0; i < array2.size(); i++) {
                                    urls[i] = array2.get(i).getUrl();
                                }
                                mControl.cancelPreloadMedias(urls);
                            }
                        }
                        break;
                    // No videoMsg is set here, so the tracking event below repeats the previous
                    // message.
                    case reset://重置
                        mControl.reset();
                        Vklogger.e("媒体资源reset");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }

            // Runs for every non-null params, even when a case threw and the catch above dropped
            // the exception, e.g. when mControl is still null; net_state is the string form of the
            // connectivity check.
            HashMap<String,String> properMap=new HashMap<>();
            properMap.put("state_msg",videoMsg);
            properMap.put("net_state",NetWorkUtils.hasNetWorkConection()+"");
            sensorData("study_center_webview_vediorecode", "webview内播放器状态记录", properMap);
        }
    }

    //-------------------------底层播放器回调，回传js-------------------------------//

    @Override
    public void updateAudioStatus(int status) {
        try {
            // The JSON text is built by concatenation; status is an int, so the text always
            // parses.
            Vklogger.e("音频状态吗"+new org.json.JSONObject("{\"status\":" + status + "}").toString());
            // The NativeCallback does nothing, so any reply from JS is ignored.
            view.getHyperView().invokeJsMethod("audio", "updateAudioStatus", new org.json.JSONObject("{\"status\":" + status + "}"), new NativeCallback() {
                @Override
                public void onInvoking(org.json.JSONObject message) {
                }

            });
            HashMap<String,String> properMap=new HashMap<>();
            properMap.put("state_msg","status:" + status);

            properMap.put("net_state",NetWorkUtils.hasNetWorkConection()+"");
            sensorData("study_center_webview_vediorecode", "webview内播放器状态记录-updateAudioStatus", properMap);
        } catch (JSONException e) {
        }
    }

    @Override
    public void updateMediaStatus(int status, String url) {
        try {
            Vklogger.e("媒体资源updateMediaStatus" + status);
            // String.valueOf turns a null url into the text "null" rather than omitting the key.
            view.getHyperView().invokeJsMethod("video", "updateMediaStatus", new org.json.JSONObject().put("status", status).put("url", String.valueOf(url)), new NativeCallback() {
                @Override
                public void onInvoking(org.json.JSONObject message) {
                }

            });

            HashMap<String,String> properMap=new HashMap<>();
            properMap.put("state_msg","status:" + status +"  url:"+url);
            properMap.put("net_state",NetWorkUtils.hasNetWorkConection()+"");
            sensorData("study_center_webview_vediorecode", "webview内播放器状态记录-updateMediaStatus", properMap);
        } catch (JSONException e) {
        }

    }

    @Override
    public void updateMediaTime(double time, double duration, String url) {
        try {
            // Player times arrive in milliseconds and are sent to JS in seconds, e.g. 1500 and
            // 60000 become 1.5 and 60.0; unlike the status callbacks, no tracking event is sent
            // here.
            view.getHyperView().invokeJsMethod("video", "updateMediaTime", new org.json.JSONObject().put("time", time / 1000.0).put("duration", duration / 1000.0).put("url", String.valueOf(url)), new NativeCallback() {
                @Override
                public void onInvoking(org.json.JSONObject message) {
                }

            });
        } catch (JSONException e) {
        }
    }

    @Override
    public void mediaReady(String url) {
        try {
            Vklogger.e("媒体资源mediaReady");
            view.getHyperView().invokeJsMethod("video", "mediaReady", new org.json.JSONObject().put("url", String.valueOf(url)), new NativeCallback() {
                @Override
                public void onInvoking(org.json.JSONObject message) {
                }
            });
            HashMap<String,String> properMap=new HashMap<>();
            properMap.put("state_msg","  url:"+url);
            properMap.put("net_state",NetWorkUtils.hasNetWorkConection()+"");
            sensorData("study_center_webview_vediorecode", "webview内播放器状态记录-mediaReady", properMap);
        } catch (JSONException e) {
            // This is the only JSON failure in the callbacks that is logged; the others are
            // dropped silently.
            Vklogger.e(e.toString());
        }
    }

    @Override
    public void updateTime(float time) {
        //更新播放进度
        try {
            // Milliseconds are divided by 1000 into seconds, e.g. 2500 becomes 2.5, before being
            // embedded in the JSON text.
            view.getHyperView().invokeJsMethod("video", "updateTime", new org.json.JSONObject("{\"time\":" + ((float) time / 1000) + ",\"type\":video}"), new NativeCallback() {
                @Override
                public void onInvoking(org.json.JSONObject message) {
                }
            });
        } catch (JSONException e) {
        }

    }


    @Override
    public void updateAudioTime(float time) {

    }


    /**
     * Maps the player's status codes -1 and 1 through 6 to readable text in videoMsg for logging
     * and tracking; JS always receives the raw status number, and unlisted codes leave videoMsg
     * unchanged.
     */
    @Override
    public void updateVideoStatus(int status) {
        // 更新js设备状态
        switch (status) {
            case -1://未知状态
                Vklogger.e("ClassStatus.UnKnow");
                videoMsg="原生播放器-未知状态";

                break;
            case 1://播放器准备就绪
                Vklogger.e("ClassStatus.Ready");
                videoMsg="原生播放器-视频View初始化完成";

                break;
            case 2://缓冲中
                Vklogger.e("ClassStatus.Loading");
                videoMsg="原生播放器-视频开始缓冲";
                break;
            case 3://播放中
                Vklogger.e("ClassStatus.Playing");
                videoMsg="原生播放器-视频播放中";

                break;
            case 4://播放暂停
                Vklogger.e("ClassStatus.Paused");
                videoMsg="原生播放器-播放暂停了";

                break;
            case 5://播放完成
                Vklogger.e("ClassStatus.Finished");
                videoMsg="原生播放器-播放完成";
                break;
            case 6://播放出错
                Vklogger.e("ClassStatus.Error");
                videoMsg="原生播放器-播放出错";
                break;
            default:
                Vklogger.e("ClassStatus.default");
                break;
        }
        try {
            // The JS call happens after videoMsg is set, so a JSON failure here skips only the JS
            // update, not the log or tracking event below.
            view.getHyperView().invokeJsMethod("video", "updateVideoStatus", new org.json.JSONObject("{\"status\":" + status + "}"), new NativeCallback() {
                @Override
                public void onInvoking(org.json.JSONObject message) {
                }
            });
        } catch (JSONException e) {
        }

        Vklogger.e("原生视频状态："+videoMsg+"  "+status);

        HashMap<String,String> properMap=new HashMap<>();
        properMap.put("state_msg",videoMsg);
        properMap.put("net_state",NetWorkUtils.hasNetWorkConection()+"");
        sensorData("study_center_webview_vediorecode", "webview内播放器状态记录", properMap);
    }


    /**
     * Converts pixels to density-independent units with rounding, e.g. 1000 px at density 3.0
     * gives 333.33 + 0.5, truncated to 333; the result is a whole number returned as a float.
     */
    float videoInfoHs(float hs_px) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return (int) ((hs_px / dm.density) + 0.5f);
    }

    @Override
    public void videoInfo(float width, float height) {
        // The log line runs the conversion separately from the VideoInfo below, so each dimension
        // is converted twice.
        VLog.e("EmptyPlayer", "width:" + videoInfoHs(width) + "   height:" + videoInfoHs(height));
        try {
            VideoInfo videoInfo = new VideoInfo(videoInfoHs(width), videoInfoHs(height));
            // VideoInfo is serialised with fastjson and then parsed again into org.json, because
            // invokeJsMethod takes an org.json object.
            view.getHyperView().invokeJsMethod("video", "videoInfo", new org.json.JSONObject(JSON.toJSONString(videoInfo)), new NativeCallback() {
                @Override
                public void onInvoking(org.json.JSONObject message) {
                }
            });
        } catch (JSONException e) {
        }
    }

    @Override
    public void showWifiDialog(Dialog dialog) {
        // Hands the mobile-network dialog to the view, posts code 2 on EventBus, then hides the
        // progress indicator.
        view.setMobileDialog(dialog);
        EventBus.getDefault().post(new NetChangeCode("显示4g弹框",2));
        view.hideProgress();
    }

    @Override
    public void dismissWifiDialog(boolean isPlay) {
        // Posts code 1 on EventBus whatever the choice; playing on restores the foreground view
        // and loading state, while declining closes the Activity.
        EventBus.getDefault().post(new NetChangeCode("取消4g弹框",1));
        if (isPlay) {
            view.getView_hy_bg_foreground().setVisibility(View.VISIBLE);
            view.showdialog();
            view.loadwy(true);
            view.useDismissEmpty();
        } else {
            ((Activity)context).finish();
        }
    }

    @Override
    public void canControl(IClassControl iClassControl) {
        // The player supplies its control object here; commands from handleLogin depend on this
        // call coming first.
        this.mControl = iClassControl;
    }


    /***********************神策埋点*****************************************/

    private void sensorData(String event, String eventName, HashMap<String, String> paramMap) {
        // Tracking failures are printed and swallowed, so a tracking error never interrupts
        // playback handling.
        try {
            SensorHelper.sensorsTrigger(event, eventName, paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns this presenter so it can be registered with the player as its callback.
     */
    IClassCallback getCallBack() {
        return this;
    }

}
