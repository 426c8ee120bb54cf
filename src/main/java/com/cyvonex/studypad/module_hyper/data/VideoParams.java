/*
 * Carries playback settings for a video and an audio track: two URLs, an audio autoplay flag, a
 * seek position, a playback rate, a separate time value and a VideoParamType code. It is mutable
 * data with a getter and setter for each field. It is built either empty or with the six-argument
 * constructor, and it extends BaseJsMethodType.
 */
package com.cyvonex.studypad.module_hyper.data;

import com.cyvonex.study.baseelement.VideoParamType;
import com.cyvonex.studypad.module_hyper.base.BaseJsMethodType;

public class VideoParams extends BaseJsMethodType {
    private String videoUrl;
    private String audioUrl;
    private boolean audioAutoPlay;
    private float videoSeektime;
    private float videoRate;
    /**
     * time is only set through setTime. Both constructors leave it at 0.0.
     */
    private double time;
    private VideoParamType code;

    @Override
    public String toString() {
        // The labels differ from the field names: autoPlay is audioAutoPlay, time is videoSeektime
        // and rate is videoRate. The real time field and code are not printed, so "time=" in a log
        // line is the seek time.
        return "VideoParams{" +
                "videoUrl='" + videoUrl + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", autoPlay=" + audioAutoPlay +
                ", time=" + videoSeektime +
                ", rate=" + videoRate +
                '}';
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public VideoParamType getCode() {
        return code;
    }

    public void setCode(VideoParamType code) {
        this.code = code;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public boolean isAudioAutoPlay() {
        return audioAutoPlay;
    }

    public void setAudioAutoPlay(boolean audioAutoPlay) {
        this.audioAutoPlay = audioAutoPlay;
    }

    public float getVideoSeektime() {
        return videoSeektime;
    }

    public void setVideoSeektime(float videoSeektime) {
        this.videoSeektime = videoSeektime;
    }

    public float getVideoRate() {
        return videoRate;
    }

    public void setVideoRate(float videoRate) {
        this.videoRate = videoRate;
    }

    public VideoParams() {
    }

    /**
     * Sets every field except time, so a caller that needs it must call setTime afterwards.
     */
    public VideoParams(String videoUrl, String audioUrl, boolean audioAutoPlay, float videoSeektime, float videoRate, VideoParamType code) {
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.audioAutoPlay = audioAutoPlay;
        this.videoSeektime = videoSeektime;
        this.videoRate = videoRate;
        this.code = code;
    }
}
