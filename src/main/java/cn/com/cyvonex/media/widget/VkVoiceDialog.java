/*
 * Volume popup holding a vertical seek bar. The constructor fixes the bar's range to 0..max and
 * forwards each value change to the listener as an int. The show method places the window centred
 * just above a given screen point, and closes it instead if it is already open.
 */
package cn.com.cyvonex.media.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.widget.utils.DialogFullScreenUtils;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.cyvonex.study.utils.Vklogger;

public class VkVoiceDialog extends Dialog {
    private float max;
    private VoiceChangeListener mListenner;
    private VerticalRangeSeekBar seekBar;

    public VkVoiceDialog(Context context, float max, VoiceChangeListener pPListenner) {
        super(context, R.style.video_style_dialog_progress);
        this.max = max;
        mListenner = pPListenner;
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.player_voice, null);
        seekBar = view.findViewById(R.id.expand_voice_seek);
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (mListenner != null) {
                    // The left value is truncated toward zero, so 7.9 reports 7; the isFromUser
                    // flag is not checked.
                    mListenner.onVoiceChanged((int) leftValue);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar pRangeSeekBar, boolean pB) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar pRangeSeekBar, boolean pB) {
            }
        });
        seekBar.setRange(0, max);
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }

    public void show(float pNowVoice, int pXLocation, int pYLocation) {
        Window lWindow = getWindow();
        if (lWindow == null) {
            Vklogger.e("voice dialog error");
            return;
        }
        WindowManager.LayoutParams lAttributes = lWindow.getAttributes();
        lAttributes.gravity = Gravity.START | Gravity.TOP;
        // The int cast after getDimension truncates the same way getDimensionPixelOffset does, so
        // both sizes are whole pixels rounded down.
        int lVolumeWidth = (int) (getContext().getResources().getDimension(R.dimen.expand_player_voice_width));
        int lVolumeHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.expand_player_voice_height);
        lAttributes.width = lVolumeWidth;
        lAttributes.height = lVolumeHeight;
        // Anchors the popup's bottom centre on the given point; for example, point (500, 800) with
        // a 120 by 300 window gives x 440 and y 500.
        lAttributes.x = pXLocation - lVolumeWidth / 2;
        lAttributes.y = pYLocation - lVolumeHeight;
        lWindow.setAttributes(lAttributes);
        // Calling show while the popup is visible closes it instead, so the same control toggles
        // it; the window attributes are still updated first.
        if (isShowing()) {
            dismiss();
        } else {
            DialogFullScreenUtils.setWindow(this);
            seekBar.setValue(pNowVoice);
            show();
        }

    }

    public interface VoiceChangeListener {
        void onVoiceChanged(int pProgress);
    }

}
