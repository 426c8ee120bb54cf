package com.huawei.hms.support.api.pay;

/**
 * Stand-in for the HMS SDK's order query result: its return code and the pay server's signature.
 */
public class OrderResult {
    private final int returnCode;
    private final String sign;

    public OrderResult(int returnCode, String sign) {
        this.returnCode = returnCode;
        this.sign = sign;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getSign() {
        return sign;
    }
}
