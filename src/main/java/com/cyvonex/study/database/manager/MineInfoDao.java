/*
 * Maps MineInfo entities to the MINE_INFO table, which holds only the Long key ID. bindValues puts
 * the id in slot 1, readKey and both readEntity forms read column offset + 0, and
 * updateKeyAfterInsert copies the assigned rowid into the entity. Attached entities receive this
 * DAO's DaoSession, which only the two-argument constructor sets.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.MineInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MINE_INFO".
 */
public class MineInfoDao extends AbstractDao<MineInfo, Long> {

    public static final String TABLENAME = "MINE_INFO";
    /**
     * Null unless the two-argument constructor ran; attachEntity forwards whatever value is stored
     * here.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity MineInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
    }


    public MineInfoDao(DaoConfig config) {
        super(config);
    }

    public MineInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID INTEGER PRIMARY KEY aliases the rowid, so a null id on insert still yields a row with
        // a new id.
        db.execSQL("CREATE TABLE " + constraint + "\"MINE_INFO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MINE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MineInfo entity) {
        // A null id skips the bind, and clearing keeps a reused statement from inserting the last
        // entity's id instead.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MineInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void attachEntity(MineInfo entity) {
        super.attachEntity(entity);
        // After the superclass step, the entity receives the stored session, which may be null as
        // noted on the field.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MineInfo readEntity(Cursor cursor, int offset) {
        MineInfo entity = new MineInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MineInfo entity, int offset) {
        // Refresh form that overwrites the id of an existing instance, setting null when the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(MineInfo entity, long rowId) {
        // For example, rowId 4 becomes the entity's id and is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MineInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MineInfo entity) {
        // Dereferences entity without a null check, so null throws NullPointerException, unlike
        // getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
