/*
 * Holds whether an account is bound, with that account's user info.
 */
package cn.com.cyvonex.picture.book.huawei.bean;

public class BindStatusInfo {
    public boolean isBinding;
    public UserInfo accountInfo;
}
