package com.cyvonex.studypad.module_hyper.data;

/**
 * One entry of the medias JSON array of video.preloadMedias.
 */
public class MediaList {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
