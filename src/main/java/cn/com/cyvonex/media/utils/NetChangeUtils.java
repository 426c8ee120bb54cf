/*
 * Guards network video playback against using mobile data. A connectivity receiver calls
 * showWifiTips on every connectivity broadcast. When the source is remote, Wi-Fi is off but a
 * network is available, and neither the player nor an earlier confirmation waives the check,
 * playback is released and a confirm dialog is shown. Confirming lifts the check for the whole
 * process and, if allowed, restarts the player at the saved position. Callers pair
 * registerReceiver with unregisterReceiver on the same context, and set any dialog listener before
 * the dialog is built.
 */
package cn.com.cyvonex.media.utils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;
import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.callback.WifiDialogListener;
import cn.com.cyvonex.media.player.WifiChangePlayer;
import cn.com.cyvonex.widget.utils.CommonDialogUtils;
import cn.com.cyvonex.widget.utils.bean.CommonDialogData;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.cyvonex.study.utils.Vklogger;

public class NetChangeUtils {
    /**
     * Static, so one confirmation covers every instance for the life of the process; nothing here
     * sets it back to false.
     */
    private static boolean sCanUseMobileNet = false;//是否在有网的情况下,使用手机网络
    private ConnectivityBroadcastReceiver mConnectivityBroadcastReceiver;
    private Context mContext;
    /**
     * 视频源
     */
    private String mOriginUrl;
    private WifiDialogListener mWifiDialogListener;
    private Dialog mAlertDialog;
    private WifiChangePlayer mStandardBasePlayer;
    private boolean mAllowPlay = true;//是否接着下一步播放
    /**
     * Only a positive position reading overwrites this, so a zero reading after a release leaves
     * the last real position in place.
     */
    private long mStopPosition;//重新播放时，设置进度

    public NetChangeUtils(Context pContext, String pOriginUrl, WifiChangePlayer pStandardBasePlayer) {
        mContext = pContext;
        mOriginUrl = pOriginUrl;
        // Null becomes empty so the startsWith checks in showWifiTips can run without a null
        // check.
        if (mOriginUrl == null) {
            mOriginUrl = "";
        }
        mStandardBasePlayer = pStandardBasePlayer;
    }

    public void registerReceiver() {
        if (mConnectivityBroadcastReceiver == null) {
            mConnectivityBroadcastReceiver = new ConnectivityBroadcastReceiver();
        }
        // The receiver keeps its own registration flag, so repeated calls register it only once.
        if (mConnectivityBroadcastReceiver.isRegistered()) {
            return;
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mConnectivityBroadcastReceiver, filter);
        mConnectivityBroadcastReceiver.setRegistered(true);
    }

    public void unregisterReceiver() {
        if (mConnectivityBroadcastReceiver != null && mConnectivityBroadcastReceiver.isRegistered()) {
            try {
                mContext.unregisterReceiver(mConnectivityBroadcastReceiver);
            } catch (Exception pE) {
                SensorHelper.sensorsTrigger("study_center_net_change_unregister", pE.getMessage(), null);
                Vklogger.e("netChangeUtils取消注册异常:" + pE.getMessage());
            }
            // Cleared even when unregistering threw, so a later registerReceiver will register
            // again.
            mConnectivityBroadcastReceiver.setRegistered(false);
        }
    }

    /**
     * Returns true when the mobile-data dialog is showing or was just shown, and false when
     * playback may go on as is.
     */
    public boolean showWifiTips() {
        if (mOriginUrl.startsWith("file") //播放本地文件
                || mOriginUrl.startsWith("android.resource") //播放本地Res下的视频文件
                || CommonUtil.isWifiConnected(mContext) //播放联网Wifi接入点视频
                || !NetworkUtils.isAvailable(mContext)//网络不可用
                || sCanUseMobileNet//可以使用流量播放
        ) {
            return false;
        } else if (mStandardBasePlayer.ignoreWifiDialog()) {
            //#阻止弹框
            return false;
        } else {
            // A broadcast arriving while the dialog is open does not stack a second dialog.
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                return true;
            }
            // The position is read before releaseVideos; for example, 15000 ms is saved here and
            // later passed to setSeekOnStart on confirm.
            long lCurrentPosition = mStandardBasePlayer.getGSYVideoManager().getCurrentPosition();
            if (lCurrentPosition > 0) {
                mStopPosition = lCurrentPosition;
            }
            mStandardBasePlayer.releaseVideos();
            final CommonDialogUtils lCommonDialogUtils = new CommonDialogUtils();
            CommonDialogData lCommonDialogData = new CommonDialogData();
            lCommonDialogData.content =
                mContext.getString(R.string.player_tips_not_wifi);
            lCommonDialogData.type = CommonDialogData.DialogType.SHOW_IMG;
            lCommonDialogData.left =
                mContext.getString(R.string.player_tips_not_wifi_cancel);
            lCommonDialogData.right =
                mContext.getString(R.string.player_tips_not_wifi_confirm);
            lCommonDialogData.isFullWindow = true;
            // With a listener attached the dialog cannot be cancelled, so it closes only through
            // its two buttons.
            if (mWifiDialogListener != null) {
                lCommonDialogData.canCancel = false;
            }
            mAlertDialog = lCommonDialogUtils.showCommonDialog(mContext, lCommonDialogData);
            if (mWifiDialogListener != null) {
                mWifiDialogListener.showDialog(mAlertDialog);
            }
            lCommonDialogData.leftClick = v -> {
                mAlertDialog.dismiss();
                if (mWifiDialogListener != null) {
                    mWifiDialogListener.dismissDialog(false);
                }
            };
            // Confirming sets the shared flag before startPlayLogic runs, so the restart is not
            // stopped by this check again. When mAllowPlay is false, the player stays stopped but
            // the consent is still recorded.
            lCommonDialogData.rightClick = v -> {
                mAlertDialog.dismiss();
                sCanUseMobileNet = true;
                if (mAllowPlay) {
                    mStandardBasePlayer.setSeekOnStart(mStopPosition);
                    mStandardBasePlayer.startPlayLogic();
                }
                if (mWifiDialogListener != null) {
                    mWifiDialogListener.dismissDialog(true);
                }
            };
            return true;
        }
    }

    private class ConnectivityBroadcastReceiver extends BroadcastReceiver {

        /**
         * 是否已注册
         */
        private boolean isRegistered = false;

        public void setRegistered(boolean pRegistered) {
            isRegistered = pRegistered;
        }

        public boolean isRegistered() {
            return isRegistered;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity change re-runs the check; for example, Wi-Fi dropping to mobile
            // data mid-video brings up the dialog.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                showWifiTips();
                Vklogger.e("检测网络变化了receive");
            }
        }
    }

    public void setWifiDialogListener(WifiDialogListener pWifiDialogListener) {
        mWifiDialogListener = pWifiDialogListener;
    }

    public void setAllowPlay(boolean pAllowPlay) {
        mAllowPlay = pAllowPlay;
    }

}
