package com.cyvonex.iscp.httpserve.httpframe.model;

/**
 * Data of the upload-token call: "header.base64(cloud, token, bucket, endpoint).signature".
 */
public class TokenResponse {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
