/*
 * Provides a player without on-screen controls that is driven from code. It disables double-tap
 * and all drag gestures and maps ScaleType to a GSYVideoType show type. It can also hold back a
 * buffering report for up to three seconds after setPostLoadingDelayOnce is called.
 */
package cn.com.cyvonex.media.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.constant.ScaleType;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

/**
 * Description:不展示UI的播放界面
 */
public class EmptyPlayer extends MultiVideoPlayer {

    public static final String TAG = "EmptyPlayer";
    private boolean mIgnoreWifiDialog;
    private boolean mIgnoreSeekStatusOnce;
    private long mCheckStatusTime;

    public EmptyPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyPlayer(Context context) {
        super(context);
    }

    public EmptyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_empty;
    }

    @Override
    protected void touchDoubleUp() {
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;
        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;
        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }

    @Override
    public void clickStartIcon() {
        super.clickStartIcon();
    }

    @Override
    public void startPlay(String url, ScaleType scaleType) {
        // Does not call the superclass startPlay: it sets the URL, starts playback, then applies
        // the scale type.
        setUp(url, true, "");
        startPlayLogic();
        setType(scaleType);
    }

    @Override
    public void startPlay(String url) {
        // The one-argument form always uses TYPE_DEFAULT.
        startPlay(url, ScaleType.TYPE_DEFAULT);
    }

    @Override
    public void setType(ScaleType type) {
        // Each ScaleType constant maps to one GSYVideoType show type; this sets the library-wide
        // show type rather than a value on this view alone.
        switch (type) {
            case TYPE_MATCH:
                GSYVideoType.setShowType(-4);
                break;
            case TYPE_FULL:
                GSYVideoType.setShowType(4);
                break;
            case TYPE_DEFAULT:
                GSYVideoType.setShowType(0);
                break;

        }

    }

    /**
     * 设置显示隐藏底部滑动bottom
     */
    public void setBottomVisible(int show) {
        // Takes a View visibility constant such as VISIBLE or GONE for the bottom container.
        findViewById(R.id.empty_layout_bottom).setVisibility(show);
    }

    @Override
    public boolean ignoreWifiDialog() {
        // Defaults to false until setIgnoreWifiDialog changes it.
        return mIgnoreWifiDialog;
    }

    public void setIgnoreWifiDialog(boolean ignoreWifiDialog) {
        mIgnoreWifiDialog = ignoreWifiDialog;
    }

    /** 设置后3秒内的缓冲状态延迟上报一次*/
    public void setPostLoadingDelayOnce(boolean ifIgnore) {
        mIgnoreSeekStatusOnce = ifIgnore;
        // The three-second window is measured from this timestamp.
        mCheckStatusTime = System.currentTimeMillis();
    }

    /**
     * Returns true while the window is open and schedules a check for the moment it closes: called
     * 1200 ms after setPostLoadingDelayOnce(true), it posts a check 1800 ms later. If the player
     * is still buffering then, that state goes to the status listener; otherwise nothing is
     * reported.
     */
    public boolean isDelayLoadingStatus() {
        long current = System.currentTimeMillis() - mCheckStatusTime;
        if (mIgnoreSeekStatusOnce && current < 3000) {
            //post是拿当前的
            final EmptyPlayer me = this;
            postDelayed(() -> {
                if (me.getCurrentState() == CURRENT_STATE_PLAYING_BUFFERING_START) {
                    if (me.getStatusListenr() != null) {
                        me.getStatusListenr().setState(CURRENT_STATE_PLAYING_BUFFERING_START);
                    }
                }
            }, 3000-current);
            return true;
        }
        return false;
    }
}
