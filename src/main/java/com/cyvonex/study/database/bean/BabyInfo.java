/*
 * Persisted record holding only a nullable Long key. A null id lets
 * BabyInfoDao.updateKeyAfterInsert write the new row id back.
 */
package com.cyvonex.study.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class BabyInfo {
    @Id
    private Long id;

    public BabyInfo() {
    }

    public BabyInfo(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
