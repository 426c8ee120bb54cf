/*
 * Persisted Set-Cookie string under an auto-incremented Long key, with a reset_cookies_kidId
 * column. Nothing here keeps that column unique, so several rows may share one value.
 */
package com.cyvonex.study.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ReSetCookies {
    @Id(autoincrement = true)
    private Long id;
    private Long reset_cookies_kidId;
    private String setCookie;

    public ReSetCookies() {
    }

    /**
     * Pass a null id for a new row so that the database assigns the next key on insert.
     */
    public ReSetCookies(Long id, Long reset_cookies_kidId, String setCookie) {
        this.id = id;
        this.reset_cookies_kidId = reset_cookies_kidId;
        this.setCookie = setCookie;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getReset_cookies_kidId() {
        return this.reset_cookies_kidId;
    }

    public void setReset_cookies_kidId(Long reset_cookies_kidId) {
        this.reset_cookies_kidId = reset_cookies_kidId;
    }

    public String getSetCookie() {
        return this.setCookie;
    }

    public void setSetCookie(String setCookie) {
        this.setCookie = setCookie;
    }
}
