/*
 * Exposes an audio bridge to web pages. Each call builds a VideoParams with one VideoParamType
 * code and posts it on the default EventBus, so playback is done by whichever subscriber handles
 * VideoParams. setUrl carries the url and the autoplay flag, while cancel carries only its code.
 */
package com.cyvonex.studypad.module_hyper.function;

import android.support.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.study.baseelement.VideoParamType;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.data.VideoParams;

import org.greenrobot.eventbus.EventBus;

@Keep
@Module(name = "audio", forWebView = true, forWeex = false)
public class AudioClass extends HyperModule {

    @JSMethod
    public void setUrl(@Param("url") String url, @Param("autoPlay") boolean autoPlay) {
        Vklogger.e("event事件设置音频url***布尔:" + autoPlay);
        VideoParams audioParams = new VideoParams();
        // A null url is still posted with its code and flag; only the log line for it is skipped.
        if (url != null){
            Vklogger.e(url);
        }
        audioParams.setCode(VideoParamType.setaudioUrl);
        audioParams.setAudioAutoPlay(autoPlay);
        audioParams.setAudioUrl(url);
        EventBus.getDefault().post(audioParams);

    }

    @JSMethod
    public void cancel() {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.audioCancel);
        EventBus.getDefault().post(videoParams);
    }

}
