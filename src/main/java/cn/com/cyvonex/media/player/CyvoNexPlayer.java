/*
 * Adds a volume button and a play/pause button to the player and swaps their icons to follow
 * playback state and music-stream volume. The constructor finds both buttons in the inflated
 * layout and sends their clicks through one shared listener. The volume button toggles a small
 * dialog above itself whose vertical seek bar writes straight to the music stream. Every start
 * path and volume gesture refreshes the volume icon, and setTouch decides which drag gestures stay
 * on during full-screen touch handling.
 */
package cn.com.cyvonex.media.player;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.constant.ScaleType;
import cn.com.cyvonex.widget.utils.DialogFullScreenUtils;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.cyvonex.study.utils.OnClickAudioListener;
import com.cyvonex.study.utils.Vklogger;

public class CyvoNexPlayer extends MultiVideoPlayer {

    private ImageView mVoiceImg;
    private ImageView mStarImg;

    public CyvoNexPlayer(Context context) {
        this(context, null);
    }

    /**
     * Passing null attributes from the one-argument constructor lands here, so both constructors
     * run initPlyer.
     */
    public CyvoNexPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the superclass has inflated getLayoutId's layout, so both buttons must exist
        // in that layout or the listener calls below fail.
        initPlyer();
    }

    private Dialog voiceDialog;
    private boolean mLight = true;
    /**
     * These three gesture switches all start on; setTouch clears them.
     */
    private boolean mVolume = true;
    private boolean mPosition = true;
    private VerticalRangeSeekBar seekBar;

    private void initPlyer() {
        mStarImg = findViewById(R.id.expand_start);
        mVoiceImg = findViewById(R.id.expand_player_voice);
        // Field initializers run after super() but before this body, so onClickAudioListener is
        // already set when these calls run.
        mVoiceImg.setOnClickListener(onClickAudioListener);
        mStarImg.setOnClickListener(onClickAudioListener);
    }

    /**
     * Tells the two buttons apart by view id; any other view id is ignored.
     */
    private OnClickAudioListener onClickAudioListener = new OnClickAudioListener() {
        @Override
        public void click(View v) {
            int id = v.getId();
            if (id == R.id.expand_start) {
                clickStartIcon();
            } else if (id == R.id.expand_player_voice) {
                showVoiceDialog();
            }

        }
    };




    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    /**
     * Builds the dialog only on the first call, then toggles it: a second click while it is
     * showing dismisses it.
     */
    private void showVoiceDialog() {
        if (voiceDialog == null) {
            View view = LayoutInflater.from(getActivityContext()).inflate(R.layout.player_voice, null);
            voiceDialog = new Dialog(getActivityContext(), R.style.video_style_dialog_progress);

            seekBar = view.findViewById(R.id.expand_voice_seek);
            seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    // The float value is truncated, so 7.8 sets volume 7; flag 0 changes the
                    // volume without showing the system volume UI.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) leftValue, 0);
                    updateVoiceImg((int) leftValue);
                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                }
            });
            // The bar runs from 0 to the stream maximum, so each whole step is one system volume
            // step.
            seekBar.setRange(0, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            voiceDialog.setContentView(view);

            //获取Window
            Window window = voiceDialog.getWindow();
            if (window == null) {
                Vklogger.e("voice dialog error");
                return;
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            // With top-left gravity, x and y are offsets from the window's top-left corner rather
            // than from its centre.
            lp.gravity = Gravity.START | Gravity.TOP;
            int width = (int) getResources().getDimension(R.dimen.expand_player_voice_width);
            int height = getResources().getDimensionPixelOffset(R.dimen.expand_player_voice_height);
            //高度 宽度
            lp.width = width;
            lp.height = height;
            int[] location = new int[2];
            mVoiceImg.getLocationInWindow(location);
            // Centres the dialog over the icon using integer division: an icon at x 100 and 40 px
            // wide with a 60 px dialog gives 100 + (40 - 60) / 2 = 90.
            lp.x = location[0] + (mVoiceImg.getWidth() - width) / 2;
            //在控件的顶部 加 5dp
            lp.y = location[1] - height - getResources().getDimensionPixelOffset(R.dimen.dp5);
            //设置生效
            window.setAttributes(lp);
            voiceDialog.setCanceledOnTouchOutside(true);
        }
        if (voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        } else {
            DialogFullScreenUtils.setWindow(voiceDialog);
            // Re-syncs the bar with the current stream volume on each show, because hardware keys
            // or gestures may have changed it since the last time.
            seekBar.setValue(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            voiceDialog.show();
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.player_cyvonex;
    }

    @Override
    public void startPlay(String url, ScaleType scaleType) {
        super.startPlay(url, scaleType);
        // Both start overloads refresh the icon afterwards, so it matches the volume the player
        // starts with.
        initVoice();
    }

    @Override
    public void startPlay(String url) {
        super.startPlay(url);
        initVoice();
    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        super.showVolumeDialog(deltaY, volumePercent);
        // Only zero versus non-zero matters to updateVoiceImg, so passing a percentage here gives
        // the same icon choice as a raw volume.
        updateVoiceImg(volumePercent);
    }

    public void initVoice() {
        if (mAudioManager != null) {
            int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            updateVoiceImg(volume);
        }
    }

    /**
     * Any value of zero or below shows the muted icon; any positive value shows the sound icon.
     */
    private void updateVoiceImg(int current) {
        if (current <= 0) {
            mVoiceImg.setImageResource(R.drawable.ic_player_voice_zero);
        } else {
            mVoiceImg.setImageResource(R.drawable.ic_player_voice_yes);

        }
    }


    private void updatePauseImg(boolean isAuto) {
        if (isAuto) {
            mStarImg.setImageResource(R.drawable.ic_player_stop);
        } else {
            mStarImg.setImageResource(R.drawable.ic_player_start);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // Preparing, playing and buffering show the stop icon; every other state shows the start
        // icon.
        switch (state) {
            case CURRENT_STATE_PREPAREING:
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                updatePauseImg(true);
                break;
            default:
                updatePauseImg(false);
                break;
        }

    }


    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // Runs after the superclass has set the parent's gesture flags; if any switch is off, all
        // three flags are replaced by the switches, so with setTouch(true, false, true) volume
        // dragging is disabled while seek and brightness follow the switches.
        if (!mPosition || !mVolume || !mLight) {
            mChangePosition = mPosition;
            mChangeVolume = mVolume;
            mBrightness = mLight;
        }
    }

    /**
     * 滑动设置
     *
     * @param position 位置
     * @param volume   音量
     * @param light    亮度
     */
    public void setTouch(boolean position, boolean volume, boolean light) {
        // The switches take effect on the next full-screen drag.
        mPosition = position;
        mVolume = volume;
        mLight = light;
    }
}
