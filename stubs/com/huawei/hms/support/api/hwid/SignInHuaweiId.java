package com.huawei.hms.support.api.hwid;

/**
 * Stand-in for the HMS SDK's signed-in account: only its openId (the account's id for this app).
 */
public class SignInHuaweiId {
    private final String openId;

    public SignInHuaweiId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
