package com.cyvonex.studypad.module_hyper.data;

/**
 * errorcode 1: the phone is idle; 2: it rings.
 */
public class PhoneRecode {
    private final String msg;
    private final int errorcode;

    public PhoneRecode(String msg, int errorcode) {
        this.msg = msg;
        this.errorcode = errorcode;
    }

    public int getErrorcode() {
        return errorcode;
    }
}
