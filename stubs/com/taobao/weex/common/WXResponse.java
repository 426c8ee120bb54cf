package com.taobao.weex.common;

/**
 * Stand-in for Weex's WXResponse: what the HTTP adapter reports back for a request.
 */
public class WXResponse {
    public String statusCode;
    public String errorCode;
    public String errorMsg;
    public byte[] originalData;
}
