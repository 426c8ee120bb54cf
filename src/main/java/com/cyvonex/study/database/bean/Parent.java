/*
 * Persisted record with only a nullable Long key. MineInfo.getParent loads it using MineInfo's own
 * id.
 */
package com.cyvonex.study.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Parent {
    @Id
    private Long id;

    public Parent() {
    }

    public Parent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
