// Stand-in for GSYVideoPlayer (not served by any registry): the media manager behind a player.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public interface GSYVideoViewBridge {

    GSYMediaPlayerListener listener();

    void setListener(GSYMediaPlayerListener listener);

    void setLastListener(GSYMediaPlayerListener lastListener);

    /** Releases the previous media and prepares url asynchronously; the listener hears onPrepared. */
    void prepare(Context context, String url, float speed);

    void start();

    void pause();

    void seekTo(long time);

    boolean isPlaying();

    /** Applied at once while playing, else on the next start. */
    void setSpeed(float speed);

    /** Position in ms; 0 before the media is prepared. */
    long getCurrentPosition();

    /** Duration in ms; 0 before the media is prepared. */
    long getDuration();

    void setDisplay(Surface surface);

    int getCurrentVideoWidth();

    int getCurrentVideoHeight();

    void setCurrentVideoWidth(int width);

    void setCurrentVideoHeight(int height);

    void releaseMediaPlayer();
}
