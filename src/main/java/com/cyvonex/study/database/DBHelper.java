/*
 * Opens the greenDAO database file through DevOpenHelper with the application context and hands
 * out one shared DaoSession from a singleton. getInstance must run before getDaoSession, since the
 * session is created there.
 */
package com.cyvonex.study.database;

import com.cyvonex.study.database.manager.DaoMaster;
import com.cyvonex.study.database.manager.DaoSession;
import com.cyvonex.study.database.manager.DevOpenHelper;
import com.cyvonex.study.utils.ApplicationHelper;

import org.greenrobot.greendao.database.Database;

public class DBHelper {

    private static final String DB_NAME = "cyvonex_study_pad.db";
    private static volatile DBHelper mDaoManager;
    private static DaoMaster mDaoMaster;
    private static DaoSession mDaoSession;

    /**
     * 是否加密
     */
    private static final boolean ENCRYPTED = false;
    /**
     * 密码
     */
    private static final String DB_PASSWORD = "password";

    private DBHelper(){
    }

    public static DBHelper getInstance(){
        if (mDaoManager == null){
            synchronized (DBHelper.class){
                mDaoManager = new DBHelper();
                Database database = new DevOpenHelper(ApplicationHelper.getmAppContext(), DB_NAME).getWritableDb();
                // The session is bound to this one writable connection, so every DAO taken from it
                // works on the same database.
                mDaoSession = new DaoMaster(database).newSession();
            }
        }
        return mDaoManager;
    }

    public DaoSession getDaoSession(){
        return mDaoSession;
    }

}
