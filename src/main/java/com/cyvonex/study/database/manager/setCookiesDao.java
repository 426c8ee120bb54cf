/*
 * Persists setCookies rows (id, a token and a cookie string) in SET_COOKIES through greenDAO.
 * bindValues writes non-null fields by position, readEntity rebuilds objects from cursor columns
 * at an offset, and updateKeyAfterInsert stores the generated id on the entity.
 * _queryLoginInfo_SetCookies serves a to-many lookup keyed by token: it builds one query filtered
 * on TOKEN the first time it is needed and reruns it with a new parameter on each call. Column
 * order (0 id, 1 token, 2 cookie) must stay the same in Properties, createTable, the bind indexes
 * 1 to 3 and the cursor offsets.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.setCookies;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SET_COOKIES".
 */
public class setCookiesDao extends AbstractDao<setCookies, Long> {

    public static final String TABLENAME = "SET_COOKIES";

    /**
     * Properties of entity setCookies.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * The relation query matches rows to their owner by this text column, not by a numeric id.
         */
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property SetCookie = new Property(2, String.class, "setCookie", false, "SET_COOKIE");
    }

    /**
     * The query is built once under the DAO's lock, then shared; each call uses a thread-local
     * copy.
     */
    private Query<setCookies> loginInfo_SetCookiesQuery;

    public setCookiesDao(DaoConfig config) {
        super(config);
    }

    public setCookiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing ids that belonged to deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"SET_COOKIES\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"TOKEN\" TEXT," + // 1: token
                "\"SET_COOKIE\" TEXT);"); // 2: setCookie
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SET_COOKIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, setCookies entity) {
        // After clearing, any field skipped below because it is null is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String token = entity.getToken();
        if (token != null) {
            // The token is bound at index 2, the position of property 1.
            stmt.bindString(2, token);
        }

        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            stmt.bindString(3, setCookie);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, setCookies entity) {
        // This mirrors the DatabaseStatement overload for the platform statement type; keep both
        // in step when columns change.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }

        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            stmt.bindString(3, setCookie);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public setCookies readEntity(Cursor cursor, int offset) {
        // isNull checks keep NULL columns as null fields; the cookie is read from offset + 2.
        setCookies entity = new setCookies( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // token
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // setCookie
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, setCookies entity, int offset) {
        // Overwrites every field of an existing entity with the same offsets as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSetCookie(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(setCookies entity, long rowId) {
        // The new row id is stored on the entity so later updates find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(setCookies entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(setCookies entity) {
        // A null entity throws here, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "SetCookies" to-many relationship. */
    public List<setCookies> _queryLoginInfo_SetCookies(String token) {
        // Only the first build is locked, so a single query object is created even when threads
        // race; listing runs outside the lock.
        synchronized (this) {
            if (loginInfo_SetCookiesQuery == null) {
                QueryBuilder<setCookies> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call sets the token.
                queryBuilder.where(Properties.Token.eq(null));
                loginInfo_SetCookiesQuery = queryBuilder.build();
            }
        }
        // A thread-own copy lets setParameter run without locking; passing a token lists every row
        // stored with exactly that TOKEN value.
        Query<setCookies> query = loginInfo_SetCookiesQuery.forCurrentThread();
        query.setParameter(0, token);
        return query.list();
    }

}
