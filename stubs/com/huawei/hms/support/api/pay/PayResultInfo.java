package com.huawei.hms.support.api.pay;

/**
 * Stand-in for the HMS SDK's pay result: the order id and the pay server's signature over it.
 */
public class PayResultInfo {
    private final String orderID;
    private final String sign;

    public PayResultInfo(String orderID, String sign) {
        this.orderID = orderID;
        this.sign = sign;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getSign() {
        return sign;
    }
}
