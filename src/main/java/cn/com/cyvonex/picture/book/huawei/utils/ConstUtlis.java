package cn.com.cyvonex.picture.book.huawei.utils;

import android.text.TextUtils;

import cn.com.cyvonex.widget.utils.bean.CommonDialogData;

import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.OnClickAudioListener;
import com.meituan.android.walle.WalleChannelReader;

public class ConstUtlis {

    /** Channel of an APK that was packaged without one: this is the Huawei edition. */
    public static final String DEFAULT_CHANNEL = "huawei";

    /** The channel packaged into the APK, never null. */
    public static String getChannel() {
        String channel = WalleChannelReader.getChannel(ApplicationHelper.getmAppContext());
        return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }

    /** The prompt to authorize the Huawei account before paying: confirm authorizes, close closes. */
    public static CommonDialogData getBindAcountDialogData(OnClickAudioListener confirm, OnClickAudioListener close) {
        CommonDialogData data = new CommonDialogData();
        data.type = CommonDialogData.DialogType.SHOW_TITLE;
        data.title = "授权提示";
        data.content = "购买前请先授权华为帐号";
        data.right = "去授权";
        data.rightClick = confirm;
        data.showClose = true;
        data.closeClick = close;
        data.canCancel = false;
        return data;
    }
}
