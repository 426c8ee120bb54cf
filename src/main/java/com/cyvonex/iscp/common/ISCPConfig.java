package com.cyvonex.iscp.common;

/**
 * What PlatformConfig.setISCPConfig copies into Config. Base URL and WebSocket address are null
 * unless given, and null keeps the addresses already in Config.
 */
public class ISCPConfig {
    private final String appId;
    private final String userId;
    private String baseUrl;
    private String ws;

    public ISCPConfig(String appId, String userId) {
        this.appId = appId;
        this.userId = userId;
    }

    public ISCPConfig(String appId, String userId, String baseUrl, String ws) {
        this(appId, userId);
        this.baseUrl = baseUrl;
        this.ws = ws;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getWs() {
        return ws;
    }
}
