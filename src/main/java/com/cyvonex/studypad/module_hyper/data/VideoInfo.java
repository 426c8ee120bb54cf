package com.cyvonex.studypad.module_hyper.data;

/**
 * The video's size in dp, sent to the page as video.videoInfo.
 */
public class VideoInfo {
    private final float width;
    private final float height;

    public VideoInfo(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
