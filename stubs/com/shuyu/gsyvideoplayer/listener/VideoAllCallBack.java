// Stand-in for GSYVideoPlayer (not served by any registry): the player's callback to its user.
package com.shuyu.gsyvideoplayer.listener;

/** objects are the title and the player. */
public interface VideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);
}
