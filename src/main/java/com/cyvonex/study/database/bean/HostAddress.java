package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.DaoSession;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A named environment; its hosts are the HOSTS rows with the same env name.
 */
@Entity
public class HostAddress {
    @Id
    private String envName;
    private transient DaoSession daoSession;

    public HostAddress() {
    }

    public HostAddress(String envName) {
        this.envName = envName;
    }

    public String getEnvName() {
        return this.envName;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
