/*
 * Puts a network check in front of every path that starts or resumes playback. Each override
 * either passes straight through when ignoreWifiDialog is true, or lazily creates one
 * NetChangeUtils, asks it whether to show a Wi-Fi tip, and only when it returns false continues
 * playback and registers its network receiver. Finishing playback unregisters that receiver. The
 * base class's own network prompts are switched off by the empty or false overrides.
 */
package cn.com.cyvonex.media.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.cyvonex.media.callback.WifiDialogListener;
import cn.com.cyvonex.media.utils.NetChangeUtils;

import com.cyvonex.study.utils.Vklogger;

/**
 * 默认需要wifi设置的播放器
 */
public class WifiChangePlayer extends BaseVKPlayer {
    private NetChangeUtils mNetChangeUtils;
    private boolean mAllowPlayIfNetChange = true;
    private WifiDialogListener mWifiDialogListener;

    public WifiChangePlayer(Context context) {
        super(context);
    }

    public WifiChangePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WifiChangePlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }


    @Override
    public void startPlayLogic() {
        if (ignoreWifiDialog()) {
            super.startPlayLogic();
            return;
        }
        initNetUtils();
        // When showWifiTips returns true, playback is not started here.
        if (!mNetChangeUtils.showWifiTips()) {
            super.startPlayLogic();
            mNetChangeUtils.registerReceiver();
        }
    }

    @Override
    public void onVideoResume() {
        if (ignoreWifiDialog()) {
            super.onVideoResume();
            return;
        }
        // Only resuming from pause is checked; every other state resumes directly.
        if (getCurrentState() != CURRENT_STATE_PAUSE) {
            super.onVideoResume();
            return;
        }
        initNetUtils();
        if (!mNetChangeUtils.showWifiTips()) {
            super.onVideoResume();
            mNetChangeUtils.registerReceiver();
        }
    }

    @Override
    protected void clickStartIcon() {
        if (ignoreWifiDialog()) {
            super.clickStartIcon();
            return;
        }
        // As with resume, the check applies only in the paused state, so a click in any other
        // state goes straight to the superclass.
        if (getCurrentState() != CURRENT_STATE_PAUSE) {
            super.clickStartIcon();
            return;
        }
        initNetUtils();
        if (!mNetChangeUtils.showWifiTips()) {
            super.clickStartIcon();
            mNetChangeUtils.registerReceiver();
        }
    }

    @Override
    protected void prepareVideo() {
        if (ignoreWifiDialog()) {
            super.prepareVideo();
            return;
        }
        initNetUtils();
        if (!mNetChangeUtils.showWifiTips()) {
            super.prepareVideo();
            mNetChangeUtils.registerReceiver();
        }
    }


    @Override
    protected void startButtonLogic() {
        if (ignoreWifiDialog()) {
            super.startButtonLogic();
            return;
        }
        initNetUtils();
        if (!mNetChangeUtils.showWifiTips()) {
            super.startButtonLogic();
            mNetChangeUtils.registerReceiver();
        }
    }


    @Override
    protected void createNetWorkState() {

    }

    @Override
    public boolean isNeedShowWifiTip() {
        return false;
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Null when no gated path has run yet, so there is no receiver to remove.
        if (mNetChangeUtils != null) {
            Vklogger.e("检测网络取消了receive");
            mNetChangeUtils.unregisterReceiver();
        }
    }

    /**
     * 初始化网络检测工具
     */
    private void initNetUtils() {
        if (mNetChangeUtils == null) {
            mNetChangeUtils = new NetChangeUtils(mContext, mOriginUrl, this);
            mNetChangeUtils.setWifiDialogListener(mWifiDialogListener);
            mNetChangeUtils.setAllowPlay(mAllowPlayIfNetChange);
        }
    }

    public void setWifiDialogListener(WifiDialogListener wifiDialogListener) {
        mWifiDialogListener = wifiDialogListener;
    }


    public void setWifiDialogAllowPlay(boolean playIfNetChange) {
        mAllowPlayIfNetChange = playIfNetChange;
    }

    /**
     * Defaults to false so every path is checked; a subclass can override it to skip the check.
     */
    public boolean ignoreWifiDialog() {
        return false;
    }

    /**
     * 判断网络
     */
    @Override
    protected boolean isShowNetConfirm() {
        return false;
    }

}
