/*
 * Commands that drive a video player, a separate audio player and a page media, including
 * downloading media urls ahead of time and cancelling those downloads.
 */
package cn.com.cyvonex.media.callback;

public interface IClassControl {

  void setUrl(String url);

  void play();

  void pause();

  void seek(float time);

  void cancel();

  void audioSetUrl(String url, boolean mediaExist);

  //在此之前提前audioSetUrl，便于提前加载。
  void audioPlay();

  void audioCancel();

  void rate(float rate);

  void prepareMedia(String url, long time);

  void playMedia(String info, long time);

  void reset();

  void preloadMedias(String[] videoList);

  void cancelPreloadMedias(String[] videoList);

}
