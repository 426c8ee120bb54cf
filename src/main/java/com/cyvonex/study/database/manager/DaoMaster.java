/*
 * Defines schema version 1 and ties together fifteen DAO classes. Static helpers create or drop
 * all their tables in one fixed order. The constructor registers each DAO class with the base
 * master, and newSession builds DaoSessions over the shared config map. OpenHelper only creates
 * every table on a fresh database; it is abstract, so a concrete subclass supplies the rest.
 */
package com.cyvonex.study.database.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and OpenHelper. Raising it makes the open helper call onUpgrade
     * for an existing database that carries a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so tables that are already present are left alone.
        // Passing false makes execSQL throw at the first table that already exists, and the tables
        // after it are not created.
        LoginCookiesDao.createTable(db, ifNotExists);
        setCookiesDao.createTable(db, ifNotExists);
        HostsDao.createTable(db, ifNotExists);
        TestDDao.createTable(db, ifNotExists);
        KidsDao.createTable(db, ifNotExists);
        NetWorkRetryDao.createTable(db, ifNotExists);
        KidsCookiesDao.createTable(db, ifNotExists);
        MineInfoDao.createTable(db, ifNotExists);
        ReSetCookiesDao.createTable(db, ifNotExists);
        HostAddressDao.createTable(db, ifNotExists);
        LoginInfoDao.createTable(db, ifNotExists);
        ParentDao.createTable(db, ifNotExists);
        NetWorkRetryHostDao.createTable(db, ifNotExists);
        KidsSingleDao.createTable(db, ifNotExists);
        BabyInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Each drop is its own statement. A failure partway leaves the earlier tables dropped
        // unless the caller wraps this call in a transaction.
        LoginCookiesDao.dropTable(db, ifExists);
        setCookiesDao.dropTable(db, ifExists);
        HostsDao.dropTable(db, ifExists);
        TestDDao.dropTable(db, ifExists);
        KidsDao.dropTable(db, ifExists);
        NetWorkRetryDao.dropTable(db, ifExists);
        KidsCookiesDao.dropTable(db, ifExists);
        MineInfoDao.dropTable(db, ifExists);
        ReSetCookiesDao.dropTable(db, ifExists);
        HostAddressDao.dropTable(db, ifExists);
        LoginInfoDao.dropTable(db, ifExists);
        ParentDao.dropTable(db, ifExists);
        NetWorkRetryHostDao.dropTable(db, ifExists);
        KidsSingleDao.dropTable(db, ifExists);
        BabyInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap with one DaoConfig per class, and every new session
        // reads from that map. A DAO class not registered here would have no config in any
        // session.
        registerDaoClass(LoginCookiesDao.class);
        registerDaoClass(setCookiesDao.class);
        registerDaoClass(HostsDao.class);
        registerDaoClass(TestDDao.class);
        registerDaoClass(KidsDao.class);
        registerDaoClass(NetWorkRetryDao.class);
        registerDaoClass(KidsCookiesDao.class);
        registerDaoClass(MineInfoDao.class);
        registerDaoClass(ReSetCookiesDao.class);
        registerDaoClass(HostAddressDao.class);
        registerDaoClass(LoginInfoDao.class);
        registerDaoClass(ParentDao.class);
        registerDaoClass(NetWorkRetryHostDao.class);
        registerDaoClass(KidsSingleDao.class);
        registerDaoClass(BabyInfoDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope caches entities by key within this session, so loading the
        // same key twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the scope. IdentityScopeType.None skips that cache, so each load
        // builds a new object.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because a freshly created database has no tables, so a plain CREATE
            // TABLE is enough.
            createAllTables(db, false);
        }
    }
}
