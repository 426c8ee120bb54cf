/*
 * Entity holding an account id and token, with a lazily loaded list of setCookies rows joined on
 * equal token values. The list is read through the DaoSession attached by __setDaoSession, so the
 * instance must be attached to a session before getSetCookies is first called.
 */
package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.DaoSession;
import com.cyvonex.study.database.manager.setCookiesDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * The signed-in account: its token and the cookies the web pages get.
 */
@Entity
public class LoginInfo {
    @Id
    private Long id;
    private String token;
    /**
     * The join matches this entity's token against setCookies.token. Changing token later does not
     * reload a list that is already cached.
     */
    @ToMany(joinProperties = {@org.greenrobot.greendao.annotation.JoinProperty(name = "token", referencedName = "token")})
    private List<setCookies> setCookies;
    private transient DaoSession daoSession;

    public LoginInfo() {
    }

    public LoginInfo(Long id, String token) {
        this.id = id;
        this.token = token;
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

    /** To-many relationship, resolved on first access. */
    public List<setCookies> getSetCookies() {
        if (setCookies == null) {
            if (daoSession == null) {
                // A new LoginInfo built with its constructor has no session, so the first
                // getSetCookies on it throws here.
                throw new DaoException("Entity is detached from DAO context");
            }
            setCookiesDao targetDao = daoSession.getSetCookiesDao();
            List<setCookies> setCookiesNew = targetDao._queryLoginInfo_SetCookies(token);
            // The query runs outside the lock, so two threads can both query. The second null
            // check keeps whichever list was stored first.
            synchronized (this) {
                if (setCookies == null) {
                    setCookies = setCookiesNew;
                }
            }
        }
        return setCookies;
    }

    /**
     * Setting null makes the next getSetCookies query again. A non-null list replaces the cache
     * without touching the database.
     */
    public void setSetCookies(List<setCookies> setCookies) {
        this.setCookies = setCookies;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
