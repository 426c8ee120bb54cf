/*
 * Maps KidsCookies entities to the KIDS_COOKIES table, which holds a nullable Long key and one
 * text column, on top of greenDAO's AbstractDao. createTable and dropTable manage the schema.
 * bindValues writes an entity into a prepared statement for insert or update, and readKey and
 * readEntity turn a cursor row back into an entity. Column order is fixed, with ID at position 0
 * and SET_COOKIE at 1, so the Properties ordinals, the CREATE TABLE column list, the bind slots
 * (ordinal plus one) and the cursor offsets must all change together.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.KidsCookies;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KIDS_COOKIES".
 */
public class KidsCookiesDao extends AbstractDao<KidsCookies, Long> {

    public static final String TABLENAME = "KIDS_COOKIES";

    /**
     * Properties of entity KidsCookies.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark ID as the primary key, and the ordinal matches its
         * position in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property SetCookie = new Property(1, String.class, "setCookie", false, "SET_COOKIE");
    }


    public KidsCookiesDao(DaoConfig config) {
        super(config);
    }

    public KidsCookiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is declared INTEGER PRIMARY KEY, so SQLite stores it as the rowid and assigns one
        // when the bound value is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"KIDS_COOKIES\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"SET_COOKIE\" TEXT);"); // 1: setCookie
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIDS_COOKIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KidsCookies entity) {
        // Bindings persist on a reused statement, so clearing first makes any field skipped below
        // for being null go in as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            stmt.bindString(2, setCookie);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KidsCookies entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            stmt.bindString(2, setCookie);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset shifts every read when these
        // columns start later in a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public KidsCookies readEntity(Cursor cursor, int offset) {
        KidsCookies entity = new KidsCookies( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // setCookie
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KidsCookies entity, int offset) {
        // Fills an existing instance in place, reading the same columns as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSetCookie(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(KidsCookies entity, long rowId) {
        // After an entity with a null id is inserted and gets, for example, rowId 7, the entity's
        // id becomes 7, so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KidsCookies entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KidsCookies entity) {
        // Unlike getKey, this dereferences the entity without a null check, so a null entity
        // throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
