// Stand-in for GSYVideoPlayer (not served by any registry): plays through android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;

/**
 * One MediaPlayer and the listener it reports to. Every player view owns one, so several players
 * play at once; instance() is the shared one. Reports reach the listener on the main thread.
 */
public class GSYVideoManager implements GSYVideoViewBridge {

    private static GSYVideoManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private float mSpeed = 1f;
    private Surface mSurface;
    private GSYMediaPlayerListener mListener;
    private int mCurrentVideoWidth;
    private int mCurrentVideoHeight;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** Deletes the default media cache folder (this stand-in streams without writing to it). */
    public void clearAllDefaultCache(Context context) {
        delete(new File(context.getCacheDir(), "video-cache"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return mListener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        mListener = listener;
    }

    /** Reports go to the current listener only; the last one is not kept. */
    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
    }

    /**
     * This always plays through the platform MediaPlayer, whereas the real library uses IjkPlayer
     * as its default player core, so a stream that the real library plays can fail here and come
     * back through onError.
     */
    @Override
    public void prepare(Context context, String url, float speed) {
        releaseMediaPlayer();
        mSpeed = speed;
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(mp -> report(mp, () -> {
            mPrepared = true;
            if (mListener != null) mListener.onPrepared();
        }));
        player.setOnCompletionListener(mp -> report(mp, () -> {
            if (mListener != null) mListener.onAutoCompletion();
        }));
        player.setOnErrorListener((mp, what, extra) -> {
            report(mp, () -> {
                if (mListener != null) mListener.onError(what, extra);
            });
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> report(mp, () -> {
            if (mListener != null) mListener.onBufferingUpdate(percent);
        }));
        player.setOnSeekCompleteListener(mp -> report(mp, () -> {
            if (mListener != null) mListener.onSeekComplete();
        }));
        player.setOnInfoListener((mp, what, extra) -> {
            report(mp, () -> {
                if (mListener != null) mListener.onInfo(what, extra);
            });
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> report(mp, () -> {
            mCurrentVideoWidth = width;
            mCurrentVideoHeight = height;
            if (mListener != null) mListener.onVideoSizeChanged();
        }));
        try {
            if (url.startsWith("android.resource") || url.startsWith("content")) {
                player.setDataSource(context, Uri.parse(url));
            } else {
                player.setDataSource(url);
            }
            if (mSurface != null) player.setSurface(mSurface);
            player.prepareAsync();
        } catch (Exception e) {
            Debuger.printfLog("prepare failed: " + url + " " + e);
            report(player, () -> {
                if (mListener != null) mListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            });
        }
    }

    /** Runs a report of player on the main thread, unless player has been released or replaced. */
    private void report(MediaPlayer player, Runnable runnable) {
        Runnable checked = () -> {
            if (player == mMediaPlayer) runnable.run();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            checked.run();
        } else {
            mMainHandler.post(checked);
        }
    }

    @Override
    public void start() {
        if (!mPrepared) return;
        mMediaPlayer.start();
        if (mSpeed != 1f) applySpeed();
    }

    @Override
    public void pause() {
        if (mPrepared && mMediaPlayer.isPlaying()) mMediaPlayer.pause();
    }

    @Override
    public void seekTo(long time) {
        if (mPrepared) mMediaPlayer.seekTo((int) time);
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isPlaying()) applySpeed();
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        try {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        } catch (RuntimeException e) {
            Debuger.printfLog("speed " + mSpeed + " not supported: " + e);
        }
    }

    @Override
    public long getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public void setDisplay(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null) mMediaPlayer.setSurface(surface);
    }

    @Override
    public int getCurrentVideoWidth() {
        return mCurrentVideoWidth;
    }

    @Override
    public int getCurrentVideoHeight() {
        return mCurrentVideoHeight;
    }

    @Override
    public void setCurrentVideoWidth(int width) {
        mCurrentVideoWidth = width;
    }

    @Override
    public void setCurrentVideoHeight(int height) {
        mCurrentVideoHeight = height;
    }

    @Override
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }
}
