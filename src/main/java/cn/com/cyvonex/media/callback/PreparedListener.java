/*
 * Single no-argument callback for a player's prepared event.
 */
package cn.com.cyvonex.media.callback;

public interface PreparedListener {
    void onPrepared();
}
