/*
 * Keeps the signed-in account and its children's profiles in a local database through one shared
 * instance that wraps eight DAO objects from DBHelper's session. A full save empties the tables,
 * then writes the login's cookies, the login row, each kid with its cookie and reset-cookie rows,
 * and finally the parent profile. Saving marks the first kid with IsCurrentKid 1 and the rest 0;
 * changeKid moves that flag and getCurrentKid returns the first row holding it. The login and
 * profile fields cache the first stored rows: they are loaded when the instance is built,
 * refreshed on save and nulled on logout.
 */
package com.study.cyvonex.account_manager;

import com.cyvonex.study.database.DBHelper;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.bean.ReSetCookies;
import com.cyvonex.study.database.bean.setCookies;
import com.cyvonex.study.database.manager.KidsCookiesDao;
import com.cyvonex.study.database.manager.KidsDao;
import com.cyvonex.study.database.manager.KidsSingleDao;
import com.cyvonex.study.database.manager.LoginInfoDao;
import com.cyvonex.study.database.manager.MineInfoDao;
import com.cyvonex.study.database.manager.ParentDao;
import com.cyvonex.study.database.manager.ReSetCookiesDao;
import com.cyvonex.study.database.manager.setCookiesDao;
import com.cyvonex.study.utils.Vklogger;

import java.util.List;

public class AccoutMsgHand {
    private LoginInfoDao userDao = null;
    private setCookiesDao cookiesDao = null;
    private ReSetCookiesDao kidsRecookiesDao = null;
    private KidsCookiesDao kidsCookiesDao = null;
    private KidsSingleDao kidsSigleDao = null;
    private KidsDao kidsDao = null;
    private ParentDao parentDao = null;
    private MineInfoDao mineInfoDao = null;
    /**
     * Cached first LoginInfo row, read back from the table rather than taken from the caller; null
     * before any save and after logout.
     */
    private LoginInfo u = null;
    private MineInfo mine = null;
    /**
     * Volatile so that, with the double check in getInstance, another thread cannot see a
     * reference to a half-built instance.
     */
    private static volatile AccoutMsgHand instance;

    public static AccoutMsgHand getInstance() {
        if (instance == null) {
            synchronized (AccoutMsgHandle.class) {
                if (instance == null) {
                    instance = new AccoutMsgHand();
                }
            }
        }
        return instance;
    }

    public boolean saveUserInfo(LoginInfo u, MineInfo mine,int currentKidId) {
        return saveUserInfoDb(u, mine,currentKidId);
    }

    public boolean saveUserInfo(MineInfo mine) {
        return saveUserInfoDb(mine);
    }

    public Kids getCurrentKid() {
        return returnCurrentKid();
    }

    public List<Kids> getAllKid(){
        Vklogger.e("线程测试getAllkid");
        // Returns null when no profile row is stored. As a side effect, the cached mine field is
        // replaced with the first stored profile.
        if (mineInfoDao.loadAll()==null||mineInfoDao.loadAll().size()<=0){
            return null;
        }else {
            List<MineInfo> mList = mineInfoDao.loadAll();
            if (mList != null && mList.size() > 0) {
                mine = mList.get(0);
                if (mine != null) {
                    return mine.getKids();
                }
            }
        }
        return null;
    }

    public boolean changeKid(int kidId) {
        return changeKidH(kidId);
    }

    public void loginOut() {
        clearInfo();
    }

    private Kids returnCurrentKid() {
        try {
            Vklogger.e("线程测试currkid");
            // Selects the kids whose IsCurrentKid equals 1 and returns the first. No match, or any
            // exception, yields null.
            List<Kids> kidsList = kidsDao.queryBuilder().where(KidsDao.Properties.IsCurrentKid.eq(1)).list();

            if (kidsList.size() > 0) {
                return kidsList.get(0);
            }
        } catch (Exception ex) {
        }
        return null;
    }

    private boolean changeKidH(int kid) {
        try {
            Vklogger.e("线程测试changeKid");
            List<Kids> kyList = kidsDao.loadAll();
            if (kyList != null && kyList.size() > 0) {
                boolean hasKid = false;
                // Every kid is first reset to 0 and only the one whose kidId matches is set to 1,
                // so at most one stored kid ends up current.
                for (int i = 0; i < kyList.size(); i++) {
                    kyList.get(i).setIsCurrentKid(0);
                    if(kid==kyList.get(i).getKidId()){
                        kyList.get(i).setIsCurrentKid(1);
                        hasKid = true;
                    }
                    // no matching kid: fall back to the first one
                    if(!hasKid && i==kyList.size()-1){
                        kyList.get(0).setIsCurrentKid(1);
                        kidsDao.insertOrReplace(kyList.get(0));
                    }
                    kidsDao.insertOrReplace(kyList.get(i));
                }
            }
            // The result is confirmed by reading the flag back. In the fallback case above the
            // stored current kid is 3, not 9, so the method returns false.
            Kids k = returnCurrentKid();
            if (k.getKidId()==kid) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }



    private boolean saveUserInfoDb(LoginInfo u, MineInfo mine,int currentKidId) {
        // When a kid id is given, all eight tables are emptied before the null check. A null u or
        // mine then returns false and leaves storage empty.
        if(currentKidId>0){
            userDao.deleteAll();
            cookiesDao.deleteAll();
            mineInfoDao.deleteAll();
            parentDao.deleteAll();
            kidsSigleDao.deleteAll();
            kidsDao.deleteAll();
            kidsCookiesDao.deleteAll();
            kidsRecookiesDao.deleteAll();
        }
        if(u==null||mine==null){
            return false;
        }
        // Also nulls the cached u and mine, so a failure further on leaves no stale cache.
        clearInfo();
        List<setCookies> list = u.getSetCookies();
        for (int i = 0; i < list.size(); i++) {
            setCookies c = list.get(i);
            // Each cookie is stamped with the login's token before it is stored, which links the
            // cookie rows to this login.
            c.setToken(u.getToken());
            cookiesDao.insertOrReplace(c);
        }

        userDao.insertOrReplace(u);
        if (userDao.loadAll()!=null&&userDao.loadAll().size()>0){
            List<LoginInfo> mList = userDao.loadAll();

            if (mList != null && mList.size() > 0) {
                this.u = mList.get(0);
                if (this.u == null) {
                    return false;
                }
            }
        }
        for (int i=0;i<mine.getKids().size();i++){
            Kids k = mine.getKids().get(i);
            for(int ii=0;ii<k.getReSetCookies().size();ii++){
                ReSetCookies setCookiesq = k.getReSetCookies().get(ii);
                setCookiesq.setReset_cookies_kidId(k.getKidsSingleValue().getId());
                kidsRecookiesDao.insertOrReplace(setCookiesq);
            }
            k.getSetCookiesValue().setId(k.getKidsSingleValue().getId());
            k.setKidId(k.getKidsSingleValue().getId());
            k.setKids_parentId(mine.getParentValue().getId());
            // The first kid in the list becomes current; a caller-supplied id replaces this choice
            // after the profile is stored.
            if(i==0){
                k.setIsCurrentKid(1);
            }else {
                k.setIsCurrentKid(0);
            }
            kidsCookiesDao.insertOrReplace(k.getSetCookiesValue());
            kidsSigleDao.insertOrReplace(k.getKidsSingleValue());
            kidsDao.insertOrReplace(k);
        }
        mine.setId(mine.getParentValue().getId());
        parentDao.insertOrReplace(mine.getParentValue());
        mineInfoDao.insertOrReplace(mine);
        if (mineInfoDao.loadAll()==null||mineInfoDao.loadAll().size()<=0){
            return false;
        }
        List<MineInfo> mineList = mineInfoDao.loadAll();
        if (mineList != null && mineList.size() > 0) {
            this.mine = mineList.get(0);
            if (this.mine != null) {
                // changeKid's result is ignored. An id missing from the list still returns true,
                // with the first kid left current through the fallback.
                if(currentKidId>0){
                    changeKid(currentKidId);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the three-argument save, nothing is deleted first. insertOrReplace overwrites rows
     * with the same keys and leaves any others in place.
     */
    private boolean saveUserInfoDb(MineInfo mine){
        if(mine==null){
            return false;
        }
        for (int i=0;i<mine.getKids().size();i++){
            Kids k = mine.getKids().get(i);
            for(int ii=0;ii<k.getReSetCookies().size();ii++){
                ReSetCookies setCookiesq = k.getReSetCookies().get(ii);
                setCookiesq.setReset_cookies_kidId(k.getKidsSingleValue().getId());
                kidsRecookiesDao.insertOrReplace(setCookiesq);
            }
            k.getSetCookiesValue().setId(k.getKidsSingleValue().getId());
            k.setKidId(k.getKidsSingleValue().getId());
            k.setKids_parentId(mine.getParentValue().getId());
            if(i==0){
                k.setIsCurrentKid(1);
            }else {
                k.setIsCurrentKid(0);
            }
            kidsCookiesDao.insertOrReplace(k.getSetCookiesValue());
            kidsSigleDao.insertOrReplace(k.getKidsSingleValue());
            kidsDao.insertOrReplace(k);
        }
        mine.setId(mine.getParentValue().getId());
        parentDao.insertOrReplace(mine.getParentValue());
        mineInfoDao.insertOrReplace(mine);
        if (mineInfoDao.loadAll()==null||mineInfoDao.loadAll().size()<=0){
            return false;
        }
        List<MineInfo> mList = mineInfoDao.loadAll();
        if (mList != null && mList.size() > 0) {
            this.mine = mList.get(0);
            if (this.mine != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empties the login, cookie, profile and kid tables and drops both cached objects. Afterwards
     * getU and getMine return null until the next save.
     */
    private void clearInfo() {
        userDao.deleteAll();
        cookiesDao.deleteAll();
        mineInfoDao.deleteAll();
        parentDao.deleteAll();
        kidsSigleDao.deleteAll();
        kidsDao.deleteAll();
        kidsCookiesDao.deleteAll();
        kidsRecookiesDao.deleteAll();
        u = null;
        mine = null;
    }

    /**
     * Replaces the stored profile and kids but keeps the login and its cookies, then restores the
     * kid that was current before.
     */
    public void refreshGetMine(MineInfo mine){
        Kids kid = getCurrentKid();
        // The current kid's id must be read before the kid tables are emptied, because once they
        // are deleted no row carries the flag.
        int currentKidId = kid.getKid().getId().intValue();
        mineInfoDao.deleteAll();
        parentDao.deleteAll();
        kidsSigleDao.deleteAll();
        kidsDao.deleteAll();
        kidsCookiesDao.deleteAll();
        kidsRecookiesDao.deleteAll();
        // This save marks the first kid as current, so the next call moves the flag back. If the
        // old kid is absent, changeKidH falls back to the first kid.
        saveUserInfo(mine);
        changeKid(currentKidId);
    }

    private AccoutMsgHand() {
        // Each DAO comes from the same DBHelper session, so all eight tables are read and written
        // through one session.
        this.userDao = DBHelper.getInstance().getDaoSession().getLoginInfoDao();
        this.cookiesDao = DBHelper.getInstance().getDaoSession().getSetCookiesDao();
        this.kidsRecookiesDao = DBHelper.getInstance().getDaoSession().getReSetCookiesDao();
        this.kidsDao = DBHelper.getInstance().getDaoSession().getKidsDao();
        this.kidsCookiesDao = DBHelper.getInstance().getDaoSession().getKidsCookiesDao();
        this.kidsSigleDao = DBHelper.getInstance().getDaoSession().getKidsSingleDao();
        this.parentDao = DBHelper.getInstance().getDaoSession().getParentDao();
        this.mineInfoDao = DBHelper.getInstance().getDaoSession().getMineInfoDao();

        // Reloads the cached login and profile from storage, so getU and getMine return the last
        // saved account as soon as the instance is first created.
        if (userDao.loadAll()!=null&&userDao.loadAll().size()>0){
            List<LoginInfo> list = userDao.loadAll();
            if (list != null && list.size() > 0) {
                u = list.get(0);
            }
        }
        if (mineInfoDao.loadAll()!=null&&mineInfoDao.loadAll().size()>0){
            List<MineInfo> mList = mineInfoDao.loadAll();
            if (mList != null && mList.size() > 0) {
                mine = mList.get(0);
            }
        }
    }

    public LoginInfo getU() {
        return u;
    }

    public MineInfo getMine() {
        return mine;
    }

}
