package com.cyvonex.studypad.module_hyper.data;

import com.cyvonex.studypad.module_hyper.base.BaseJsMethodType;

/**
 * The network state, sent to the page as system.netStatus: 0 none, 1 wifi, 2 other.
 */
public class NetWorkNotifyCode extends BaseJsMethodType {
    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int OTHER = 2;
    private final int code;

    public NetWorkNotifyCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
