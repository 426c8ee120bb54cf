/*
 * An immutable message that carries the text to evaluate. Its base type routes it to the
 * speech-evaluation handlers.
 */
package com.cyvonex.studypad.module_hyper.data;

import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType;

/**
 * speecheva.start: the reference text to evaluate.
 */
public class StartRecode extends BaseAudioRecodeType {
    private final String str;

    public StartRecode(String str) {
        this.str = str;
    }

    public String getStr() {
        return str;
    }
}
