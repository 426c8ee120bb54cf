/*
 * Entity whose id is both its own key and the key of its Parent row, and which Kids rows point
 * back to through kids_parentId. The parent is cached together with the id it was loaded for, so
 * it reloads whenever id changes. The kids list is loaded once and kept until setKids replaces it.
 * Both lookups need the DaoSession attached by __setDaoSession.
 */
package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.DaoSession;
import com.cyvonex.study.database.manager.KidsDao;
import com.cyvonex.study.database.manager.ParentDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * The signed-in parent's profile; its id is the parent's id and its kids point back to it.
 */
@Entity
public class MineInfo {
    @Id
    private Long id;
    @ToOne(joinProperty = "id")
    private Parent parent;
    @ToMany(referencedJoinProperty = "kids_parentId")
    private List<Kids> kids;
    /**
     * Holds the id that the cached parent belongs to. A mismatch with id forces a reload.
     */
    private transient Long parent__resolvedKey;
    private transient DaoSession daoSession;

    public MineInfo() {
    }

    public MineInfo(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** To-one relationship, resolved on first access. */
    public Parent getParent() {
        Long __key = this.id;
        // Example: the parent is loaded for id 5, then setId(7) is called. Because 5 does not
        // equal 7, the next call loads Parent 7. A null id never matches, so each call goes to the
        // DAO.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ParentDao targetDao = daoSession.getParentDao();
            Parent parentNew = targetDao.load(__key);
            synchronized (this) {
                parent = parentNew;
                parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    public void setParent(Parent parent) {
        synchronized (this) {
            this.parent = parent;
            // Setting a parent also rewrites id to that parent's id, or to null for a null parent.
            // It marks the parent as resolved, so getParent returns it without a database read.
            id = parent == null ? null : parent.getId();
            parent__resolvedKey = id;
        }
    }

    /** The parent as set, without a database read. */
    public Parent getParentValue() {
        return parent;
    }

    /** To-many relationship, resolved on first access. */
    public List<Kids> getKids() {
        if (kids == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KidsDao targetDao = daoSession.getKidsDao();
            // Queries the Kids rows whose kids_parentId equals this id. The result stays cached
            // even if id changes later.
            List<Kids> kidsNew = targetDao._queryMineInfo_Kids(id);
            synchronized (this) {
                if (kids == null) {
                    kids = kidsNew;
                }
            }
        }
        return kids;
    }

    public void setKids(List<Kids> kids) {
        this.kids = kids;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
