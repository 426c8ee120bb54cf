/*
 * Persisted record holding only a nullable Long key. The class stores and returns it without any
 * checks or defaults.
 */
package com.cyvonex.study.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class KidsSingle {
    @Id
    private Long id;

    public KidsSingle() {
    }

    public KidsSingle(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
