/*
 * Video player that marks points on the seek bar and fires a record callback when playback passes
 * one of them. addPoint stores the RecordVideosBean entries and lays out one dot per entry. After
 * that, every progress update compares the current position with the previous one and calls
 * VideoRecordCallBack.startRecord for the first entry whose startTime was just passed. Each
 * entry's isRecord flag keeps it from firing twice until clearRecordInfo resets the flags.
 */
package cn.com.cyvonex.media.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.net.bean.RecordInfo;
import cn.com.cyvonex.widget.utils.VLog;

import java.util.List;

public class DynamicPlayer extends CyvoNexPlayer {

    public static final String TAG = "DynamicPlayer";
    private List<RecordInfo.RecordVideosBean> mRecordVideos;
    private boolean mCheckBufferUpdate;
    private RelativeLayout mPointParent;
    private VideoRecordCallBack mVideoRecordCallBack;
    /**
     * Position at the previous progress tick; together with the current position it forms the
     * window [mLastPlayPos, current) in which a startTime triggers.
     */
    private int mLastPlayPos = 0;


    public DynamicPlayer(Context context) {
        super(context);
    }

    public DynamicPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mPointParent = findViewById(R.id.point_parent);
    }

    /**
     * 添加占位
     */
    public void addPoint(List<RecordInfo.RecordVideosBean> recordVideoList) {
        // A null or empty list returns early, keeping any dots and entries from before.
        if (recordVideoList == null || recordVideoList.size() == 0) {
            return;
        }
        mPointParent.removeAllViews();
        mRecordVideos = recordVideoList;
        // Call after layout and once the duration is known: a width of 0 puts every dot at the
        // left, and a duration of 0 divides by zero.
        int mSeekBarWidth = mPointParent.getWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.player_seek_padding) * 2;
        int pointSize = mContext.getResources().getDimensionPixelOffset(R.dimen.player_dynamic_point_size);
        int duration = getDuration();
        for (int i = 0; i < recordVideoList.size(); i++) {
            mCheckBufferUpdate = true;
            View point = new View(mContext);
            RelativeLayout.LayoutParams child = new RelativeLayout.LayoutParams(pointSize, pointSize);
            // Example: a 1000 px track, a 60000 ms duration, startTime 15000 and a 20 px dot give
            // 15000 * 1000 / 60000 - 10 = 240, which centres the dot at 250 px.
            child.leftMargin = (int) ((recordVideoList.get(i).startTime * mSeekBarWidth * 1.0f / duration) - (pointSize / 2f));
            point.setLayoutParams(child);
            point.setBackgroundResource(R.drawable.bg_point_white);
            mPointParent.addView(point);
        }
    }

    public void setVideoRecordCallBack(VideoRecordCallBack videoRecordCallBack) {
        mVideoRecordCallBack = videoRecordCallBack;
    }

    public interface VideoRecordCallBack {
        void startRecord(RecordInfo.RecordVideosBean recordInfo);
    }

    @Override
    public void setTextAndProgress(int secProgress) {
        super.setTextAndProgress(secProgress);
        if (mCheckBufferUpdate) {
            //当前播放时间位置
            int currentPlayPos = getCurrentPositionWhenPlaying();
            for (int i = 0; i < mRecordVideos.size(); i++) {
                RecordInfo.RecordVideosBean recordInfo = mRecordVideos.get(i);
                // Entries are checked in list order and the loop stops at the first hit, so at
                // most one recording starts per progress update.
                if (checkIsRecord(recordInfo.startTime, currentPlayPos, recordInfo)) {
                    VLog.d(TAG, "开始录音");
                    // The flag is set only when a callback is registered, so without one an entry
                    // can match again on later ticks.
                    if (mVideoRecordCallBack != null) {
                        //避免点时间误差造成的多次调用
                        recordInfo.isRecord = true;
                        mVideoRecordCallBack.startRecord(recordInfo);
                    }
                    break;
                }
            }
            // Updated on every tick, including ticks that matched no entry, so the next window
            // starts where this one ended.
            mLastPlayPos = currentPlayPos;
        }
    }

    public boolean checkIsRecord(int startTime, int currentPlayPos, RecordInfo.RecordVideosBean recordInfo) {
        VLog.d(TAG, "record startTime:" + startTime + "  currentPlayPos:" + currentPlayPos + "  lastPlayPos:" + mLastPlayPos);
        // A jump of 1000 ms or more, such as a forward seek, blocks triggering so that skipped
        // points do not fire. Example: last 4800, current 5300 and startTime 5000 fires, but a
        // seek from 2000 to 9000 does not. A backward seek gives an empty window.
        boolean mustSet = currentPlayPos - mLastPlayPos < 1000;
        //startTime落在[lastPlayPos, currentPlayPos)之间即触发，不能只用==判断
        boolean isRecord = startTime >= mLastPlayPos && startTime < currentPlayPos && mustSet;
        //已经触发过录音的点不再重复触发
        if (isRecord) {
            if (recordInfo.isRecord) {
                VLog.d(TAG, "！！！！触发ijk异常，已经打开过录音，直接跳过！！！！");
                return false;
            }
        }
        return isRecord;
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_dynamic;
    }

    /**
     * Resets every entry's flag so its point can fire again, for example when playback replays;
     * the entries themselves stay in place.
     */
    public void clearRecordInfo() {
        if (mRecordVideos != null) {
            for (RecordInfo.RecordVideosBean recordVideo : mRecordVideos) {
                recordVideo.isRecord = false;
            }
        }
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        // Keeps the top container shown in the error state after the parent's error UI has been
        // applied.
        setViewShowState(mTopContainer, VISIBLE);
    }
}
