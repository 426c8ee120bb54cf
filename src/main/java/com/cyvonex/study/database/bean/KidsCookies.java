/*
 * Persisted record pairing a Long key with one Set-Cookie string. Both fields are plain nullable
 * values with no checks, set through the constructor or the setters.
 */
package com.cyvonex.study.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class KidsCookies {
    @Id
    private Long id;
    private String setCookie;

    public KidsCookies() {
    }

    public KidsCookies(Long id, String setCookie) {
        this.id = id;
        this.setCookie = setCookie;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSetCookie() {
        return this.setCookie;
    }

    public void setSetCookie(String setCookie) {
        this.setCookie = setCookie;
    }
}
