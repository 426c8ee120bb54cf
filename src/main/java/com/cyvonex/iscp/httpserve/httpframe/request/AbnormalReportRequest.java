/*
 * Gson body that IscpLoader.abnormalReport posts to abnormal/report. Its appId, code, type and
 * description are only set, never read back, in the shown code.
 */
package com.cyvonex.iscp.httpserve.httpframe.request;

public class AbnormalReportRequest {
    private String appId;
    private String code;
    private String type;
    private Description description;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /** What went wrong; reportError's callers fill it. */
    public static class Description {
    }
}
