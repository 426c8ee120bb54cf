package com.cyvonex.studypad.module_hyper.data;

/**
 * loading.stop: the page hides the loading view.
 */
public class LoadingStop {
    private final String msg;
    private final int code;

    public LoadingStop(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }
}
