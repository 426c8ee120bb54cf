package cn.com.cyvonex.media.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.cyvonex.media.R;

public class ProjectPlayer  extends CyvoNexPlayer {
    public ProjectPlayer(Context context) {
        super(context);
    }

    public ProjectPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int getLayoutId() {
        // The layout must still contain expand_start and expand_player_voice, which CyvoNexPlayer
        // looks up.
        return R.layout.player_project;
    }

}
