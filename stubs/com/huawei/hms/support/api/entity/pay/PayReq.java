package com.huawei.hms.support.api.entity.pay;

/**
 * Stand-in for the HMS SDK's pay request: the product, price and merchant of one payment.
 */
public class PayReq {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
    public String country;
    public String currency;
    public int sdkChannel;
    public String urlVer;
    public String sign;
    public String merchantName;
}
