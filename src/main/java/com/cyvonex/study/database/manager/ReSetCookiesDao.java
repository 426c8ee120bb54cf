/*
 * Persists ReSetCookies rows (id, a kid id and a cookie string) in RE_SET_COOKIES through
 * greenDAO. bindValues writes non-null fields by position, readEntity rebuilds objects from cursor
 * columns starting at an offset, and updateKeyAfterInsert stores the generated id back on the
 * entity. _queryKids_ReSetCookies serves a to-many lookup: it builds one query filtered on
 * RESET_COOKIES_KID_ID the first time it is needed, then reruns it with a new parameter on each
 * call. Column order (0 id, 1 kid id, 2 cookie) must agree across Properties, createTable, the
 * bind indexes 1 to 3 and the cursor offsets.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.ReSetCookies;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "RE_SET_COOKIES".
 */
public class ReSetCookiesDao extends AbstractDao<ReSetCookies, Long> {

    public static final String TABLENAME = "RE_SET_COOKIES";

    /**
     * Properties of entity ReSetCookies.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * This owner link column is what the relation query filters on.
         */
        public final static Property Reset_cookies_kidId = new Property(1, Long.class, "reset_cookies_kidId", false, "RESET_COOKIES_KID_ID");
        public final static Property SetCookie = new Property(2, String.class, "setCookie", false, "SET_COOKIE");
    }

    /**
     * The query is built once under the DAO's lock and then shared; each call runs it on a
     * per-thread copy.
     */
    private Query<ReSetCookies> kids_ReSetCookiesQuery;

    public ReSetCookiesDao(DaoConfig config) {
        super(config);
    }

    public ReSetCookiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows, unlike a plain INTEGER
        // PRIMARY KEY.
        db.execSQL("CREATE TABLE " + constraint + "\"RE_SET_COOKIES\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"RESET_COOKIES_KID_ID\" INTEGER," + // 1: reset_cookies_kidId
                "\"SET_COOKIE\" TEXT);"); // 2: setCookie
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RE_SET_COOKIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReSetCookies entity) {
        // Clearing first leaves every parameter NULL, so any null field skipped below is stored as
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Property 1 binds at index 2; a null kid id leaves the row unlinked.
        Long reset_cookies_kidId = entity.getReset_cookies_kidId();
        if (reset_cookies_kidId != null) {
            stmt.bindLong(2, reset_cookies_kidId);
        }

        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            stmt.bindString(3, setCookie);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReSetCookies entity) {
        // Same mapping as the DatabaseStatement overload; the two must change together or the
        // platform and wrapped paths would store different columns.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long reset_cookies_kidId = entity.getReset_cookies_kidId();
        if (reset_cookies_kidId != null) {
            stmt.bindLong(2, reset_cookies_kidId);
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
    public ReSetCookies readEntity(Cursor cursor, int offset) {
        // Checking isNull on each column keeps a NULL value as a null field instead of whatever
        // getLong or getString would return.
        ReSetCookies entity = new ReSetCookies( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // reset_cookies_kidId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // setCookie
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReSetCookies entity, int offset) {
        // Refills an existing entity in place, using the same column-to-offset mapping as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReset_cookies_kidId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSetCookie(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReSetCookies entity, long rowId) {
        // The generated id is written back, so the entity can be updated or deleted by key right
        // after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReSetCookies entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReSetCookies entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "ReSetCookies" to-many relationship. */
    public List<ReSetCookies> _queryKids_ReSetCookies(Long reset_cookies_kidId) {
        // The lock only guards the lazy build, so two threads cannot both create the query;
        // listing runs outside the lock.
        synchronized (this) {
            if (kids_ReSetCookiesQuery == null) {
                QueryBuilder<ReSetCookies> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real kid id is set for each call below.
                queryBuilder.where(Properties.Reset_cookies_kidId.eq(null));
                kids_ReSetCookiesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own Query, so setParameter here cannot change
        // another thread's run; for example, passing 5 lists the rows whose RESET_COOKIES_KID_ID
        // is 5.
        Query<ReSetCookies> query = kids_ReSetCookiesQuery.forCurrentThread();
        query.setParameter(0, reset_cookies_kidId);
        return query.list();
    }

}
