/*
 * Carries an error code and optional message to the evaluation callback; the constants form a
 * negative code range from -1000 to -1010.
 */
package com.cyvonex.libraryeva.model;

import android.support.annotation.Keep;

@Keep
public class EvError{
    public static final int ERROR_UNKOWN = -1000;
    public static final int ERROR_CONFIG = -1001;
    public static final int ERROR_STATUS = -1002;
    public static final int ERROR_NET_BROKEN = -1003;
    public static final int ERROR_SERVER_TIMEOUT = -1004;
    public static final int ERROR_AUTH_FAILED = -1005;
    public static final int ERROR_NO_RECORD_PERMISSION = -1006;
    public static final int ERROR_NO_STORAGE_PERMISSION = -1007;
    public static final int ERROR_PARAMS = -1008;
    public static final int ERROR_NOT_SUPORTED_TYPE = -1009;
    /**
     * Used for any throwable that is not an EvException when errors are mapped for the callback.
     */
    public static final int ERROR_SDK = -1010;
    private int code;
    private String message;

    /**
     * The no-argument form leaves code 0 and message null until set.
     */
    public EvError(){
    }

    public EvError(int code){
        this.code = code;
    }

    public EvError(int code, String message){
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
