package cyvonex.app.uploadsdk.model;

/**
 * The payload of an access token: the cloud (a SupportFactory name), that cloud's upload token,
 * the bucket and the endpoint.
 */
public class AccessTokenModel {
    private String cloud;
    private String token;
    private String bucket;
    private String endpoint;

    public String getCloud() {
        return cloud;
    }

    public String getToken() {
        return token;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
