/*
 * Pairs an openId with a token, both set once through the constructor.
 */
package cn.com.cyvonex.picture.book.huawei.bean;

public class NotifyBindParam {
    public String openId;
    public String token;

    public NotifyBindParam(String openId, String token) {
        this.openId = openId;
        this.token = token;
    }
}
