/*
 * Pre-payment request fields. sdkChannel defaults to 1, and every other field stays null until it
 * is assigned.
 */
package cn.com.cyvonex.picture.book.huawei.bean;

public class PrePayBean {

    public int sdkChannel = 1;
    public String requestId;
    public String amount;
    public String country;
    public String currency;
    public String applicationID;
    public String merchantName;

    public String productName;
    public String productDesc;
    public String sign;
    public String urlVer;
}
