package com.cyvonex.studypad.module_hyper.data;

import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType;

/**
 * code 0: the page stops the recording; 1: the recorder stopped; 2: the recorder started.
 */
public class StopRecode extends BaseAudioRecodeType {
    private final String msg;
    private final int code;

    public StopRecode(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
