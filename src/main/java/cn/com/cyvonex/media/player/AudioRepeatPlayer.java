/*
 * Audio player view that plays one entry of a list of IMediaListResource items, animating a
 * spinning disc image and a tone-arm image to show play and pause. Every control click goes
 * through one OnClickAudioListener, which dispatches on the view id. Playback state changes arrive
 * through setStateAndUi, which swaps the play icon and drives the animators. On automatic
 * completion it either replays the current item or moves to the next one, depending on the repeat
 * mode. setPlayList must supply a list before playNext or playLast do anything, and startPlay
 * records the item that their index lookups rely on.
 */
package cn.com.cyvonex.media.player;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.bean.IMediaListResource;
import cn.com.cyvonex.media.widget.VkVoiceDialog;

import com.cyvonex.study.utils.OnClickAudioListener;

import java.util.ArrayList;

public class AudioRepeatPlayer extends WifiChangePlayer {

    /**
     * Repeat modes stored in repeat: PLAY_ORDERED advances through the list after each item ends,
     * and PLAY_REPEAT_ONCE restarts the same item.
     */
    public static final int PLAY_ORDERED = 0;
    public static final int PLAY_REPEAT_ONCE = 1;

    private int repeat = PLAY_ORDERED;//初始循环
    private ImageView mCDImg, mStickImg, mStarImg, mVoiceImg, mRepeatImg, mNextImg, mLastImg, mCDPlayImg;
    /**
     * Starts empty, so playNext and playLast do nothing until setPlayList supplies a non-empty
     * list.
     */
    private ArrayList<? extends IMediaListResource> playList = new ArrayList<>();
    /**
     * Item last passed to startPlay; playNext and playLast find it in playList with indexOf, so it
     * should be an element of that list.
     */
    private IMediaListResource currentPlay;
    private OnMediaChangedListenner mediaChangedListenner;
    private VkVoiceDialog voiceDialog;//音量弹窗
    private ObjectAnimator cdAnimator;
    private ObjectAnimator stickAnimator;
    private ObjectAnimator stickReverseAnimator;
    /**
     * Records whether the disc and arm are in their playing pose, so updateAnimator starts or
     * pauses them only when the pose changes, not on every state update.
     */
    private boolean isAnimRun;

    public AudioRepeatPlayer(Context context) {
        this(context, null);
    }

    public AudioRepeatPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }


    @Override
    public int getLayoutId() {
        return R.layout.player_audio_repeat;
    }

    private void initPlayer() {
        mCDImg = (ImageView) findViewById(R.id.player_cd);
        mStickImg = (ImageView) findViewById(R.id.player_audio_stick);
        mStarImg = (ImageView) findViewById(R.id.expand_start);
        mVoiceImg = (ImageView) findViewById(R.id.expand_player_voice);
        mRepeatImg = (ImageView) findViewById(R.id.repeat_type);
        mNextImg = (ImageView) findViewById(R.id.player_audio_next);
        mLastImg = (ImageView) findViewById(R.id.player_audio_last);
        mCDPlayImg = (ImageView) findViewById(R.id.player_cd_play);

        //播放暂停图标
        View pause = findViewById(R.id.play_center);
        pause.setOnClickListener(onClickAudioListener);

        //声音图标监听
        mVoiceImg.setOnClickListener(onClickAudioListener);

        //播放
        mStarImg.setOnClickListener(onClickAudioListener);

        //顺序，单循环
        mRepeatImg.setOnClickListener(onClickAudioListener);

        //下一首
        mNextImg.setOnClickListener(onClickAudioListener);

        //上一首
        mLastImg.setOnClickListener(onClickAudioListener);
        initAnimator();
    }

    private void initAnimator() {
        // A pivot at the top-left corner makes the arm swing around that corner rather than around
        // its centre.
        mStickImg.setPivotX(0.0f);
        mStickImg.setPivotY(0.0f);
        // Lifts the arm 25 degrees counter-clockwise off the disc in 200 ms when playback stops;
        // stickAnimator below brings it back from -25 to 0.
        stickReverseAnimator = ObjectAnimator.ofFloat(mStickImg, "rotation", 0f, -25.0f);
        stickReverseAnimator.setDuration(200);
        stickAnimator = ObjectAnimator.ofFloat(mStickImg, "rotation", -25f, 0.0f);
        stickAnimator.setDuration(200);
        cdAnimator = ObjectAnimator.ofFloat(mCDImg, "rotation", 0.0f, 360.0f);
        // A repeat count of -1 loops forever, and with the linear interpolator the disc turns at a
        // steady one revolution per 3000 ms.
        cdAnimator.setRepeatCount(-1);
        cdAnimator.setInterpolator(new LinearInterpolator());
        cdAnimator.setDuration(3000);
        // Because the flag starts at true, the first playing state does not start the animators;
        // they start only after a non-playing state has paused them and cleared this flag.
        isAnimRun = true;
    }

    private OnClickAudioListener onClickAudioListener = new OnClickAudioListener() {
        @Override
        public void click(View v) {
            int i = v.getId();
            if (i == R.id.expand_start) {
                clickStartIcon();
            } else if (i == R.id.expand_player_voice) {
               showVoiceDialog();
            } else if (i == R.id.repeat_type) {
                updateRepeatType();
            } else if (i == R.id.player_audio_next) {
                playNext();
            } else if (i == R.id.player_audio_last) {
                playLast();
            } else if (i == R.id.play_center) {
                // The centre button toggles: playing, preparing or buffering pauses, paused
                // resumes, and any other state, such as normal or error, is ignored.
                int currentState = getCurrentState();
                if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PREPAREING || currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                    onVideoPause();
                } else if (currentState == CURRENT_STATE_PAUSE) {
                    onVideoResume();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    private void showVoiceDialog() {
        // The dialog is built once, with the stream's maximum volume as its range, and reused on
        // later clicks.
        if (voiceDialog == null) {
            voiceDialog = new VkVoiceDialog(getContext(), mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), new VkVoiceDialog.VoiceChangeListener() {
                @Override
                public void onVoiceChanged(int voice) {
                    // Flags 0 changes the music stream volume without showing the system volume
                    // UI; the speaker icon is then updated to match.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voice, 0);
                    updateVoiceImg(voice);
                }
            });
        }
        // Anchors the dialog at the horizontal centre of the speaker icon, a dp5 offset above its
        // top edge, in window coordinates.
        int[] startLocation = new int[2];
        mVoiceImg.getLocationInWindow(startLocation);
        voiceDialog.show(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                startLocation[0] + mVoiceImg.getWidth() / 2,
                startLocation[1] - getResources().getDimensionPixelOffset(R.dimen.dp5));
    }

    public void setPlayList(ArrayList<? extends IMediaListResource> playList) {
        // A null or empty list is ignored, and the previous list stays in place.
        if (playList != null && playList.size() > 0) {
            this.playList = playList;
        }
    }

    public void startPlay(IMediaListResource resource, long seekPosition) {
        // Set before setUp so that playNext, playLast and the change listener see the new item.
        currentPlay = resource;
        setUp(resource.getResourceUrl(), true, "");
        // The seek position must be set before startPlayLogic so that playback begins there; 0
        // starts from the beginning.
        setSeekOnStart(seekPosition);
        startPlayLogic();
        initVoice();
    }

    public void initVoice() {
        if (mAudioManager != null) {
            int voice = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            updateVoiceImg(voice);
        }
    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        super.showVolumeDialog(deltaY, volumePercent);
        // Only whether volumePercent is zero matters here, because it selects the muted or the
        // audible speaker icon.
        updateVoiceImg(volumePercent);

    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // Preparing and buffering count as playing for the icon and the animation, matching the
        // pause check in the click listener.
        if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PLAYING_BUFFERING_START) {
            updatePauseImg(true);
        } else {
            updatePauseImg(false);
        }
        // Automatic completion hands off to autoCompletePlay, so the next item is started from
        // inside this state update.
        if (state == CURRENT_STATE_AUTO_COMPLETE) {
            autoCompletePlay();
        }
    }

    public void autoCompletePlay() {
        // Repeat-once restarts the same item from position 0; ordered mode advances and wraps to
        // the first item after the last.
        if (repeat == PLAY_REPEAT_ONCE) {
            startPlay(currentPlay, 0);
        } else if (repeat == PLAY_ORDERED) {
            playNext();
        }
    }

    public void playNext() {
        if (playList != null && playList.size() > 0) {
            // indexOf returns -1 when currentPlay is null or not in the list, which makes
            // nextIndex 0, the first item. Example: with 3 items and a current index of 2, (2 + 1)
            // % 3 = 0 wraps back to the start.
            int currentIndex = playList.indexOf(currentPlay);
            int nextIndex = (currentIndex + 1) % playList.size();
            IMediaListResource mediaListResource = playList.get(nextIndex);
            if (mediaListResource != null) {
                startPlay(mediaListResource, 0);
                // currentPlay already holds the new item here because startPlay just set it, so
                // the listener receives the id and url of the item now playing.
                if (mediaChangedListenner != null && currentPlay != null) {
                    mediaChangedListenner.onMediaChanged(currentPlay.getUniqueId(), currentPlay.getResourceUrl());
                }
            }
        }
    }

    public void playLast() {
        if (playList == null || playList.isEmpty()) {
            return;
        }
        int nextIndex;
        // Example with 3 items: index 1 gives 0; index 0 gives -1 and wraps to 2; a currentPlay
        // that is missing from the list gives -2 and also selects the last item, 2.
        int currentIndex = playList.indexOf(currentPlay) - 1;
        nextIndex = currentIndex < 0 ? playList.size() - 1 : currentIndex;
        IMediaListResource mediaListResource = playList.get(nextIndex);
        if (mediaListResource != null) {
            startPlay(mediaListResource, 0);
            if (mediaChangedListenner != null && currentPlay != null) {
                mediaChangedListenner.onMediaChanged(currentPlay.getUniqueId(), currentPlay.getResourceUrl());
            }
        }
    }

    private void updateRepeatType() {
        // Toggles between the two modes, then shows the icon of the new mode.
        if (repeat == PLAY_ORDERED) {
            repeat = PLAY_REPEAT_ONCE;
        } else if (repeat == PLAY_REPEAT_ONCE) {
            repeat = PLAY_ORDERED;
        }
        if (repeat == PLAY_ORDERED) {
            mRepeatImg.setImageResource(R.drawable.ic_player_repeat_ordered);
        } else if (repeat == PLAY_REPEAT_ONCE) {
            mRepeatImg.setImageResource(R.drawable.ic_player_repeat_once);
        }
    }

    private void updateVoiceImg(int volume) {
        // A volume of zero or below shows the muted icon; any positive value shows the audible
        // one.
        if (volume <= 0) {
            mVoiceImg.setImageResource(R.drawable.ic_player_voice_zero);
        } else {
            mVoiceImg.setImageResource(R.drawable.ic_player_voice_yes);
        }
    }

    private void updatePauseImg(boolean pause) {
        // true here means playback is active: the stop icon is shown, the disc's play overlay is
        // hidden and the disc spins.
        if (pause) {
            mStarImg.setImageResource(R.drawable.ic_player_stop);
            mCDPlayImg.setVisibility(INVISIBLE);
        } else {
            mStarImg.setImageResource(R.drawable.ic_player_start);
            mCDPlayImg.setVisibility(VISIBLE);
        }
        updateAnimator(pause);
    }

    private void updateAnimator(boolean pasue) {
        if (pasue) {
            if (!isAnimRun) {
                // start() restarts the disc rotation from 0 degrees rather than resuming from
                // where pause() stopped it, while the arm swings back down onto the disc.
                cdAnimator.start();
                stickAnimator.start();
                isAnimRun = true;
            }
        } else {
            if (isAnimRun) {
                // The disc freezes at its current angle and the arm lifts away.
                cdAnimator.pause();
                stickReverseAnimator.start();
                isAnimRun = false;
            }
        }
    }

    public void setMediaChangedListenner(OnMediaChangedListenner mediaChangedListenner) {
        this.mediaChangedListenner = mediaChangedListenner;
    }

    /**
     * Fired after playNext or playLast switches items; automatic completion in ordered mode
     * reaches it through playNext, but repeat-once restarts do not fire it.
     */
    public interface OnMediaChangedListenner {
        void onMediaChanged(int id, String url);
    }


}
