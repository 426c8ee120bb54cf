/*
 * Maps Kids entities to the KIDS table and also looks up all Kids rows that carry a given
 * KIDS_PARENT_ID. The primary key KID_ID is the third column, not the first, so readKey, getKey,
 * hasKey and updateKeyAfterInsert all work on kidId. bindValues and readEntity walk the five
 * columns in Properties order. Entities are handed the DaoSession through attachEntity, and the
 * list query is built once, cached in a field and reused per thread.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.Kids;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "KIDS".
 */
public class KidsDao extends AbstractDao<Kids, Long> {

    public static final String TABLENAME = "KIDS";
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to each entity.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity Kids.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is a primitive int with no null state, so the column is NOT NULL and is always
         * bound and read without a null check.
         */
        public final static Property IsCurrentKid = new Property(0, int.class, "isCurrentKid", false, "IS_CURRENT_KID");
        public final static Property Kids_parentId = new Property(1, Long.class, "kids_parentId", false, "KIDS_PARENT_ID");
        /**
         * The primary key sits at ordinal 2, and readKey's offset + 2 and bind slot 3 depend on
         * that position.
         */
        public final static Property KidId = new Property(2, Long.class, "kidId", true, "KID_ID");
        public final static Property RightText = new Property(3, String.class, "rightText", false, "RIGHT_TEXT");
        public final static Property LeftClassHour = new Property(4, String.class, "leftClassHour", false, "LEFT_CLASS_HOUR");
    }

    /**
     * Built lazily by _queryMineInfo_Kids and shared by all threads; its creation is guarded by
     * synchronizing on this DAO.
     */
    private Query<Kids> mineInfo_KidsQuery;

    public KidsDao(DaoConfig config) {
        super(config);
    }

    public KidsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KID_ID is INTEGER PRIMARY KEY and so aliases the SQLite rowid; when it is left NULL on
        // insert, the database assigns it.
        db.execSQL("CREATE TABLE " + constraint + "\"KIDS\" (" + //
                "\"IS_CURRENT_KID\" INTEGER NOT NULL," + // 0: isCurrentKid
                "\"KIDS_PARENT_ID\" INTEGER," + // 1: kids_parentId
                "\"KID_ID\" INTEGER PRIMARY KEY," + // 2: kidId
                "\"RIGHT_TEXT\" TEXT," + // 3: rightText
                "\"LEFT_CLASS_HOUR\" TEXT);"); // 4: leftClassHour
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIDS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Kids entity) {
        stmt.clearBindings();
        // isCurrentKid is bound unconditionally because it is a primitive. The other four fields
        // are bound only when non-null, and clearBindings above leaves the rest NULL.
        stmt.bindLong(1, entity.getIsCurrentKid());

        Long kids_parentId = entity.getKids_parentId();
        if (kids_parentId != null) {
            stmt.bindLong(2, kids_parentId);
        }

        Long kidId = entity.getKidId();
        if (kidId != null) {
            stmt.bindLong(3, kidId);
        }

        String rightText = entity.getRightText();
        if (rightText != null) {
            stmt.bindString(4, rightText);
        }

        String leftClassHour = entity.getLeftClassHour();
        if (leftClassHour != null) {
            stmt.bindString(5, leftClassHour);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Kids entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getIsCurrentKid());

        Long kids_parentId = entity.getKids_parentId();
        if (kids_parentId != null) {
            stmt.bindLong(2, kids_parentId);
        }

        Long kidId = entity.getKidId();
        if (kidId != null) {
            stmt.bindLong(3, kidId);
        }

        String rightText = entity.getRightText();
        if (rightText != null) {
            stmt.bindString(4, rightText);
        }

        String leftClassHour = entity.getLeftClassHour();
        if (leftClassHour != null) {
            stmt.bindString(5, leftClassHour);
        }
    }

    @Override
    protected final void attachEntity(Kids entity) {
        // The superclass handling runs first, and then the entity receives the session stored in
        // this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset + 2 because KID_ID is the third column; with offset 0, a row
        // laid out as (1, 10, 42, ...) yields key 42.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    @Override
    public Kids readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; only isCurrentKid is read without an isNull
        // guard, matching its NOT NULL column.
        Kids entity = new Kids( //
                cursor.getInt(offset + 0), // isCurrentKid
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // kids_parentId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // kidId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rightText
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // leftClassHour
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Kids entity, int offset) {
        entity.setIsCurrentKid(cursor.getInt(offset + 0));
        entity.setKids_parentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKidId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRightText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLeftClassHour(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Kids entity, long rowId) {
        // The generated rowid is written into kidId, since kidId is this table's key.
        entity.setKidId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Kids entity) {
        if (entity != null) {
            return entity.getKidId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Kids entity) {
        // Dereferences the entity directly, so a null entity throws NullPointerException, whereas
        // getKey returns null for it.
        return entity.getKidId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "Kids" to-many relationship. */
    public List<Kids> _queryMineInfo_Kids(Long kids_parentId) {
        // The synchronized block lets only one thread build and store the shared query; the
        // per-thread copy is taken outside the lock.
        synchronized (this) {
            if (mineInfo_KidsQuery == null) {
                QueryBuilder<Kids> queryBuilder = queryBuilder();
                // eq(null) only reserves a parameter slot, and the actual parent id is supplied on
                // each call through setParameter(0, ...).
                queryBuilder.where(Properties.Kids_parentId.eq(null));
                mineInfo_KidsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a Query instance for the calling thread, so setting the
        // parameter here does not disturb other threads using the same cached query.
        Query<Kids> query = mineInfo_KidsQuery.forCurrentThread();
        query.setParameter(0, kids_parentId);
        // Returns every KIDS row whose KIDS_PARENT_ID equals the argument, loaded as Kids
        // entities.
        return query.list();
    }

}
