/*
 * Maps the distribution channel reported by SensorHelper to a fixed activity code string.
 * getInstance builds the single instance and fills its lookup table on the first call.
 * getActivityCode then reads the channel, folds null or unknown channels into "default" and looks
 * up that key. The lookup goes through the static instance, so getInstance must have run first.
 */
package com.study.cyvonex.account_manager;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import com.cyvonex.study.utils.Vklogger;

import java.util.HashMap;

/**
 * 统一登陆渠道类
 */

public class LoginChannelCode {

    /**
     * Created lazily on the first getInstance call, without locking.
     */
    private static LoginChannelCode instance;
    private HashMap<String, String> channelCodes = null;

    public static LoginChannelCode getInstance() {
        if (instance == null) {
            instance = new LoginChannelCode();
            instance.channelCodes = new HashMap<>();
            instance.channelCodes.clear();
            //华为预装
            instance.channelCodes.put("huawei_preload", "HUAWEI_PRELOAD_ACTIVITY_CODE");
            //小米渠道
            instance.channelCodes.put("xiaomi", "XIAOMI_ACTIVITY_CODE");
            //华为渠道
            instance.channelCodes.put("huawei", "HUAWEI_ACTIVITY_CODE");
            //其他
            instance.channelCodes.put("default", "DEFAULT_ACTIVITY_CODE");
        }
        return instance;
    }

    public String getActivityCode() {
        String activityCode = null;
        String channel = SensorHelper.channel;
        Vklogger.e("当前渠道" + SensorHelper.channel);
        if (channel != null) {
            // Every unlisted channel falls through to "default"; for example "oppo" gives
            // "default", which maps to DEFAULT_ACTIVITY_CODE.
            switch (channel) {
                case "huawei_preload":
                    activityCode = "huawei_preload";
                    break;
                case "xiaomi":
                    activityCode = "xiaomi";
                    break;
                case "huawei":
                    activityCode = "huawei";
                    break;
                default:
                    activityCode = "default";

            }
        } else {
            activityCode = "default";
        }
        // The table is read through the static instance rather than this, and every key chosen
        // above is present, so a non-null code is returned.
        return instance.channelCodes.get(activityCode);
    }
}
