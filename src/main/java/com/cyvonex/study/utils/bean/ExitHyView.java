package com.cyvonex.study.utils.bean;

/**
 * EventBus event asking the web container to close; the code tells why.
 */
public class ExitHyView {
    private final int code;

    public ExitHyView(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
