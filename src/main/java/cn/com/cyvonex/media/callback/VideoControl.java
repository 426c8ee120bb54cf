package cn.com.cyvonex.media.callback;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.cyvonex.media.player.EmptyPlayer;
import cn.com.cyvonex.widget.utils.VLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives one video and one audio EmptyPlayer and reports their states to an IClassCallback. Timer
 * work runs off the constructing thread and is posted back through mHandler.
 */
public class VideoControl implements IClassControl {

  final EmptyPlayer videoPlayer;
  private final EmptyPlayer mAudioPlayer;
  IClassCallback mClassCallback;
  final Handler mHandler;
  private String mUrl;
  private Timer mTimer = new Timer();
  private TimerTask mTimerTask;
  private TimerTask mSeekTask;
  private String mAudioUrl;

  public VideoControl(EmptyPlayer videoPlayer, EmptyPlayer audioPlayer) {
    this.videoPlayer = videoPlayer;
    this.mAudioPlayer = audioPlayer;
    // Binds to the constructing thread's looper, so that thread needs one. Timer results are
    // delivered there.
    mHandler = new Handler(Looper.myLooper());
  }

  @Override
  public void setUrl(String url) {
    this.mUrl = url;
    // Starts playback once prepared. prepare() only prepares.
    videoPlayer.setStartAfterPrepared(true);
    videoPlayer.startPlay(mUrl);
  }

  public void prepare(String url) {
    videoPlayer.setUp(url, true, "");
    videoPlayer.setStartAfterPrepared(false);
    videoPlayer.startPrepare();
  }

  @Override
  public void play() {
    if (videoPlayer != null) {
      // From state 5, resume in place only if playback has advanced. At position 0, restart from
      // mUrl instead.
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
      // Polls every 30 ms. After 2000 checks, about 60 s, it reports video status 6 on the handler
      // thread.
      mSeekTask = new TimerTask() {
        int count = 0;

        @Override
        public void run() {
          VLog.d("EmptyPlayer", "缓存状态下的seek，当前检测次数：" + count);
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
            // The fractional part of position is dropped.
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

  private void cancelTask(TimerTask mSeekTask) {
    if (mSeekTask != null) {
      mSeekTask.cancel();
    }
  }

  @Override
  public void rate(float rate) {
    if (videoPlayer != null) {
      // A rate of 0 pauses and negative rates are ignored. A positive rate first resumes from
      // state 5, then sets the speed.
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
      // mUrl is kept, so play() can start it again.
      videoPlayer.releaseVideos();
    }
  }

  @Override
  public void audioSetUrl(String url, boolean mediaExist) {
    // Only the prepare branch stores mAudioUrl. An immediate play leaves audioPlay with the
    // previous URL.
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
    // Does nothing until audioSetUrl has prepared a URL.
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

  @Override
  public void prepareMedia(String mediaId, long time) {

  }

  @Override
  public void playMedia(String mediaId, long time) {

  }

  @Override
  public void reset() {

  }

  @Override
  public void preloadMedias(String[] videoList) {

  }

  @Override
  public void cancelPreloadMedias(String[] videoList) {

  }

  /**
   * Listeners are attached only here, so status reports need this call first. The controller is
   * handed to the callback before any listener is attached.
   */
  public void setClassCallBack(IClassCallback classCallBack) {
    this.mClassCallback = classCallBack;
    mClassCallback.canControl(this);

    videoPlayer.setStatusListener(new MyOnStateListener(MyOnStateListener.TYPE_VIDEO));
    mAudioPlayer.setStatusListener(new MyOnStateListener(MyOnStateListener.TYPE_AUDIO));

    videoPlayer.setVideoAllCallBack(new CommonVideoCallBack() {
      @Override
      public void onPrepared(String url, Object... objects) {
        //加载成功回调
        if (mClassCallback != null) {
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
   * After this the Timer cannot be scheduled again, so no later seek poll or position timer can
   * run. Call it only on teardown.
   */
  public void cancelTimer() {
    cancelTask(mTimerTask);
    cancelTask(mSeekTask);
    if (mTimer != null) {
      mTimer.cancel();
    }
  }

  /**
   * One listener per player. type picks the video or audio callback method.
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
      // 1 and 3 report 2. 2 reports 3, 5 reports 4, 6 reports 5 and 7 reports 6. Any other state
      // reports -1. State 0 reports nothing.
      switch (state) {
        case 0: {
          if (type == TYPE_VIDEO) {
            cancelTask(mTimerTask);
          }
        }
        break;
        case 1:
        case 3: {
          if (type == TYPE_VIDEO) {
            mClassCallback.updateVideoStatus(2);
          } else {
            mClassCallback.updateAudioStatus(2);
          }
        }
        break;
        case 2: {
          if (type == TYPE_VIDEO) {
            mClassCallback.updateVideoStatus(3);
            cancelTask(mTimerTask);
            // Reports video position every 250 ms after an initial 250 ms. It is replaced on each
            // entry to state 2 and cancelled on 0, 6 and 7.
            mTimerTask = new TimerTask() {
              @Override
              public void run() {
                mHandler.post(() -> {
                  // State may change between the timer firing and this post running, so it is
                  // checked again here.
                  if (videoPlayer.getCurrentState() == 2) {
                    mClassCallback.updateTime(
                        videoPlayer.getGSYVideoManager().getCurrentPosition());
                  }
                });

              }
            };
            mTimer.schedule(mTimerTask, 250, 250);
          } else {
            mClassCallback.updateAudioStatus(3);
          }
        }
        break;
        case 5: {
          if (type == TYPE_VIDEO) {
            mClassCallback.updateVideoStatus(4);
          } else {
            mClassCallback.updateAudioStatus(4);
          }
        }
        break;
        case 6: {
          if (type == TYPE_VIDEO) {
            mClassCallback.updateVideoStatus(5);//视频播放完毕
            cancelTask(mTimerTask);
          } else {
            mClassCallback.updateAudioStatus(5);
          }
        }
        break;
        case 7: {
          if (type == TYPE_VIDEO) {
            mClassCallback.updateVideoStatus(6);
            cancelTask(mTimerTask);
          } else {
            mClassCallback.updateAudioStatus(6);
          }
        }
        break;
        default: {
          if (type == TYPE_VIDEO) {
            mClassCallback.updateVideoStatus(-1);
          } else {
            mClassCallback.updateAudioStatus(-1);
          }
        }
        break;
      }
    }
  }
}
