package com.cyvonex.study.network;

/**
 * EventBus event: how far (percent) the download of url has got.
 */
public class ProgressEvent {
    private final int progress;
    private final String url;

    public ProgressEvent(int progress, String url) {
        this.progress = progress;
        this.url = url;
    }

    public int getProgress() {
        return progress;
    }

    public String getUrl() {
        return url;
    }
}
