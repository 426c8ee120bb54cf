/*
 * An immutable message that carries an evaluation error's text and numeric code. Because it is a
 * BaseAudioRecodeType, it reaches the speech-evaluation handlers.
 */
package com.cyvonex.studypad.module_hyper.data;

import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType;

/**
 * An evaluation error, sent to the page as speecheva.error.
 */
public class ErrorRecode extends BaseAudioRecodeType {
    private final String errormsg;
    private final int errorcode;

    public ErrorRecode(String errormsg, int errorcode) {
        this.errormsg = errormsg;
        this.errorcode = errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public int getErrorcode() {
        return errorcode;
    }
}
