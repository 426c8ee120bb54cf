/*
 * Maps NetWorkRetryHost entities, each a Long key ID and a HOST string, to the NET_WORK_RETRY_HOST
 * table. bindValues fills slot 1 with the id and slot 2 with the host, and readEntity reads them
 * back from offset + 0 and offset + 1. updateKeyAfterInsert stores the database-assigned id back
 * in the entity. Unlike the other keyed tables shown, ID here is declared AUTOINCREMENT.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.NetWorkRetryHost;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NET_WORK_RETRY_HOST".
 */
public class NetWorkRetryHostDao extends AbstractDao<NetWorkRetryHost, Long> {

    public static final String TABLENAME = "NET_WORK_RETRY_HOST";

    /**
     * Properties of entity NetWorkRetryHost.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Host = new Property(1, String.class, "host", false, "HOST");
    }


    public NetWorkRetryHostDao(DaoConfig config) {
        super(config);
    }

    public NetWorkRetryHostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before in this table, so an
        // id freed by deleting a row is not reused; a NULL id on insert triggers that assignment.
        db.execSQL("CREATE TABLE " + constraint + "\"NET_WORK_RETRY_HOST\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"HOST\" TEXT);"); // 1: host
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NET_WORK_RETRY_HOST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetWorkRetryHost entity) {
        // Clearing leaves a skipped null field as NULL, and a NULL id is what lets AUTOINCREMENT
        // assign one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NetWorkRetryHost entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; offset moves the read when these
        // columns sit later in a row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NetWorkRetryHost readEntity(Cursor cursor, int offset) {
        NetWorkRetryHost entity = new NetWorkRetryHost( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // host
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NetWorkRetryHost entity, int offset) {
        // Refresh form that sets both fields on an existing instance, using null where a column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHost(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(NetWorkRetryHost entity, long rowId) {
        // For example, after an insert with a null id returns rowId 15, the entity's id becomes
        // 15.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NetWorkRetryHost entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NetWorkRetryHost entity) {
        // There is no null check on entity, so null throws NullPointerException, whereas getKey
        // returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
