/*
 * Sets the top bar to visible whenever the player switches to its error UI, so top controls stay
 * reachable after a failure; the other behaviour comes from WifiChangePlayer.
 */
package cn.com.cyvonex.media.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 全屏播放器
 */
public class FullScreenPlayer extends WifiChangePlayer {

    public FullScreenPlayer(Context context, Boolean fullFlag) {
        super(context,fullFlag);
    }

    public FullScreenPlayer(Context context) {
        this(context, (AttributeSet) null);
    }

    public FullScreenPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }
    /**
     * 显示顶部ui
     */
    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        // Applied after the superclass error UI, so this visibility overrides whatever it set for
        // the top container.
        setViewShowState(mTopContainer, VISIBLE);
    }

}
