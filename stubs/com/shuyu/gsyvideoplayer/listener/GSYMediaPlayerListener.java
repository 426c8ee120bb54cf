// Stand-in for GSYVideoPlayer (not served by any registry): what a manager reports to its player.
package com.shuyu.gsyvideoplayer.listener;

/** Called by a GSYVideoViewBridge on the main thread. */
public interface GSYMediaPlayerListener {

    void onPrepared();

    /** The media played to its end. */
    void onAutoCompletion();

    /** Playback was stopped (released or replaced) before its end. */
    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();
}
