/*
 * Callback for a player's buffering progress updates and buffering errors.
 */
package cn.com.cyvonex.media.callback;

public interface BufferingUpdateListener {
    void onUpdate(int percent);

    void onError();
}
