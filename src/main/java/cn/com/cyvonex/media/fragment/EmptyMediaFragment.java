/*
 * Holds two EmptyPlayer views from one layout, one tagged for video at play position 0 and one for
 * audio at position 1. It hands both to a VideoControl that drives them together. business wires
 * up the players and the control from the root view saved in onCreateView, and passes on any
 * IClassCallback stored earlier through setCallBack. On destroy, both players are released and the
 * control's timer is cancelled.
 */
package cn.com.cyvonex.media.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.callback.IClassCallback;
import cn.com.cyvonex.media.callback.VideoControl;
import cn.com.cyvonex.media.player.EmptyPlayer;

import com.cyvonex.study.baseelement.BaseFragment;
import com.cyvonex.study.baseelement.IView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class EmptyMediaFragment extends BaseFragment {
    private EmptyPlayer mVideoPlayer;
    private EmptyPlayer mAudioPlayer;
    private View mRoot;

    private IClassCallback mCallback;
    private VideoControl mVideoControl;

    public static EmptyMediaFragment newInstance() {
        return new EmptyMediaFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
         mRoot = super.onCreateView(inflater, container, savedInstanceState);
        return mRoot;
    }

    @Override
    public void business() {
        mVideoPlayer = (EmptyPlayer) mRoot.findViewById(R.id.empty_player);
        mAudioPlayer = (EmptyPlayer) mRoot.findViewById(R.id.empty_player_audio);
        // Only the audio player is told to ignore the Wi-Fi dialog.
        mAudioPlayer.setIgnoreWifiDialog(true);
        mVideoPlayer.setTag("video");
        mVideoPlayer.setPlayPosition(0);
        mAudioPlayer.setTag("audio");
        mAudioPlayer.setPlayPosition(1);

        mVideoControl = new VideoControl(mVideoPlayer, mAudioPlayer);

        // The callback reaches the control only if setCallBack was called before business; a later
        // call only updates the field.
        if(mCallback != null){
            mVideoControl.setClassCallBack(mCallback);
        }
    }

    public void setCallBack(IClassCallback callback) {
        mCallback = callback;
    }

    public void setBottomVisible(int visible) {
        // Calls made before business has found the player are dropped.
        if(mVideoPlayer != null) {
            mVideoPlayer.setBottomVisible(visible);
        }
    }

    @Override
    public int setLayoutRes() {
        return R.layout.fragment_empty_player;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each release is guarded, because business may never have run before the fragment is
        // destroyed.
        if (null != mVideoPlayer) {
            mVideoPlayer.releaseVideos();
        }
        if(null != mAudioPlayer) {
            mAudioPlayer.releaseVideos();
        }

        if (null != mVideoControl) {
            mVideoControl.cancelTimer();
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
