/*
 * Gson body that IscpLoader.saveResult posts to result/save, carrying the appId, the result's
 * scoreId and the audio URL.
 */
package com.cyvonex.iscp.httpserve.httpframe.request;

public class SaveResultRequest {
    private String appId;
    private String scoreId;
    private String audioUrl;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
