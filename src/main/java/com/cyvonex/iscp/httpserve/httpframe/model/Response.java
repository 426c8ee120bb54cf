package com.cyvonex.iscp.httpserve.httpframe.model;

/**
 * The ISCP HTTP envelope {code, msg, data}; callers read the data.
 */
public class Response<T> {
    private String code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }
}
