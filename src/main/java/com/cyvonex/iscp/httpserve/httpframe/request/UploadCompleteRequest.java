/*
 * Gson body that IscpLoader.uploadComplete posts to upload/complete, with the appId, an access
 * token and the list of uploaded keys.
 */
package com.cyvonex.iscp.httpserve.httpframe.request;

import java.util.List;

public class UploadCompleteRequest {
    private String appId;
    private String accessToken;
    private List<String> keys;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
