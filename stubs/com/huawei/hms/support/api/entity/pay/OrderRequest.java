package com.huawei.hms.support.api.entity.pay;

/**
 * Stand-in for the HMS SDK's order query request: which pay request to look up, signed by the app.
 */
public class OrderRequest {
    public String sign;
    private String requestId;
    private String time;
    private String keyType;
    private String merchantId;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
