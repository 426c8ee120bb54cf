/*
 * Base video player built on the GSYVideoPlayer StandardGSYVideoPlayer. It adds URL setup that
 * accepts null, scale type selection, and listener hooks for state changes, buffering, preparation
 * and render-view size. An error records the playback position and, unless isShowErrorDialog turns
 * it off, shows a dialog whose retry button restarts the same URL from that position.
 * onAutoCompletion and onCompletion replace the parent's completion handling so that
 * setKeepLastFrame can leave the last frame on screen. Both completion paths cast the activity
 * context to Activity, so the player must be hosted in an Activity.
 */
package cn.com.cyvonex.media.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.callback.BufferingUpdateListener;
import cn.com.cyvonex.media.callback.OnStateListener;
import cn.com.cyvonex.media.callback.PreparedListener;
import cn.com.cyvonex.media.callback.RenderViewListener;
import cn.com.cyvonex.media.constant.ScaleType;
import cn.com.cyvonex.widget.utils.CommonDialogUtils;
import cn.com.cyvonex.widget.utils.VLog;
import cn.com.cyvonex.widget.utils.bean.CommonDialogData;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseVKPlayer extends StandardGSYVideoPlayer {

    private RenderViewListener mRenderViewListener;
    private OnStateListener mOnStateListener;
    private BufferingUpdateListener mBufferListener;
    private static final String TAG = "BaseVKPlayer";
    private CommonDialogUtils mErrorDialog;
    /**
     * Position captured when the error state is entered; the retry button seeks back to it when it
     * is above 0.
     */
    private int mCurrentPositionWhenPlaying;
    /**
     * On by default, so every error shows the retry dialog until isShowErrorDialog(false) is
     * called.
     */
    private boolean mShowErrorDialog = true;
    /**
     * When true, both completion handlers keep the texture view attached so the last video frame
     * stays visible.
     */
    private boolean mIsKeepLastFrame;

    /**
     * Called in insertion order on each onPrepared. Duplicates are not filtered, so a listener
     * added twice runs twice.
     */
    private List<PreparedListener> mPreparedListeners = new ArrayList<>();

    public BaseVKPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public BaseVKPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVKPlayer(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_base_video_layout_standard;
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // A null url becomes an empty string, and no cache file is passed.
        return this.setUp(checkUrl(url), cacheWithPlay, (File) null, title);
    }

    public void startPlay(String url, ScaleType type) {
        setUp(checkUrl(url), true, "");
        startPlayLogic();
        // setType changes GSYVideoType's show type, which is static state shared by all players
        // rather than a setting of this one.
        setType(type);
    }

    public void startPlay(String url) {
        startPlay(checkUrl(url), ScaleType.TYPE_DEFAULT);
    }

    public void setType(ScaleType scaleType) {
        switch (scaleType) {
            case TYPE_MATCH:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
                break;
            case TYPE_FULL:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
                break;
            case TYPE_DEFAULT:
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                break;
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        // Only the error state records the position; other states leave the last saved value
        // untouched.
        if (state == CURRENT_STATE_ERROR) {
            mCurrentPositionWhenPlaying = getCurrentPositionWhenPlaying();
        }
        super.setStateAndUi(state);
        // The listener sees the state after the parent has applied it.
        if (mOnStateListener != null) {
            mOnStateListener.setState(state);
        }
    }

    public void setStatusListener(OnStateListener statusListener) {
        mOnStateListener = statusListener;
    }

    public OnStateListener getStatusListenr() {
        return mOnStateListener;
    }


    @Override
    protected void addTextureView() {
        super.addTextureView();
        // Reports the render view's size once. The global layout listener fires after the view is
        // measured and then removes itself, so later layouts do not call onGetSize again. Only
        // views added while a RenderViewListener is set are reported.
        if (mRenderViewListener != null && mTextureView.getShowView() != null) {
            View showView = mTextureView.getShowView();
            showView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRenderViewListener.onGetSize(showView.getWidth(), showView.getHeight());
                    showView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    public View getRenderView() {
        return mTextureView.getShowView();
    }

    public void setRenderViewListener(RenderViewListener renderViewListener) {
        mRenderViewListener = renderViewListener;
    }

    public void setBufferingUpdateListener(BufferingUpdateListener bufferingUpdateListener) {
        mBufferListener = bufferingUpdateListener;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        VLog.d("EmptyPlayer", "onBufferingUpdate:" + percent + " tag:" + getTag());
        if (mBufferListener != null) {
            mBufferListener.onUpdate(percent);
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        VLog.d("EmptyPlayer", "onError:" + what + "  " + extra + " tag:" + getTag() + "  playTag:" + getPlayTag());
        // Only error code -192 is forwarded to the buffering listener; other codes get only the
        // parent's handling.
        if (what == -192 && mBufferListener != null) {
            mBufferListener.onError();
        }
    }

    public void isShowErrorDialog(boolean showErrorDialog) {
        mShowErrorDialog = showErrorDialog;
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        if (mShowErrorDialog) {
            // The message depends on network availability: a reachable network gets the data-error
            // text, otherwise the connection-error text is shown.
            boolean available = NetworkUtils.isAvailable(mContext);
            String errorTest = available ? "数据异常，请稍后重试" : "网络异常，检查一下网络连接吧";
            showErrorDialog(errorTest);
        }
    }

    private void showErrorDialog(String text) {
        // The dialog utility is created once and reused, while a new dialog and data object are
        // built on every error.
        if (mErrorDialog == null) {
            mErrorDialog = new CommonDialogUtils();
        }
        CommonDialogData commonDialogData = new CommonDialogData();
        commonDialogData.content = text;
        commonDialogData.type = CommonDialogData.DialogType.SHOW_IMG_CRY;
        commonDialogData.left = "取消";
        commonDialogData.right = "重试";
        Dialog dialog = mErrorDialog.showCommonDialog(mContext, commonDialogData);
        // Touching outside does not close the dialog, so the user must choose cancel or retry.
        dialog.setCanceledOnTouchOutside(false);
        commonDialogData.leftClick = view -> {
            dialog.dismiss();
        };
        commonDialogData.rightClick = view -> {
            dialog.dismiss();
            // Retry resumes from the saved error position when there is one, otherwise from the
            // start. It reloads mOriginUrl through startPlay, which also resets the scale type to
            // the default.
            if (mCurrentPositionWhenPlaying > 0) {
                setSeekOnStart(mCurrentPositionWhenPlaying);
            }
            startPlay(getUrl());
        };
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        for (PreparedListener preparedListener : mPreparedListeners) {
            preparedListener.onPrepared();
        }
    }

    public void addPreparedListener(PreparedListener listener) {
        mPreparedListeners.add(listener);
    }


    public void removePreparedListener(PreparedListener listener) {
        // Removal is posted to the view's message queue so that a listener can remove itself from
        // inside onPrepared without changing the list while the loop above iterates over it.
        post(() -> mPreparedListeners.remove(listener));
    }


    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
    }

    @Override
    public void releaseVideos() {
        super.releaseVideos();
    }


    @Override
    public void setStartAfterPrepared(boolean start) {
        super.setStartAfterPrepared(start);
    }

    @Override
    public void startPrepare() {
        super.startPrepare();
    }


    public String getUrl() {
        return mOriginUrl;
    }

    public boolean isPrepared() {
        return mHadPrepared;
    }

    public void setKeepLastFrame(boolean keepLastFrame) {
        mIsKeepLastFrame = keepLastFrame;
    }

    @Override
    public void onAutoCompletion() {
        // The state is set first, so setStateAndUi overrides react before the position and views
        // are reset and audio focus is released.
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        // The texture view is removed unless keep-last-frame is on; skipping the removal leaves
        // the final frame displayed.
        if (!mIsKeepLastFrame && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        // Outside full screen only the manager's last listener is cleared, and its current
        // listener is left in place, unlike in onCompletion.
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }
        // Audio focus is given up and the keep-screen-on flag is cleared on the hosting window;
        // the cast requires the activity context to be an Activity.
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        releaseNetWorkState();
        // The completion callback fires only when this player is the manager's current media
        // listener, so a player that has been replaced does not report.
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        //make me normal first
        setStateAndUi(CURRENT_STATE_NORMAL);

        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;

        if (!mIsKeepLastFrame && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }

        // Outside full screen both manager listeners are detached; the stored video size is then
        // reset to 0 by 0 in every case.
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        getGSYVideoManager().setCurrentVideoHeight(0);
        getGSYVideoManager().setCurrentVideoWidth(0);

        // Same release steps as automatic completion, including the cast that requires an Activity
        // context.
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        releaseNetWorkState();
    }

    @NonNull
    private String checkUrl(String url) {
        // Null becomes an empty string, so setUp and startPlay never pass null to the library.
        if (url == null) {
            url = "";
        }
        return url;
    }

}
