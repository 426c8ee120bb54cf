/*
 * Maps KidsSingle entities to the KIDS_SINGLE table, whose only column is the nullable Long key
 * ID. bindValues writes that key into slot 1 of an insert or update statement. readEntity and
 * readKey read it back from column offset + 0, and updateKeyAfterInsert copies a database-assigned
 * rowid into the entity. Because the key is the only column, a row carries nothing beyond its
 * identity.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.KidsSingle;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KIDS_SINGLE".
 */
public class KidsSingleDao extends AbstractDao<KidsSingle, Long> {

    public static final String TABLENAME = "KIDS_SINGLE";

    /**
     * Properties of entity KidsSingle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
    }


    public KidsSingleDao(DaoConfig config) {
        super(config);
    }

    public KidsSingleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID INTEGER PRIMARY KEY aliases the rowid, so inserting an entity with a null id still
        // produces a row with a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"KIDS_SINGLE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIDS_SINGLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KidsSingle entity) {
        // Clearing is needed because a null id skips the bind below; without it, a reused
        // statement would keep the last entity's id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KidsSingle entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public KidsSingle readEntity(Cursor cursor, int offset) {
        KidsSingle entity = new KidsSingle( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KidsSingle entity, int offset) {
        // Refresh form that overwrites the id of an existing instance instead of constructing a
        // new one, setting null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(KidsSingle entity, long rowId) {
        // For example, rowId 3 becomes the entity's id, and the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KidsSingle entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KidsSingle entity) {
        // Reads the id directly, so passing null throws NullPointerException, whereas getKey
        // returns null for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
