/*
 * Maps NetWorkRetry entities to the NET_WORK_RETRY table: a Long key ID followed by four nullable
 * Long columns, TRY_NUM, TIME_SPACE, CURRENT_INDEX and TIME_OUT. bindValues writes the five fields
 * into slots 1 to 5 in that order and skips nulls, and both readEntity forms read them back from
 * offset + 0 through offset + 4. The Properties ordinals, the createTable column list, the bind
 * slots and the cursor offsets share one order, so adding or moving a column means changing all
 * four together. updateKeyAfterInsert stores the assigned rowid as the entity's id.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.NetWorkRetry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NET_WORK_RETRY".
 */
public class NetWorkRetryDao extends AbstractDao<NetWorkRetry, Long> {

    public static final String TABLENAME = "NET_WORK_RETRY";

    /**
     * Properties of entity NetWorkRetry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * All non-key values are boxed Longs, so each may be null and is stored as a nullable
         * INTEGER.
         */
        public final static Property TryNum = new Property(1, Long.class, "tryNum", false, "TRY_NUM");
        public final static Property TimeSpace = new Property(2, Long.class, "timeSpace", false, "TIME_SPACE");
        public final static Property CurrentIndex = new Property(3, Long.class, "currentIndex", false, "CURRENT_INDEX");
        public final static Property TimeOut = new Property(4, Long.class, "timeOut", false, "TIME_OUT");
    }


    public NetWorkRetryDao(DaoConfig config) {
        super(config);
    }

    public NetWorkRetryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite picks a new rowid for a NULL
        // id and may reuse the value of a deleted highest row.
        db.execSQL("CREATE TABLE " + constraint + "\"NET_WORK_RETRY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"TRY_NUM\" INTEGER," + // 1: tryNum
                "\"TIME_SPACE\" INTEGER," + // 2: timeSpace
                "\"CURRENT_INDEX\" INTEGER," + // 3: currentIndex
                "\"TIME_OUT\" INTEGER);"); // 4: timeOut
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NET_WORK_RETRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetWorkRetry entity) {
        // Clearing first matters because each null field skips its bind; without it, a reused
        // statement would carry over the previous entity's value in that slot.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long tryNum = entity.getTryNum();
        if (tryNum != null) {
            stmt.bindLong(2, tryNum);
        }

        Long timeSpace = entity.getTimeSpace();
        if (timeSpace != null) {
            stmt.bindLong(3, timeSpace);
        }

        Long currentIndex = entity.getCurrentIndex();
        if (currentIndex != null) {
            // Slot numbers are ordinal plus one, so CURRENT_INDEX, with ordinal 3, binds at slot
            // 4.
            stmt.bindLong(4, currentIndex);
        }

        Long timeOut = entity.getTimeOut();
        if (timeOut != null) {
            stmt.bindLong(5, timeOut);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NetWorkRetry entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long tryNum = entity.getTryNum();
        if (tryNum != null) {
            stmt.bindLong(2, tryNum);
        }

        Long timeSpace = entity.getTimeSpace();
        if (timeSpace != null) {
            stmt.bindLong(3, timeSpace);
        }

        Long currentIndex = entity.getCurrentIndex();
        if (currentIndex != null) {
            stmt.bindLong(4, currentIndex);
        }

        Long timeOut = entity.getTimeOut();
        if (timeOut != null) {
            stmt.bindLong(5, timeOut);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is the first of the entity's columns and is read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NetWorkRetry readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL in the database becomes a null Long
        // rather than the 0 that getLong would give.
        NetWorkRetry entity = new NetWorkRetry( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tryNum
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // timeSpace
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // currentIndex
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // timeOut
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NetWorkRetry entity, int offset) {
        // Refresh form that overwrites every field of an existing instance, with the same null
        // handling as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTryNum(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTimeSpace(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCurrentIndex(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTimeOut(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(NetWorkRetry entity, long rowId) {
        // For example, rowId 9 becomes the entity's id and is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NetWorkRetry entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NetWorkRetry entity) {
        // Calls getId on entity directly, so a null entity throws NullPointerException where
        // getKey would return null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
