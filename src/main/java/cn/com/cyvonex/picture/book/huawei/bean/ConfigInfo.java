/*
 * Plain holder for three string settings, with no logic.
 */
package cn.com.cyvonex.picture.book.huawei.bean;

public class ConfigInfo {
    public String dlHome;
    public String accountBind;
    public String accountLogin;
}
