package com.cyvonex.studypad.module_hyper.data;

/**
 * errorcode 1: the mobile-data prompt was closed; 2: it is shown.
 */
public class NetChangeCode {
    private final String msg;
    private final int errorcode;

    public NetChangeCode(String msg, int errorcode) {
        this.msg = msg;
        this.errorcode = errorcode;
    }

    public int getErrorcode() {
        return errorcode;
    }
}
