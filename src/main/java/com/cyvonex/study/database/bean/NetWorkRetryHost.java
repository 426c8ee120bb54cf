/*
 * Persisted host string under a Long key that the database auto-increments. A new row is inserted
 * with a null id and receives its key afterwards.
 */
package com.cyvonex.study.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class NetWorkRetryHost {
    @Id(autoincrement = true)
    private Long id;
    private String host;

    public NetWorkRetryHost() {
    }

    public NetWorkRetryHost(Long id, String host) {
        this.id = id;
        this.host = host;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
