/*
 * Pairs a URL string with a cookie string in a mutable bean. Both stay null after the no-argument
 * constructor, and nothing here parses or checks them.
 */
package com.cyvonex.study.database.bean;

public class LoginCookies {
    private String url;
    private String setCookie;
    public LoginCookies(String url, String setCookie) {
        this.url = url;
        this.setCookie = setCookie;
    }

    public LoginCookies() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSetCookie() {
        return setCookie;
    }

    public void setSetCookie(String setCookie) {
        this.setCookie = setCookie;
    }
}
