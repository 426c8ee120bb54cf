/*
 * Keeps the signed-in account in the local database: the login token with its cookies, the parent
 * profile (MineInfo and its parent row), and for each child a Kids row, its cookie rows and its
 * unique-info row. One lazily created instance holds the DAOs plus cached copies of the first
 * LoginInfo and MineInfo rows; saving, refreshing and clearing rewrite the tables and reset those
 * caches. The current child is the Kids row whose IsCurrentKid is 1: saves mark the first child,
 * changeKid moves the mark, and refreshGetMine restores it after reloading the profile. Whenever a
 * needed DAO field is found null it is fetched again from DBHelper, a sensor event is sent, and
 * debug builds show a toast.
 */
package com.study.cyvonex.account_manager;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import com.cyvonex.study.account_maneger.UserHelper;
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
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.study.utils.ToastHelper;
import com.cyvonex.study.utils.Vklogger;

import java.util.HashMap;
import java.util.List;

/**
 * 用户账号管理
 */
public class AccoutMsgHandle {

    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built instance.
     */
    private static volatile AccoutMsgHandle instance;//声明一个单例

    /**
     * 登录用户的token数据库表管理
     */
    private LoginInfoDao userDao = null;

    /**
     * 登录用户的token的cookie数据库的表管理
     */
    private setCookiesDao cookiesDao = null;

    /**
     * 一个用户的N个学生的cookie表管理
     */
    private ReSetCookiesDao kidsRecookiesDao = null;

    /**
     * 一个用户的N个学生的cookie表管理
     */
    private KidsCookiesDao kidsCookiesDao = null;

    /**
     * 一个用户的N个学生列表表管理
     */
    private KidsSingleDao kidsSigleDao = null;

    /**
     * 一个用户的N个学生列表表管理
     */
    private KidsDao kidsDao = null;
    /**
     * 家长信息表管理
     */
    private ParentDao parentDao = null;

    /**
     * Also the source for getAllKid and for the mine cache.
     */
    private MineInfoDao mineInfoDao = null;

    /**
     * Cache of the first LoginInfo row; filled by the constructor, saveUserInfoDb and getU, and
     * set back to null by clearInfo.
     */
    private LoginInfo loginInfo = null;

    /**
     * Cache of the first MineInfo row; getAllKid also overwrites it whenever it reads the table.
     */
    private MineInfo mine = null;


    /**
     * 获得单例实例
     */
    public static AccoutMsgHandle getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one. The constructor is public, so an
        // instance made directly has its own caches, separate from this one.
        if (instance == null) {
            synchronized (AccoutMsgHandle.class) {
                if (instance == null) {
                    instance = new AccoutMsgHandle();
                }
            }
        }
        return instance;
    }


    /**
     * 保存登录信息
     *
     * @param loginInfo
     */
    public boolean saveUserInfo(LoginInfo loginInfo, MineInfo mineInfo, int kidId) {
        // kidId greater than 0 means switching accounts: every table is wiped first, and after the
        // save that child is selected instead of the first one.
        return saveUserInfoDb(loginInfo, mineInfo, kidId);
    }


    /**
     * 登录保存
     *
     * @param mineInfo
     */
    public boolean saveUserInfo(MineInfo mineInfo) {

        // Writes only the profile and child tables; the login token and cookie tables are left as
        // they are, and existing rows are not cleared first.
        return saveUserInfoDb(mineInfo);
    }


    /**
     * 查询当前学生
     *
     * @return
     */
    public Kids getCurrentKid() {

        // Returns null when no row is flagged or the query throws.
        return returnCurrentKid();
    }

    /**
     * 获取所有学生
     *
     * @return
     */
    public List<Kids> getAllKid() {

        // Reads the first MineInfo row, stores it into mine and returns that row's kids list.
        if (mineInfoDao == null) {
            if (ApplicationHelper.isDebug()) {
                ToastHelper.showLong("getAllKid-mineInfo==null");
            }
            mineInfoDao = DBHelper.getInstance().getDaoSession().getMineInfoDao();
            HashMap<String ,String> hashMap=new HashMap<>();
            hashMap.put("getAllKid_null","mineInfo==null");
            sensorData("study_center_accounthandle", "记录用户管理类",hashMap);
        }

        // The table is loaded up to three times here, and only its first row is used.
        if (mineInfoDao.loadAll() != null && mineInfoDao.loadAll().size() > 0) {
            List<MineInfo> mineInfos = mineInfoDao.loadAll();
            if (mineInfos != null && mineInfos.size() > 0) {
                mine = mineInfos.get(0);
                if (mine != null) {
                    return mine.getKids();
                }
            }
        }

        // Null rather than an empty list when no profile is stored, so callers must check for
        // null.
        return null;
    }


    /**
     * 切换孩子
     *
     * @param kidId
     * @return
     */
    public boolean changeKid(int kidId) {
        // True only when the requested child ends up flagged as current.
        return changeKidH(kidId);
    }


    /**
     * 退出登录
     */
    public void loginOut() {

        // Writes null into the stored Authorization preference, then clearInfo empties all eight
        // tables and both caches.
        SharePreUtil.saveStringData(ApplicationHelper.getmAppContext(), "Authorization", null);

        clearInfo();
    }


    /**
     * 查询当前选中的学生
     *
     * @return
     */
    private Kids returnCurrentKid() {
        // kidsDao is normally set by the constructor; this branch re-fetches it and reports that
        // it was missing.
        if (kidsDao == null) {
            if (ApplicationHelper.isDebug()) {
                ToastHelper.showLong("returnCurrentKid==null");
            }
            kidsDao = DBHelper.getInstance().getDaoSession().getKidsDao();
            HashMap<String ,String> hashMap=new HashMap<>();
            hashMap.put("str","returnCurrentKid_kidsDao==null");
            sensorData("study_center_accounthandle", "记录用户管理类",hashMap);
        }
        try {

            //遍历有选中当前用户的数据
            List<Kids> voteC = kidsDao.queryBuilder().where(KidsDao.Properties.IsCurrentKid.eq(1)).list();
            // If several rows carry the flag, the first one the query returns wins.
            if (voteC.size() > 0) {
                return voteC.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any database error is treated the same as having no current child.
            return null;
        }


    }


    /**
     * 切换学生
     *
     * @param kidId
     * @return
     */
    private boolean changeKidH(int kidId) {

        if (kidsDao == null) {
            kidsDao = DBHelper.getInstance().getDaoSession().getKidsDao();
            HashMap<String ,String > hashMap=new HashMap<>();
            hashMap.put("str","changeKidH_kidsDao168==null");
            sensorData("study_center_accounthandle", "记录用户管理类",hashMap);
            if (ApplicationHelper.isDebug()) {
                ToastHelper.showLong("changeKidH==null");
            }
        }
        try {
            // Every row is reset to 0 and the one whose kidId matches is set to 1. Example with
            // kid ids 5, 7, 9: kidId 7 gives 5→0, 7→1, 9→0. With kidId 8 nothing matches, so on
            // the last pass row 0 (id 5) is set to 1.
            List<Kids> voteKids = kidsDao.loadAll();
            if (voteKids != null && voteKids.size() > 0) {
                boolean isSelect = false;
                for (int i = 0; i < voteKids.size(); i++) {
                    voteKids.get(i).setIsCurrentKid(0);
                    if (kidId == voteKids.get(i).getKidId()) {
                        voteKids.get(i).setIsCurrentKid(1);
                        isSelect = true;
                    }
                    // Runs only on the last pass and only when no row matched, so the first row
                    // takes the flag and is written again, replacing the 0 written for it on the
                    // first pass.
                    if (isSelect == false && i == voteKids.size() - 1) {
                        voteKids.get(0).setIsCurrentKid(1);

                        kidsDao.insertOrReplace(voteKids.get(0));
                    }
                    kidsDao.insertOrReplace(voteKids.get(i));
                }
            }
            // Checks the result by querying the table again. When the fallback picked the first
            // row, its id differs from kidId and the method returns false. A null from
            // returnCurrentKid throws here and is caught, also giving false.
            if (returnCurrentKid().getKidId() == kidId) {

                // The logger is given the student and parent ids from UserHelper only after a
                // successful switch.
                Vklogger.configInput(UserHelper.INSTANCE.getStudentId(), UserHelper.INSTANCE.getParentId());
                return true;
            } else {

                return false;
            }
        } catch (Exception e) {

            return false;
        }

    }

    /**
     * 保存登录信息
     *
     * @param loginInfo
     */
    private boolean saveUserInfoDb(LoginInfo loginInfo, MineInfo mineInfo, int kidId) {
        // If any one DAO is null, all eight are fetched again.
        if (userDao == null
                || cookiesDao == null
                || kidsRecookiesDao == null
                || kidsDao == null
                || kidsCookiesDao == null
                || kidsSigleDao == null
                || parentDao == null
                || mineInfoDao == null) {
            if (ApplicationHelper.isDebug()) {
                ToastHelper.showLong("saveUserInfo检测异常214，有dao为空");
            }

            userDao = DBHelper.getInstance().getDaoSession().getLoginInfoDao();
            cookiesDao = DBHelper.getInstance().getDaoSession().getSetCookiesDao();
            kidsRecookiesDao = DBHelper.getInstance().getDaoSession().getReSetCookiesDao();
            kidsDao = DBHelper.getInstance().getDaoSession().getKidsDao();
            kidsCookiesDao = DBHelper.getInstance().getDaoSession().getKidsCookiesDao();
            kidsSigleDao = DBHelper.getInstance().getDaoSession().getKidsSingleDao();
            parentDao = DBHelper.getInstance().getDaoSession().getParentDao();
            mineInfoDao = DBHelper.getInstance().getDaoSession().getMineInfoDao();


            HashMap<String ,String >hashMap=new HashMap<>();
            hashMap.put("str","saveUserInfoDb_Dao214==null");
            sensorData("study_center_accounthandle", "记录用户管理类",hashMap);
        }

        // This wipe runs before the null check below, so a switch with a null loginInfo or
        // mineInfo still leaves every table empty and returns false.
        if (kidId > 0) {
            //如果kidId的数值大于0，则代表此次切换登录账号
            //清空所有表数据
            userDao.deleteAll();
            cookiesDao.deleteAll();
            mineInfoDao.deleteAll();
            parentDao.deleteAll();
            kidsSigleDao.deleteAll();
            kidsDao.deleteAll();
            kidsCookiesDao.deleteAll();
            kidsRecookiesDao.deleteAll();
        }
        if (loginInfo == null || mineInfo == null) {
            return false;
        }
        // Empties all eight tables again and resets both caches, so each save starts from empty
        // tables whatever kidId is.
        clearInfo();
        //先保存登录用户的cookie数据
        List<setCookies> setCookies = loginInfo.getSetCookies();
        for (int i = 0; i < setCookies.size(); i++) {
            setCookies setCookie = setCookies.get(i);
            setCookie.setToken(loginInfo.getToken());
            cookiesDao.insertOrReplace(setCookie);

        }
        userDao.insertOrReplace(loginInfo);
        // The tables were just cleared, so the first row is the one inserted above. If none is
        // found, the cache stays null and the save still continues.
        if (userDao.loadAll() != null && userDao.loadAll().size() > 0) {

            //保存的本地执行
            this.loginInfo = userDao.loadAll().get(0);
            if (this.loginInfo == null) {
                return false;
            }
        }

        //保存用户信息
        for (int i = 0; i < mineInfo.getKids().size(); i++) {
            // Each child's KidsSingleValue id keys its reset-cookie rows, its cookie row and its
            // own kidId, and the parent id links the child to the parent row.
            Kids kidsUser = mineInfo.getKids().get(i);
            //保存每个用户的cookie
            for (int j = 0; j < kidsUser.getReSetCookies().size(); j++) {
                ReSetCookies resetU = kidsUser.getReSetCookies().get(j);
                // Each reset cookie is tagged with the id of the child that owns it.
                resetU.setReset_cookies_kidId(kidsUser.getKidsSingleValue().getId());
                kidsRecookiesDao.insertOrReplace(resetU);
            }

            //保存当前的用户
            kidsUser.getSetCookiesValue().setId(kidsUser.getKidsSingleValue().getId());
            kidsUser.setKidId(kidsUser.getKidsSingleValue().getId());
            kidsUser.setKids_parentId(mineInfo.getParentValue().getId());
            //当前只有第一个孩子被选中
            if (i == 0) {
                // The first child in the list becomes the current one and every other child is set
                // to 0.
                kidsUser.setIsCurrentKid(1);
            } else {
                kidsUser.setIsCurrentKid(0);
            }
            //保存当前用户的cookie
            kidsCookiesDao.insertOrReplace(kidsUser.getSetCookiesValue());

            //保存当前用户的唯一信息
            kidsSigleDao.insertOrReplace(kidsUser.getKidsSingleValue());

            //保存用户信息
            kidsDao.insertOrReplace(kidsUser);
        }




        //保存当前调用者的数据
        mineInfo.setId(mineInfo.getParentValue().getId());
        // The profile row takes the parent's id as its own, so a parent and its MineInfo row share
        // one key.
        parentDao.insertOrReplace(mineInfo.getParentValue());
        //保存当前调用者的信息
        mineInfoDao.insertOrReplace(mineInfo);

        // Reloads the profile so the mine cache holds what is now stored.
        if (mineInfoDao.loadAll() != null && mineInfoDao.loadAll().size() > 0) {

            List<MineInfo> mineInfos = mineInfoDao.loadAll();
            if (mineInfos != null && mineInfos.size() > 0) {

                mine = mineInfos.get(0);

                if (mine == null) {
                    return false;
                }

                // The return value of changeKid is ignored. An unknown kidId leaves the first
                // child selected by its fallback, and this method still returns true.
                if (kidId > 0) {
                    //切换学生
                    changeKid(kidId);
                } else {
                    // Without a switch the logger is configured here directly; on the switch path
                    // changeKid configures it only when the switch succeeds.
                    Vklogger.configInput(UserHelper.INSTANCE.getStudentId(), UserHelper.INSTANCE.getParentId());
                }

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * insertOrReplace merges rows by key, so children missing from mineInfo keep their old rows
     * unless the caller deleted them first, as refreshGetMine does.
     */
    private boolean saveUserInfoDb(MineInfo mineInfo) {
        // A null profile returns false before anything is written.
        if (mineInfo == null) {
            return false;
        }
        if (kidsRecookiesDao == null
                || kidsCookiesDao == null
                || kidsSigleDao == null
                || kidsDao == null
                || parentDao == null
                || mineInfoDao == null) {
            kidsRecookiesDao = DBHelper.getInstance().getDaoSession().getReSetCookiesDao();
            kidsDao = DBHelper.getInstance().getDaoSession().getKidsDao();
            kidsCookiesDao = DBHelper.getInstance().getDaoSession().getKidsCookiesDao();
            kidsSigleDao = DBHelper.getInstance().getDaoSession().getKidsSingleDao();
            parentDao = DBHelper.getInstance().getDaoSession().getParentDao();
            mineInfoDao = DBHelper.getInstance().getDaoSession().getMineInfoDao();


            HashMap<String ,String> hashMap=new HashMap<>();
            hashMap.put("str","saveUserInfoDb_Dao320==null");
            sensorData("study_center_accounthandle", "记录用户管理类",hashMap);
            if (ApplicationHelper.isDebug()) {
                ToastHelper.showLong("saveUserInfoDb320检测异常，有dao为空");
            }
        }
        //保存用户信息
        for (int i = 0; i < mineInfo.getKids().size(); i++) {
            // Same keying and first-child selection as in the three-argument save.
            Kids kidsUser = mineInfo.getKids().get(i);
            //保存每个用户的cookie
            for (int j = 0; j < kidsUser.getReSetCookies().size(); j++) {
                ReSetCookies resetU = kidsUser.getReSetCookies().get(j);
                resetU.setReset_cookies_kidId(kidsUser.getKidsSingleValue().getId());
                kidsRecookiesDao.insertOrReplace(resetU);
            }

            //保存当前的用户
            kidsUser.getSetCookiesValue().setId(kidsUser.getKidsSingleValue().getId());
            kidsUser.setKidId(kidsUser.getKidsSingleValue().getId());
            kidsUser.setKids_parentId(mineInfo.getParentValue().getId());
            //当前只有第一个孩子被选中
            if (i == 0) {
                kidsUser.setIsCurrentKid(1);
            } else {
                kidsUser.setIsCurrentKid(0);
            }
            //保存当前用户的cookie
            kidsCookiesDao.insertOrReplace(kidsUser.getSetCookiesValue());

            //保存当前用户的唯一信息
            kidsSigleDao.insertOrReplace(kidsUser.getKidsSingleValue());

            //保存用户信息
            kidsDao.insertOrReplace(kidsUser);
        }

        //保存当前调用者的数据
        mineInfo.setId(mineInfo.getParentValue().getId());
        parentDao.insertOrReplace(mineInfo.getParentValue());
        //保存当前调用者的信息
        mineInfoDao.insertOrReplace(mineInfo);

        // Caches the stored profile and reports whether one could be read back.
        if (mineInfoDao.loadAll() != null && mineInfoDao.loadAll().size() > 0) {

            List<MineInfo> mineInfos = mineInfoDao.loadAll();
            if (mineInfos != null && mineInfos.size() > 0) {

                mine = mineInfos.get(0);

                if (mine == null) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 清除本地的用户信息和token值
     */
    private void clearInfo() {

        // The DAO check here covers all eight DAOs because every table is emptied below.
        if (userDao == null
                || cookiesDao == null
                || kidsRecookiesDao == null
                || kidsDao == null
                || kidsCookiesDao == null
                || kidsSigleDao == null
                || parentDao == null
                || mineInfoDao == null) {

            HashMap<String ,String> hashMap=new HashMap<>();
            hashMap.put("str","clearInfo_dao==null");
            sensorData("study_center_accounthandle", "记录用户管理类",hashMap);
            userDao = DBHelper.getInstance().getDaoSession().getLoginInfoDao();
            cookiesDao = DBHelper.getInstance().getDaoSession().getSetCookiesDao();
            kidsRecookiesDao = DBHelper.getInstance().getDaoSession().getReSetCookiesDao();
            kidsDao = DBHelper.getInstance().getDaoSession().getKidsDao();
            kidsCookiesDao = DBHelper.getInstance().getDaoSession().getKidsCookiesDao();
            kidsSigleDao = DBHelper.getInstance().getDaoSession().getKidsSingleDao();
            parentDao = DBHelper.getInstance().getDaoSession().getParentDao();
            mineInfoDao = DBHelper.getInstance().getDaoSession().getMineInfoDao();

            if (ApplicationHelper.isDebug()) {
                ToastHelper.showLong("clearInfo检测异常，有dao为空");
            }
        }

        // Deletes every row in all eight tables.
        userDao.deleteAll();
        cookiesDao.deleteAll();
        mineInfoDao.deleteAll();
        parentDao.deleteAll();
        kidsSigleDao.deleteAll();
        kidsDao.deleteAll();
        kidsCookiesDao.deleteAll();
        kidsRecookiesDao.deleteAll();
        // Nulling the caches makes getU and getMine read from the now-empty tables next time.
        loginInfo = null;
        mine = null;
    }

    /**
     * 刷新MyMineInfo本地化
     *
     * @param mineInfo
     */
    public void refreshGetMine(MineInfo mineInfo) {
        // refreshGetMine does not use the login or cookie DAOs, so only these six are checked.
        if (kidsRecookiesDao == null
                || kidsDao == null
                || kidsCookiesDao == null
                || kidsSigleDao == null
                || parentDao == null
                || mineInfoDao == null) {

            HashMap<String ,String> hashMap=new HashMap<>();
            hashMap.put("str","refreshGetMine_dao==null");
            sensorData("study_center_accounthandle", "记录用户管理类",hashMap);
            kidsRecookiesDao = DBHelper.getInstance().getDaoSession().getReSetCookiesDao();
            kidsDao = DBHelper.getInstance().getDaoSession().getKidsDao();
            kidsCookiesDao = DBHelper.getInstance().getDaoSession().getKidsCookiesDao();
            kidsSigleDao = DBHelper.getInstance().getDaoSession().getKidsSingleDao();
            parentDao = DBHelper.getInstance().getDaoSession().getParentDao();
            mineInfoDao = DBHelper.getInstance().getDaoSession().getMineInfoDao();

            if (ApplicationHelper.isDebug()) {
                ToastHelper.showLong("refreshGetMine，有dao为空");
            }
        }

        // The current child is read before the tables are wiped, because deleting the Kids rows
        // loses the flag. A current child must exist: a null here makes the next line throw, and
        // nothing catches it.
        Kids currentKids = getCurrentKid();
        // This id comes from getKid().getId() and is later passed to changeKid, which compares it
        // with each row's kidId.
        int currentKidId = currentKids.getKid().getId().intValue();

        // Only the profile and child tables are cleared; the login token and its cookies stay.
        mineInfoDao.deleteAll();
        parentDao.deleteAll();
        kidsSigleDao.deleteAll();
        kidsDao.deleteAll();
        kidsCookiesDao.deleteAll();
        kidsRecookiesDao.deleteAll();

        // The save marks the first child, then changeKid moves the flag back to the child that was
        // current before. If that child is gone, its fallback leaves the first child selected.
        saveUserInfo(mineInfo);
        changeKid(currentKidId);
    }

    /**
     * 给成员变量赋值
     */
    public AccoutMsgHandle() {
        //获取数据库操作对象
        userDao = DBHelper.getInstance().getDaoSession().getLoginInfoDao();
        cookiesDao = DBHelper.getInstance().getDaoSession().getSetCookiesDao();
        kidsRecookiesDao = DBHelper.getInstance().getDaoSession().getReSetCookiesDao();
        kidsDao = DBHelper.getInstance().getDaoSession().getKidsDao();
        kidsCookiesDao = DBHelper.getInstance().getDaoSession().getKidsCookiesDao();
        kidsSigleDao = DBHelper.getInstance().getDaoSession().getKidsSingleDao();
        parentDao = DBHelper.getInstance().getDaoSession().getParentDao();
        mineInfoDao = DBHelper.getInstance().getDaoSession().getMineInfoDao();

        // Primes both caches from the first stored rows so the getters can answer without a query;
        // empty tables leave them null.
        if (userDao.loadAll() != null && userDao.loadAll().size() > 0) {
            loginInfo = userDao.loadAll().get(0);

        }

        if (mineInfoDao.loadAll() != null && mineInfoDao.loadAll().size() > 0) {
            mine = mineInfoDao.loadAll().get(0);
        }

    }

    /**
     * 取出已登录的用户
     *
     * @return
     */
    public LoginInfo getU() {
        // The table is queried only while the cache is null. The sensor event and debug toast fire
        // every time the cache was null, even when a row is then found. Exceptions are swallowed,
        // and whatever loginInfo holds, possibly null, is returned.
        try {
            if (loginInfo == null) {
                if (userDao == null) {
                    userDao = DBHelper.getInstance().getDaoSession().getLoginInfoDao();
                }
                if (userDao.loadAll() != null && userDao.loadAll().size() > 0) {
                    loginInfo = userDao.loadAll().get(0);
                }
                HashMap<String ,String> hashMap=new HashMap<>();
                hashMap.put("str","getU==null");
                if (ApplicationHelper.isDebug()) {
                    ToastHelper.showLong("获取用户，为空");
                }
                sensorData("study_center_accounthandle", "记录用户管理类",hashMap);
            }
        }catch (Exception e){
            
        }
        return loginInfo;
    }

    /**
     * 取出已登录的minInfo
     *
     * @return
     */
    public MineInfo getMine() {

        // Same lazy reload as getU: a query only while mine is null, a report each time,
        // exceptions swallowed, possibly null returned.
        try {

            if (mine == null) {
                if (mineInfoDao == null) {
                    mineInfoDao = DBHelper.getInstance().getDaoSession().getMineInfoDao();
                }


                if (mineInfoDao.loadAll() != null && mineInfoDao.loadAll().size() > 0) {
                    mine = mineInfoDao.loadAll().get(0);
                }
                HashMap<String ,String> hashMap=new HashMap<>();
                hashMap.put("str","getMine==null");
                if (ApplicationHelper.isDebug()) {
                    ToastHelper.showLong("getmine，为空");
                }
                sensorData("study_center_accounthandle", "记录用户管理类",hashMap);
            }
        }catch (Exception e){

        }
        return mine;
    }


    /**
     * 神策数据上报
     *
     * @param eventName
     * @param description
     * @param hashMap
     */
    private void sensorData(String eventName, String description, HashMap<String, String> hashMap) {
        // Reporting errors are only printed, so a failed sensor call never stops a database
        // operation.
        try {
            SensorHelper.sensorsTrigger(eventName, description, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
