/*
 * Plays a single video full screen on a routed screen and records it as seen. Routed fields are
 * injected in business() before init() reads them. init() takes the title and address from intent
 * extras, falling back to the routed values, then sets up the player and starts playback. The
 * lifecycle callbacks pass pause, resume and release on to the player, and back navigation
 * detaches the player's callbacks before the screen finishes.
 */
package cn.com.cyvonex.media.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.net.http.MediaNetUtils;
import cn.com.cyvonex.media.player.FullScreenPlayer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.cyvonex.android.router.Router;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.study.utils.OnClickAudioListener;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 实现播放器全屏
 */
@Route(path = "/common/avpalerviewcontroller")
public class FullScreenPlayerActivity extends BaseActivity {

    /**
     * Assigned only in init(), so the lifecycle and back handlers assume business() has already
     * run.
     */
    FullScreenPlayer videoPlayer;
    @Autowired public String link;
    @Autowired public int type;
    @Autowired public long videoId;
    @Autowired public String vkanimation;
    @Autowired public long serialNumber;
    @Autowired public String title;

    private void init() {
        Intent intent = getIntent();
        // An empty or missing "extra_title" falls back to the routed title, as the url does below.
        String title = intent.getStringExtra("extra_title");
        title = TextUtils.isEmpty(title) ? this.title : title;
        String url = intent.getStringExtra("extra_url");
        url = TextUtils.isEmpty(url) ? link : url;

        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setUp(url, true, title);
        // The fullscreen toggle is hidden, so this screen offers no way to switch the player out
        // of full-screen mode.
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.setIsTouchWiget(true);
        // The back button goes through onBackPressed() so that it also clears the player
        // callbacks, as the system back key does.
        videoPlayer.getBackButton().setOnClickListener(new OnClickAudioListener() {
            @Override
            public void click(View v) {
                onBackPressed();
            }
        });
        videoPlayer.startPlayLogic();
        // setShowType is a static setting of the library, so it applies to every player, not only
        // this one.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        // A type of 0 skips recording; any other value stores the seen status keyed by videoId as
        // a decimal string.
        if (type!=0) MediaNetUtils.saveSeenStatus(this, String.valueOf(videoId));
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.releaseVideos();
    }

    @Override
    public void onBackPressed() {
        // Callbacks are detached before finishing so player events raised during teardown no
        // longer reach listeners.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
     public int setLayoutRes() { return R.layout.activity_fullscreen_play; }

    @Override
    public void business() {
        // Injection must come before init(), which reads link and title as fallbacks.
        Router.getInstance().inject(this);
        init();
    }

    @Override
    public void handleView() {

    }

    @Override
    @NotNull
    public IView getIView() {
        return null;
    }

    @Override
    @NotNull
    public ArrayList<View> returnOnClickView(ArrayList<View> arrayList) {
        return arrayList;
    }
}
