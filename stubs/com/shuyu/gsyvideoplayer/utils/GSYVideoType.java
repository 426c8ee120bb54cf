// Stand-in for GSYVideoPlayer (not served by any registry): the show type of the render views.
package com.shuyu.gsyvideoplayer.utils;

/** How a video fills its render area; one value for every player in the process. */
public class GSYVideoType {

    /** Keeps the video's aspect ratio inside the area. */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** Keeps the aspect ratio and fills the area, cropping the overflow. */
    public static final int SCREEN_TYPE_FULL = 4;
    /** Stretches the video to the area. */
    public static final int SCREEN_MATCH_FULL = -4;

    private static int sShowType = SCREEN_TYPE_DEFAULT;

    public static void setShowType(int type) {
        sShowType = type;
    }

    public static int getShowType() {
        return sShowType;
    }
}
