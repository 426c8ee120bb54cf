/*
 * Compound view for the player controls. Every constructor funnels into the three-argument one.
 * That constructor inflates the player_controller layout straight into this view and looks up the
 * start, volume and repeat image views.
 */
package cn.com.cyvonex.media.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.com.cyvonex.media.R;

public class VkPlayerController extends ConstraintLayout {


    private VkVoiceDialog voiceDialog;

    public VkPlayerController(Context context) {
        this(context, null);
    }

    public VkPlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VkPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private ImageView mStarImg;
    private ImageView mRepeatImg;
    private ImageView mVoiceImg;

    private void initView() {
        // With attachToRoot true the inflated children go into this ConstraintLayout, and the
        // returned view is this layout itself.
        final View lView = LayoutInflater.from(getContext()).inflate(R.layout.player_controller, this, true);
        mStarImg = lView.findViewById(R.id.expand_start);
        mVoiceImg = lView.findViewById(R.id.expand_player_voice);
        mRepeatImg = lView.findViewById(R.id.repeat_type);

    }


}
