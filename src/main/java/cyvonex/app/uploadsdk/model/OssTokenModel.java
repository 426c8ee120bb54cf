package cyvonex.app.uploadsdk.model;

/**
 * The STS credentials that an OSS access token carries as its token.
 */
public class OssTokenModel {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
