/*
 * Gson body that IscpLoader.getToken posts to upload/token. Unlike the other requests, appId and
 * keys can also be read back, while requestToken can only be set.
 */
package com.cyvonex.iscp.httpserve.httpframe.request;

import java.util.List;

public class UploadGetTokenRequest {
    private String appId;
    private List<String> keys;
    private String requestToken;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }
}
