package com.cyvonex.studypad.module_hyper.data;

/**
 * code 1: the screen came to the front; 2: it went to the back.
 */
public class ApplicationCode {
    private final int code;

    public ApplicationCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
