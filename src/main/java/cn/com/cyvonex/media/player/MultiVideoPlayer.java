package cn.com.cyvonex.media.player;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * A player with a media manager of its own, so several players (a page's video and its audio)
 * play at once and starting one does not stop another.
 */
public class MultiVideoPlayer extends WifiChangePlayer {

    // No initializer: the base constructor may ask for the manager before fields are set.
    private GSYVideoManager mManager;

    public MultiVideoPlayer(Context context) {
        super(context);
    }

    public MultiVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        if (mManager == null) {
            mManager = new GSYVideoManager();
        }
        return mManager;
    }
}
