/*
 * Plays one video, passed in as VideoData, inside a fragment whose layout holds a CyvoNexPlayer.
 * The data travels through the fragment arguments: newInstance or setData stores it, and business
 * finds the player in the root view saved by onCreateView, reads the arguments back and calls
 * start. start plays the URL with touch turned off and a matching scale, then reports the video as
 * seen when the host is a BaseActivity. Pause and destroy are passed on to the player behind null
 * checks, because the player only exists after business has run.
 */
package cn.com.cyvonex.media.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.bean.VideoData;
import cn.com.cyvonex.media.constant.ScaleType;
import cn.com.cyvonex.media.net.http.MediaNetUtils;
import cn.com.cyvonex.media.player.CyvoNexPlayer;

import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.BaseFragment;
import com.cyvonex.study.baseelement.IView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class CyvoNexMediaFragment extends BaseFragment {

    /**
     * Bundle key under which the VideoData is stored, shared by newInstance and setData.
     */
    public static final String EXTRA_VIDEO_DATA = "extra_video_data";

    private CyvoNexPlayer videoPlayer;
    private View mRoot;

    public static CyvoNexMediaFragment newInstance(VideoData data) {
        Bundle bundle = new Bundle();
        CyvoNexMediaFragment fragment = new CyvoNexMediaFragment();

        bundle.putParcelable(EXTRA_VIDEO_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Kept so that business can find the player; business must run after this, or findViewById
        // is called on a null root.
        mRoot = super.onCreateView(inflater, container, savedInstanceState);
        return mRoot;
    }

    @Override
    public void business() {
        videoPlayer = (CyvoNexPlayer) mRoot.findViewById(R.id.cyvonex_player);

        Bundle bundle = getArguments();
        // With no arguments or no stored data, the player stays idle and nothing is reported as
        // seen.
        if (bundle == null) {
            return;
        }
        VideoData data = bundle.getParcelable(EXTRA_VIDEO_DATA);
        if (data == null) {
            return;
        }
        start(data);
    }

    private void start(VideoData data) {
        videoPlayer.startPlay(data.url);
        videoPlayer.setTouch(false, false, false);
        videoPlayer.setType(ScaleType.TYPE_MATCH);

        //保存浏览记录
        if (getActivity() instanceof BaseActivity) {
            MediaNetUtils.saveSeenStatus((BaseActivity) getActivity(), data.videoId);
        }
    }

    public void setData(VideoData data) {
        if (data == null) {
            return;
        }

        // A fresh Bundle replaces the old arguments, so a later business call picks up this data.
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_VIDEO_DATA, data);
        setArguments(bundle);

        // Before business has run, the player is null and playback waits for business; after that,
        // the new video starts at once.
        if (videoPlayer != null) {
            start(data);
        }
    }

    @Override
    public int setLayoutRes() {
        return R.layout.fragment_cyvonex_player;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (videoPlayer != null) {
            videoPlayer.releaseVideos();
        }
    }

    public void onVideoPause() {
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    public void onVideoResume() {
        if (videoPlayer != null) {
            videoPlayer.onVideoResume();
        }
    }

    @NotNull
    @Override
    public IView getIView() {
        return null;
    }

    @Override
    public void handleView() {

    }

    @NotNull
    @Override
    public ArrayList<View> returnOnClickView(ArrayList<View> arrayList) {
        return arrayList;
    }
}
