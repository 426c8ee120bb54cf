package com.taobao.weex.common;

import java.util.Map;

/**
 * Stand-in for Weex's WXRequest: one network request a page asks the HTTP adapter to send.
 */
public class WXRequest {
    /** Request headers. */
    public Map<String, String> paramMap;
    public String url;
    public String method;
    public String body;
    public int timeoutMs = 3000;
}
