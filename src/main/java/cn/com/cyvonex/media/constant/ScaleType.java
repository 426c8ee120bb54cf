package cn.com.cyvonex.media.constant;

/**
 * How a player scales its video: fill the view, full screen, or the video's own ratio.
 */
public enum ScaleType {
    TYPE_MATCH, TYPE_FULL, TYPE_DEFAULT
}
