/*
 * Copies ISCP and Chivox settings into static fields of Config and the chivox Constants.
 */
package com.cyvonex.libraryeva;

import android.text.TextUtils;

import com.cyvonex.iscp.common.Config;
import com.cyvonex.iscp.common.ISCPConfig;
import com.cyvonex.libraryeva.chivox.ChivoxConfig;
import com.cyvonex.libraryeva.chivox.Constants;

public class PlatformConfig {

    public static void setISCPConfig(ISCPConfig iscpConfig) {
        // A null config throws before any field changes.
        if(iscpConfig == null) {
            throw new NullPointerException("the ISCPConfig can not be null");
        }
        Config.APP_ID = iscpConfig.getAppId();
        Config.sUSER_ID = iscpConfig.getUserId();
        String base = iscpConfig.getBaseUrl();
        // TextUtils.isEmpty is true for null or "", so an empty base URL or ws address keeps the
        // existing value, while app id and user id are always overwritten, even with null.
        if(!TextUtils.isEmpty(base)) {
            Config.BASE_URL = base;
        }
        String ws = iscpConfig.getWs();
        if(!TextUtils.isEmpty(ws)) {
            Config.WS_ADDR = ws;
        }
    }

    public static void setChivoxConfig(ChivoxConfig chivoxConfig) {
        if(chivoxConfig == null) {
            throw new NullPointerException("the ChivoxConfig can not be null");
        }
        Constants.chivoxConfig = chivoxConfig;
    }
}
