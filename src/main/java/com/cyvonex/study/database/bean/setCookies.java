/*
 * Persisted Set-Cookie string under an auto-incremented key, grouped by token.
 * LoginInfo.getSetCookies collects the rows whose token equals the account's token, so changing
 * token here moves the row to another account's list the next time that list loads.
 */
package com.cyvonex.study.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class setCookies {
    @Id(autoincrement = true)
    private Long id;
    private String token;
    private String setCookie;

    public setCookies() {
    }

    public setCookies(Long id, String token, String setCookie) {
        this.id = id;
        this.token = token;
        this.setCookie = setCookie;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSetCookie() {
        return this.setCookie;
    }

    public void setSetCookie(String setCookie) {
        this.setCookie = setCookie;
    }
}
