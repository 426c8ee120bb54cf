/*
 * Gives web pages control of native video playback. Every method builds a fresh VideoParams, sets
 * one VideoParamType code plus any arguments, and posts it on the default EventBus, where the
 * subscriber to VideoParams acts on it. Nothing is returned to the page, so the outcome and the
 * meaning of each field depend on that subscriber.
 */
package com.cyvonex.studypad.module_hyper.function;

import android.support.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.study.baseelement.VideoParamType;
import com.cyvonex.studypad.module_hyper.data.VideoParams;

import org.greenrobot.eventbus.EventBus;

@Keep
@Module(name = "video", forWebView = true, forWeex = false)
public class VideoClass extends HyperModule {

    @JSMethod
    public void setUrl(@Param("url") String url) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.setVideoUrl);
        videoParams.setVideoUrl(url);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void play() {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.videoPlay);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void pause() {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.videopause);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void seek(@Param("time") float time) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.videoSeek);
        // The float is stored unchanged in the seek time field; its unit is whatever the
        // subscriber assumes.
        videoParams.setVideoSeektime(time);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void rate(@Param("rate") float rate) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.videorate);
        videoParams.setVideoRate(rate);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void playMedia(@Param("url") String url, @Param("time") double time) {
        VideoParams videoParams = new VideoParams();
        // playMedia and prepareMedia fill the same url and double time fields and differ only in
        // their code.
        videoParams.setVideoUrl(url);
        videoParams.setTime(time);
        videoParams.setCode(VideoParamType.playMedia);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void prepareMedia(@Param("url") String url, @Param("time") double time) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.prepareMedia);
        videoParams.setVideoUrl(url);
        videoParams.setTime(time);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void preloadMedias(@Param("medias") String medias) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.preloadMedias);
        // The whole medias string travels unparsed in the video url field, so the subscriber tells
        // it apart from a single url only by the preloadMedias code.
        videoParams.setVideoUrl(medias);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void cancelPreloadMedias(@Param("medias") String medias) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.cancelPreloadMedias);
        // As in preloadMedias, the string goes unparsed into the video url field.
        videoParams.setVideoUrl(medias);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void reset() {
        VideoParams videoParams = new VideoParams();
        // reset sends only its code, with no url, time or rate.
        videoParams.setCode(VideoParamType.reset);
        EventBus.getDefault().post(videoParams);
    }

}
