package com.cyvonex.studypad.module_hyper.data;

import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType;

/**
 * The evaluation result as JSON, sent to the page as speecheva.result.
 */
public class UpdateRes extends BaseAudioRecodeType {
    private final String res;

    public UpdateRes(String res) {
        this.res = res;
    }

    public String getRes() {
        return res;
    }
}
