/*
 * Holds one shared string key; both sides must use this constant because the literal keeps its own
 * spelling.
 */
package cn.com.cyvonex.widget.router;

public class ConstantKey {

    public static final String VIDEO_POSTION = "video_postion";

}
