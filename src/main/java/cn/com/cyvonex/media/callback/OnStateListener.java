package cn.com.cyvonex.media.callback;

/**
 * Receives every player state (GSY CURRENT_STATE_* values) as the player enters it.
 */
public interface OnStateListener {
    void setState(int state);
}
