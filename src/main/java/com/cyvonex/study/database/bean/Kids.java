package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.DaoSession;
import com.cyvonex.study.database.manager.KidsCookiesDao;
import com.cyvonex.study.database.manager.KidsDao;
import com.cyvonex.study.database.manager.KidsSingleDao;
import com.cyvonex.study.database.manager.ReSetCookiesDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class Kids {
                                        //标识，每个列表项
            /*
    0：表示没选中
    1：表示选中
     */
    private int isCurrentKid = 0;       //默认都没选中
    private Long kids_parentId;         //绑定
    @Id
    private Long kidId;                 //获取哪个人的KidsSingle(都不是为空，有值)
    @ToOne(joinProperty = "kidId")
    private KidsSingle kid;
    @ToOne(joinProperty = "kidId")      //cookie的套餐剩余时间信息
    private KidsCookies setCookies;
    @ToMany(referencedJoinProperty = "reset_cookies_kidId")
    private List<ReSetCookies> reSetCookies;    //查询cookieData中（多少个key）
    private String rightText;           //存储最右侧按钮显示文字
    private String leftClassHour;      //左侧显示的文字

    @Generated(hash = 1411308185)
    public Kids() {
    }

    @Generated(hash = 2001760998)
    public Kids(int isCurrentKid, Long kids_parentId, Long kidId, String rightText,
                String leftClassHour) {
        this.isCurrentKid = isCurrentKid;
        this.kids_parentId = kids_parentId;
        this.kidId = kidId;
        this.rightText = rightText;
        this.leftClassHour = leftClassHour;
    }

    public int getIsCurrentKid() {
        return this.isCurrentKid;
    }

    public void setIsCurrentKid(int isCurrentKid) {
        this.isCurrentKid = isCurrentKid;
    }

    @Generated(hash = 1206305921)
    private transient Long kid__resolvedKey;

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1578854237)
    public KidsSingle getKid() {
        Long __key = this.kidId;
        if (kid__resolvedKey == null || !kid__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KidsSingleDao targetDao = daoSession.getKidsSingleDao();
            KidsSingle kidNew = targetDao.load(__key);
            synchronized (this) {
                kid = kidNew;
                kid__resolvedKey = __key;
            }
        }
        return kid;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1575860924)
    public void setKid(KidsSingle kid) {
        synchronized (this) {
            this.kid = kid;
            kidId = kid == null ? null : kid.getId();
            kid__resolvedKey = kidId;
        }
    }

    @Generated(hash = 956935796)
    private transient Long setCookies__resolvedKey;

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1250709782)
    public KidsCookies getSetCookies() {
        Long __key = this.kidId;
        if (setCookies__resolvedKey == null
                || !setCookies__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KidsCookiesDao targetDao = daoSession.getKidsCookiesDao();
            KidsCookies setCookiesNew = targetDao.load(__key);
            synchronized (this) {
                setCookies = setCookiesNew;
                setCookies__resolvedKey = __key;
            }
        }
        return setCookies;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1711523357)
    public void setSetCookies(KidsCookies setCookies) {
        synchronized (this) {
            this.setCookies = setCookies;
            kidId = setCookies == null ? null : setCookies.getId();
            setCookies__resolvedKey = kidId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1862749737)
    public List<ReSetCookies> getReSetCookies() {
        if (reSetCookies == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReSetCookiesDao targetDao = daoSession.getReSetCookiesDao();
            List<ReSetCookies> reSetCookiesNew = targetDao
                    ._queryKids_ReSetCookies(kidId);
            synchronized (this) {
                if (reSetCookies == null) {
                    reSetCookies = reSetCookiesNew;
                }
            }
        }
        return reSetCookies;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 2077486775)
    public synchronized void resetReSetCookies() {
        reSetCookies = null;
    }

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 1853793373)
    private transient KidsDao myDao;

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1576547346)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getKidsDao() : null;
    }

    public Long getKids_parentId() {
        return this.kids_parentId;
    }

    public void setKids_parentId(Long kids_parentId) {
        this.kids_parentId = kids_parentId;
    }

    public Long getKidId() {
        return this.kidId;
    }

    public void setKidId(Long kidId) {
        this.kidId = kidId;
    }

    public String getRightText() {
        return this.rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getLeftClassHour() {
        return this.leftClassHour;
    }

    public void setLeftClassHour(String leftClassHour) {
        this.leftClassHour = leftClassHour;
    }

    //获取重点数据kidInformation
    public KidsSingle getKidsSingleValue(){
        return  kid;
    }
    //获取套餐剩余时间
    public  KidsCookies getSetCookiesValue(){
        return setCookies;
    }

    public void setReSetCookies(List<ReSetCookies> reSetCookies) {
        this.reSetCookies = reSetCookies;
    }
}
