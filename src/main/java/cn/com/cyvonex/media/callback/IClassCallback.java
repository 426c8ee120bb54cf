/*
 * Receives events from a player controller: first the control object through canControl, then
 * times, video, audio and media status codes, video size, wifi dialog events and media readiness.
 */
package cn.com.cyvonex.media.callback;

import android.app.Dialog;

public interface IClassCallback {

  void canControl(IClassControl classControl);

  void updateTime(float time);

  void updateVideoStatus(int status);

  void updateAudioStatus(int status);

  void videoInfo(float videoWidth, float videoHeight);

  void showWifiDialog(Dialog dialog);

  void dismissWifiDialog(boolean allow);

  void updateAudioTime(float time);

  void updateMediaStatus(int mediaStatus, String info);

  void updateMediaTime(double currentPosition, double totalDuration, String info);

  void mediaReady(String info);
}
