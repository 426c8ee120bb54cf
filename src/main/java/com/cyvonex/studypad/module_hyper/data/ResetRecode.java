package com.cyvonex.studypad.module_hyper.data;

/**
 * speecheva.reset; a ResetAudio, so the ResetAudio subscribers get it.
 */
public class ResetRecode extends ResetAudio {
    private final String msg;

    public ResetRecode(String msg) {
        this.msg = msg;
    }
}
