/*
 * Drives a video player and a separate audio player through the control interface, and turns their
 * state changes into status codes for the callback. Reports start only after setClassCallBack,
 * because it attaches the listeners. While mMediaUrl is set, video statuses and times go to the
 * media callbacks instead of the plain video ones. One Timer runs two tasks: a 30 ms poll that
 * holds back seeks until the video player is ready, and a 250 ms task that reports the position
 * during playback. Preloads download urls with OkHttp into the cache directory, and prepareMedia
 * and playMedia then play the local copy.
 */
package cn.com.cyvonex.media.callback;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.cyvonex.media.player.EmptyPlayer;
import cn.com.cyvonex.widget.utils.VLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoControl implements IClassControl {

  final EmptyPlayer videoPlayer;
  private final EmptyPlayer mAudioPlayer;
  IClassCallback mClassCallback;
  /**
   * Bound to the looper of the thread that builds this object. Timer and OkHttp threads post
   * through it, so callbacks and changes to mPreloads from them run on that thread.
   */
  final Handler mHandler;
  private String mUrl;
  /**
   * Shared by the seek poll and the position reporter; after cancelTimer no task can be scheduled
   * on it again.
   */
  private Timer mTimer = new Timer();
  private TimerTask mTimerTask;
  private TimerTask mSeekTask;
  private String mAudioUrl;
  // The page's media (prepareMedia/playMedia); while set, the video player reports through the
  // media callbacks.
  String mMediaUrl;
  /**
   * Holds each url whose download has started and has not yet been removed by completion, failure
   * or cancellation. A finished download reports mediaReady only if its entry is still here.
   */
  private final Map<String, Call> mPreloads = new HashMap<>();
  private OkHttpClient mClient;

  public VideoControl(EmptyPlayer videoPlayer, EmptyPlayer audioPlayer) {
    this.videoPlayer = videoPlayer;
    this.mAudioPlayer = audioPlayer;
    mHandler = new Handler(Looper.myLooper());
  }

  @Override
  public void setUrl(String url) {
    this.mUrl = url;
    // Clearing the media id sends later statuses through updateVideoStatus, and readiness through
    // status 1, instead of the media callbacks.
    mMediaUrl = null;
    videoPlayer.setStartAfterPrepared(true);
    videoPlayer.startPlay(mUrl);
  }

  /**
   * Loads url without starting it; the onPrepared callback attached in setClassCallBack reports
   * when it is ready.
   */
  public void prepare(String url) {
    videoPlayer.setUp(url, true, "");
    videoPlayer.setStartAfterPrepared(false);
    videoPlayer.startPrepare();
  }

  @Override
  public void play() {
    if (videoPlayer != null) {
      // In state 5 with a position past 0, clickStartIcon resumes in place. At position 0 playback
      // restarts from mUrl, as it also does in states 6, 7 and 0; any other state is left as is.
      if (videoPlayer.getCurrentState() == 5) {
        final long currentPosition = videoPlayer.getGSYVideoManager().getCurrentPosition();
        VLog.d("EmptyPlayer", "play : currentPosition：" + currentPosition);
        if (currentPosition > 0) {
          videoPlayer.clickStartIcon();
        } else {
          videoPlayer.startPlay(mUrl);
        }
      } else if (videoPlayer.getCurrentState() == 6
          || videoPlayer.getCurrentState() == 7
          || videoPlayer.getCurrentState() == 0) {
        videoPlayer.startPlay(mUrl);
      }
    }
  }

  @Override
  public void pause() {
    if (videoPlayer != null) {
      videoPlayer.onVideoPause();
    }
  }

  @Override
  public void seek(final float position) {
    if (videoPlayer == null) {
      return;
    }
    if (videoPlayer.getCurrentState() == 0
        || videoPlayer.getCurrentState() == 1) {
      // Player not ready yet: poll until it is, then seek
      cancelTask(mSeekTask);
      mSeekTask = new TimerTask() {
        int count = 0;

        @Override
        public void run() {
          VLog.d("EmptyPlayer", "缓存状态下的seek，当前检测次数：" + count);
          // Runs on the Timer thread every 30 ms. count passes 2000 on the 2002nd run, about 2001
          // × 30 = 60030 ms after scheduling, and error status 6 is then posted to the handler
          // thread.
          if (count > 2000) {
            cancel();
            VLog.e("EmptyPlayer", "================取消轮训==============");
            mHandler.post(() -> {
              if (mClassCallback != null) {
                VLog.e("EmptyPlayer", "================发送错误回调==============");
                mClassCallback.updateVideoStatus(6);
              }
            });
          }
          count++;
          if (videoPlayer.getCurrentState() == 0
              || videoPlayer.getCurrentState() == 1) {
            return;
          } else {
            VLog.d("EmptyPlayer", "================seek到某个位置==============：" + position);
            // The float position is truncated to a long, so 1500.9 seeks to 1500.
            videoPlayer.seekTo((long) position);
            cancel();
          }
        }
      };
      mTimer.schedule(mSeekTask, 0, 30);
    } else {
      videoPlayer.seekTo((long) position);
    }
  }

  /**
   * The parameter shadows the field of the same name. TimerTask.cancel only stops future runs, so
   * a run already executing still finishes.
   */
  private void cancelTask(TimerTask mSeekTask) {
    if (mSeekTask != null) {
      mSeekTask.cancel();
    }
  }

  @Override
  public void rate(float rate) {
    if (videoPlayer != null) {
      // Zero pauses, and a positive rate first resumes playback from state 5 and then sets the
      // speed. A negative rate is ignored.
      if (rate == 0) {
        pause();
      } else if (rate > 0) {
        if (videoPlayer.getCurrentState() == 5) {
          play();
        }
        videoPlayer.setSpeedPlaying(rate, false);
      }
    }
  }

  @Override
  public void cancel() {
    if (videoPlayer != null) {
      videoPlayer.releaseVideos();
    }
  }

  @Override
  public void audioSetUrl(String url, boolean mediaExist) {
    // With mediaExist the url plays at once and is not stored. Otherwise it is only prepared, and
    // kept in mAudioUrl for audioPlay to start later.
    if (mediaExist && mAudioPlayer != null) {
      mAudioPlayer.setStartAfterPrepared(true);
      mAudioPlayer.startPlay(url);
    } else if (mAudioPlayer != null) {
      mAudioPlayer.setUp(url, true, "");
      mAudioPlayer.setStartAfterPrepared(false);
      mAudioPlayer.startPrepare();
      mAudioUrl = url;
    }
  }

  @Override
  public void audioPlay() {
    // Does nothing until audioSetUrl has stored a url through its prepare-only branch.
    if (!TextUtils.isEmpty(mAudioUrl) && mAudioPlayer != null) {
      mAudioPlayer.setStartAfterPrepared(true);
      mAudioPlayer.startPlay(mAudioUrl);
    }
  }

  @Override
  public void audioCancel() {
    if (mAudioPlayer != null) {
      mAudioPlayer.releaseVideos();
    }
  }

  /**
   * Prepares the media without playing it, to start at time ms; mediaReady(url) follows.
   */
  @Override
  public void prepareMedia(String mediaId, long time) {
    // Set before preparing, so onPrepared reports mediaReady for this id instead of video status
    // 1.
    mMediaUrl = mediaId;
    videoPlayer.setSeekOnStart(time);
    prepare(source(mediaId));
  }

  /**
   * Plays the media from time ms: a prepared or playing one in place, another one from the start.
   */
  @Override
  public void playMedia(String mediaId, long time) {
    // A different id, or state 0, 6 or 7, starts over from the cached or remote source. The same
    // id in state 1 is still preparing, so only the start time and autostart change:
    // prepareMedia("a", 0) then playMedia("a", 3000) starts at 3000 once ready. In any other state
    // the player seeks, and from state 5 it also resumes.
    int state = videoPlayer.getCurrentState();
    if (!TextUtils.equals(mediaId, mMediaUrl) || state == 0 || state == 6 || state == 7) {
      mMediaUrl = mediaId;
      videoPlayer.setSeekOnStart(time);
      videoPlayer.setStartAfterPrepared(true);
      videoPlayer.startPlay(source(mediaId));
    } else if (state == 1) {
      videoPlayer.setSeekOnStart(time);
      videoPlayer.setStartAfterPrepared(true);
    } else {
      videoPlayer.seekTo(time);
      if (state == 5) {
        videoPlayer.clickStartIcon();
      }
    }
  }

  /**
   * Stops the media and the preloads; preloaded files stay for later plays.
   */
  @Override
  public void reset() {
    // The pending seek poll is cancelled first, so it cannot seek the player that is about to be
    // released.
    cancelTask(mSeekTask);
    // The keys are copied into an array because cancelPreloadMedias removes entries from
    // mPreloads, which would break an iteration over the live key set.
    cancelPreloadMedias(mPreloads.keySet().toArray(new String[0]));
    mMediaUrl = null;
    videoPlayer.releaseVideos();
  }

  /**
   * Downloads each media into the player cache; mediaReady(url) when one is there. Later
   * prepareMedia and playMedia of that url play the local copy.
   */
  @Override
  public void preloadMedias(String[] videoList) {
    // Created on first use and reused for later preloads.
    if (mClient == null) {
      mClient = new OkHttpClient();
    }
    for (final String url : videoList) {
      // Empty urls and urls already downloading are skipped, so repeated calls start at most one
      // download per url.
      if (TextUtils.isEmpty(url) || mPreloads.containsKey(url)) {
        continue;
      }
      final File file = cacheFile(url);
      // An already cached file reports mediaReady at once, on the calling thread, without a
      // request.
      if (file.exists()) {
        mediaReady(url);
        continue;
      }
      Call call = mClient.newCall(new Request.Builder().url(url).build());
      mPreloads.put(url, call);
      // OkHttp runs these callbacks on its own threads, so they change mPreloads only through
      // mHandler.
      call.enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          VLog.e("EmptyPlayer", "preload failed: " + url + " " + e);
          // No mediaReady follows a failure. The entry is dropped, so a later preloadMedias can
          // try the url again.
          mHandler.post(() -> mPreloads.remove(url));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          // Written beside the cache file and renamed, so only a whole download counts.
          File part = new File(file.getPath() + ".part");
          try (InputStream in = response.body().byteStream()) {
            // Checked inside the try, so the body stream is closed on an HTTP error too.
            if (!response.isSuccessful()) {
              throw new IOException("HTTP " + response.code());
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(part)) {
              byte[] buffer = new byte[8192];
              for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
              }
            }
            if (!part.renameTo(file)) {
              throw new IOException("cannot write " + file);
            }
          } catch (IOException e) {
            // Any read, write or rename error deletes the partial file and goes through onFailure,
            // which drops the entry.
            part.delete();
            onFailure(call, e);
            return;
          }
          mHandler.post(() -> {
            // A null result means the url was cancelled or reset before this ran, so mediaReady is
            // not sent, though the downloaded file stays for later plays.
            if (mPreloads.remove(url) != null) {
              mediaReady(url);
            }
          });
        }
      });
    }
  }

  /**
   * Stops the downloads of these urls that are still running.
   */
  @Override
  public void cancelPreloadMedias(String[] videoList) {
    // Removing the entry also stops the mediaReady of a download that has finished but whose
    // handler post has not yet run.
    for (String url : videoList) {
      Call call = mPreloads.remove(url);
      if (call != null) {
        call.cancel();
      }
    }
  }

  /**
   * mediaReady is skipped while no callback is set.
   */
  private void mediaReady(String url) {
    if (mClassCallback != null) {
      mClassCallback.mediaReady(url);
    }
  }

  /**
   * The file name is the name-based UUID of the url bytes, so the same url always maps to the same
   * file under video-cache, and preloading and playback agree on it.
   */
  private File cacheFile(String url) {
    return new File(new File(videoPlayer.getContext().getCacheDir(), "video-cache"),
        UUID.nameUUIDFromBytes(url.getBytes()).toString());
  }

  /** The preloaded copy of url when there is one, else url. */
  private String source(String url) {
    // A null url is passed through unchanged.
    File file = url == null ? null : cacheFile(url);
    return file != null && file.exists() ? Uri.fromFile(file).toString() : url;
  }

  /** Reports a video status, through the media callback while a media is set. */
  void videoStatus(int status) {
    // Called from the state listener that setClassCallBack attaches, so mClassCallback is set by
    // then.
    if (mMediaUrl != null) {
      mClassCallback.updateMediaStatus(status, mMediaUrl);
    } else {
      mClassCallback.updateVideoStatus(status);
    }
  }

  public void setClassCallBack(IClassCallback classCallBack) {
    this.mClassCallback = classCallBack;
    // The callback gets this controller before any listener is attached, so it can send commands
    // right away.
    mClassCallback.canControl(this);

    // Both players share one state-to-status mapping, told apart by the type flag.
    videoPlayer.setStatusListener(new MyOnStateListener(MyOnStateListener.TYPE_VIDEO));
    mAudioPlayer.setStatusListener(new MyOnStateListener(MyOnStateListener.TYPE_AUDIO));

    videoPlayer.setVideoAllCallBack(new CommonVideoCallBack() {
      @Override
      public void onPrepared(String url, Object... objects) {
        //加载成功回调
        if (mMediaUrl != null) {
          // With a media set, readiness goes to mediaReady with its id instead of status 1.
          mediaReady(mMediaUrl);
        } else if (mClassCallback != null) {
          mClassCallback.updateVideoStatus(1);
        }

      }
    });

    videoPlayer.setRenderViewListener((videoWidth, videoHeight) -> {
      if (mClassCallback != null) {
        mClassCallback.videoInfo(videoWidth, videoHeight);
      }
    });
    mAudioPlayer.setVideoAllCallBack(new CommonVideoCallBack() {
      @Override
      public void onPrepared(String url, Object... objects) {
        //加载成功回调
        if (mClassCallback != null) {
          mClassCallback.updateAudioStatus(1);
        }
      }
    });
    videoPlayer.setWifiDialogListener(new WifiDialogListener() {
      @Override
      public void showDialog(Dialog dialog) {
        mClassCallback.showWifiDialog(dialog);
      }

      @Override
      public void dismissDialog(boolean allowPlay) {
        mClassCallback.dismissWifiDialog(allowPlay);
      }
    });
    videoPlayer.setWifiDialogAllowPlay(false);
  }

  /**
   * Stops both tasks and the Timer itself, so deferred seeks and position reports end for good.
   */
  public void cancelTimer() {
    cancelTask(mTimerTask);
    cancelTask(mSeekTask);
    if (mTimer != null) {
      mTimer.cancel();
    }
  }

  /**
   * Player state numbers become callback status codes: 1 and 3 become 2, 2 becomes 3, 5 becomes 4,
   * 6 becomes 5 and 7 becomes 6. State 0 reports nothing, and any other state becomes -1.
   */
  class MyOnStateListener implements OnStateListener {

    static final int TYPE_VIDEO = 0;
    static final int TYPE_AUDIO = 1;

    private final int type;

    MyOnStateListener(int type) {
      this.type = type;
    }

    // Maps player states to the status codes reported to the callback
    @Override
    public void setState(int state) {
      VLog.i("EmptyPlayer", "state:" + state);
      switch (state) {
        case 0: {
          if (type == TYPE_VIDEO) {
            // For the video player, state 0 only stops the position reporter.
            cancelTask(mTimerTask);
          }
        }
        break;
        case 1:
        case 3: {
          if (type == TYPE_VIDEO) {
            videoStatus(2);
          } else {
            mClassCallback.updateAudioStatus(2);
          }
        }
        break;
        case 2: {
          if (type == TYPE_VIDEO) {
            videoStatus(3);
            // Any earlier reporter is cancelled first, so entering state 2 again never leaves two
            // running.
            cancelTask(mTimerTask);
            mTimerTask = new TimerTask() {
              @Override
              public void run() {
                mHandler.post(() -> {
                  // The state is read again on the handler thread because it may have changed
                  // since the Timer fired. With a media set the report carries position, duration
                  // and id; otherwise it carries just the position.
                  if (videoPlayer.getCurrentState() == 2 && mMediaUrl != null) {
                    mClassCallback.updateMediaTime(
                        videoPlayer.getGSYVideoManager().getCurrentPosition(),
                        videoPlayer.getGSYVideoManager().getDuration(), mMediaUrl);
                  } else if (videoPlayer.getCurrentState() == 2) {
                    mClassCallback.updateTime(
                        videoPlayer.getGSYVideoManager().getCurrentPosition());
                  }
                });

              }
            };
            // The first report comes 250 ms after playback starts, then one follows every 250 ms
            // until state 0, 6 or 7 cancels it.
            mTimer.schedule(mTimerTask, 250, 250);
          } else {
            // The audio player gets the same status codes but no position reporter.
            mClassCallback.updateAudioStatus(3);
          }
        }
        break;
        case 5: {
          if (type == TYPE_VIDEO) {
            videoStatus(4);
          } else {
            mClassCallback.updateAudioStatus(4);
          }
        }
        break;
        case 6: {
          if (type == TYPE_VIDEO) {
            videoStatus(5);//视频播放完毕
            cancelTask(mTimerTask);
          } else {
            mClassCallback.updateAudioStatus(5);
          }
        }
        break;
        case 7: {
          if (type == TYPE_VIDEO) {
            videoStatus(6);
            cancelTask(mTimerTask);
          } else {
            mClassCallback.updateAudioStatus(6);
          }
        }
        break;
        default: {
          if (type == TYPE_VIDEO) {
            videoStatus(-1);
          } else {
            mClassCallback.updateAudioStatus(-1);
          }
        }
        break;
      }
    }
  }
}
