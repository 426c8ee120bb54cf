package com.cyvonex.libraryeva.exception;

import android.support.annotation.Keep;

/**
 * An engine failure with its code (EvError codes, or the server's own).
 */
@Keep
public class EvException extends Exception {
    private final int code;

    public EvException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
