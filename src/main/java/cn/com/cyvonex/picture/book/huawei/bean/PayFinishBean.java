/*
 * Result of a payment: success flag, message and order id.
 */
package cn.com.cyvonex.picture.book.huawei.bean;

public class PayFinishBean {
    public boolean isSuccess;
    public String msg;
    public String orderId;

}
