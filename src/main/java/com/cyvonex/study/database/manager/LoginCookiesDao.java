/*
 * Maps LoginCookies entities, each a URL and a SET_COOKIE string, to the LOGIN_COOKIES table,
 * which declares no primary key column. The key type is Void: readKey, getKey and
 * updateKeyAfterInsert all return null and hasKey returns false, so no row can be tied back to an
 * entity by key. Rows are written through bindValues, which puts url in slot 1 and setCookie in
 * slot 2, and are read back through readEntity in the same column order.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.LoginCookies;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOGIN_COOKIES".
 */
public class LoginCookiesDao extends AbstractDao<LoginCookies, Void> {

    public static final String TABLENAME = "LOGIN_COOKIES";

    /**
     * Properties of entity LoginCookies.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Url = new Property(0, String.class, "url", false, "URL");
        public final static Property SetCookie = new Property(1, String.class, "setCookie", false, "SET_COOKIE");
    }


    public LoginCookiesDao(DaoConfig config) {
        super(config);
    }

    public LoginCookiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both columns are plain nullable TEXT, and nothing here stops several rows from having
        // the same URL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_COOKIES\" (" + //
                "\"URL\" TEXT," + // 0: url
                "\"SET_COOKIE\" TEXT);"); // 1: setCookie
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_COOKIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginCookies entity) {
        // Bindings on a reused statement persist, so clearing them makes a null url or setCookie
        // go in as NULL.
        stmt.clearBindings();

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }

        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            stmt.bindString(2, setCookie);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginCookies entity) {
        stmt.clearBindings();

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }

        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            stmt.bindString(2, setCookie);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always returns null because the table has no key column; the cursor is not read.
        return null;
    }

    @Override
    public LoginCookies readEntity(Cursor cursor, int offset) {
        LoginCookies entity = new LoginCookies( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // setCookie
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LoginCookies entity, int offset) {
        // Refresh form that overwrites both fields of an existing instance, setting null where a
        // column is NULL.
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSetCookie(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * The rowid SQLite assigns on insert is discarded, so the entity keeps no link to the row it
     * was written to.
     */
    @Override
    protected final Void updateKeyAfterInsert(LoginCookies entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(LoginCookies entity) {
        // Returns null for every entity, including a null one.
        return null;
    }

    @Override
    public boolean hasKey(LoginCookies entity) {
        // The entity has no primary key
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
