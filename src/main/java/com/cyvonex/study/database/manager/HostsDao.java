/*
 * Stores Hosts objects in a SQLite table named HOSTS through greenDAO's AbstractDao, with one
 * nullable TEXT column for each of the 21 string fields and no primary key. createTable and
 * dropTable manage the schema. Both bindValues methods write an entity's fields into statement
 * parameters 1 to 21 in column order, and the two readEntity methods read them back from cursor
 * positions offset+0 to offset+20. The Properties ordinals, the column order in createTable, the
 * bind indexes and the cursor offsets must therefore stay in step. The key methods report that no
 * entity has a key, and _queryHostAddress_Hosts lazily builds one shared ENV_NAME filter query
 * that is reused on every call.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.Hosts;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "HOSTS".
 */
public class HostsDao extends AbstractDao<Hosts, Void> {

    /**
     * Must match the quoted "HOSTS" written by hand in createTable and dropTable, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "HOSTS";

    /**
     * Properties of entity Hosts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal equals the column's position in createTable, its bind index minus
         * one, and its cursor offset in readEntity. For example, VKHOST has ordinal 2: it is the
         * third column, bound at index 3 and read at offset+2. The false argument marks no
         * property as a primary key, and the last argument is the column name that query
         * conditions use.
         */
        public final static Property EnvName = new Property(0, String.class, "envName", false, "ENV_NAME");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property VKHOST = new Property(2, String.class, "VKHOST", false, "VKHOST");
        public final static Property VKHTTPHOST = new Property(3, String.class, "VKHTTPHOST", false, "VKHTTPHOST");
        public final static Property GRPCTESTHOST = new Property(4, String.class, "GRPCTESTHOST", false, "GRPCTESTHOST");
        public final static Property VKGETCTINFOURL = new Property(5, String.class, "VKGETCTINFOURL", false, "VKGETCTINFOURL");
        public final static Property VKHTTPPARENTAPPHOST = new Property(6, String.class, "VKHTTPPARENTAPPHOST", false, "VKHTTPPARENTAPPHOST");
        public final static Property VKQUERYCLASSROOMLINEURL = new Property(7, String.class, "VKQUERYCLASSROOMLINEURL", false, "VKQUERYCLASSROOMLINEURL");
        public final static Property VKACTIVEPRESENTATIONCONTAINERURL = new Property(8, String.class, "VKACTIVEPRESENTATIONCONTAINERURL", false, "VKACTIVEPRESENTATIONCONTAINERURL");
        public final static Property VKACTIVEPRESENTATIONCONTAINERBACKUPURL = new Property(9, String.class, "VKACTIVEPRESENTATIONCONTAINERBACKUPURL", false, "VKACTIVEPRESENTATIONCONTAINERBACKUPURL");
        public final static Property VKHTTPNONCOREVKHOST = new Property(10, String.class, "VKHTTPNONCOREVKHOST", false, "VKHTTPNONCOREVKHOST");
        public final static Property VKHTTPNONCOREVKHOSTBACKUP = new Property(11, String.class, "VKHTTPNONCOREVKHOSTBACKUP", false, "VKHTTPNONCOREVKHOSTBACKUP");
        public final static Property VKHTTPSKINCHECKVKHOST = new Property(12, String.class, "VKHTTPSKINCHECKVKHOST", false, "VKHTTPSKINCHECKVKHOST");
        public final static Property VKHTTPQUERYTORNADOROOMTYPEVKHOST = new Property(13, String.class, "VKHTTPQUERYTORNADOROOMTYPEVKHOST", false, "VKHTTPQUERYTORNADOROOMTYPEVKHOST");
        public final static Property VKHTTPTORNADOSERVICEVKHOST = new Property(14, String.class, "VKHTTPTORNADOSERVICEVKHOST", false, "VKHTTPTORNADOSERVICEVKHOST");
        public final static Property VKTORNADOACTIVEPRESENTATIONCONTAINERURL = new Property(15, String.class, "VKTORNADOACTIVEPRESENTATIONCONTAINERURL", false, "VKTORNADOACTIVEPRESENTATIONCONTAINERURL");
        public final static Property VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL = new Property(16, String.class, "VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL", false, "VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL");
        public final static Property VKCLASSROOMGOSSIPVKHOST = new Property(17, String.class, "VKCLASSROOMGOSSIPVKHOST", false, "VKCLASSROOMGOSSIPVKHOST");
        public final static Property VKCLASSROOMGOSSIPVKHOSTBACKUP = new Property(18, String.class, "VKCLASSROOMGOSSIPVKHOSTBACKUP", false, "VKCLASSROOMGOSSIPVKHOSTBACKUP");
        public final static Property VKHTTPENTERCLASSROOMVKHOST = new Property(19, String.class, "VKHTTPENTERCLASSROOMVKHOST", false, "VKHTTPENTERCLASSROOMVKHOST");
        /**
         * This is the highest ordinal, 20, so the table has 21 columns and parameters are bound up
         * to index 21.
         */
        public final static Property VKHTTPENTERCLASSROOMVKHOSTBACKUP = new Property(20, String.class, "VKHTTPENTERCLASSROOMVKHOSTBACKUP", false, "VKHTTPENTERCLASSROOMVKHOSTBACKUP");
    }

    /**
     * Built at most once, on the first call to _queryHostAddress_Hosts, under the DAO's lock, and
     * null until then; later calls reuse it and only change its parameter.
     */
    private Query<Hosts> hostAddress_HostsQuery;

    /**
     * Builds the DAO from the table configuration alone, without a DaoSession.
     */
    public HostsDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used when a DaoSession creates this DAO; the session is handed on to AbstractDao together
     * with the configuration.
     */
    public HostsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "HOSTS" (...),
        // so running it against a database that already has the table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column is plain TEXT with no PRIMARY KEY, NOT NULL or UNIQUE constraint, so SQLite
        // falls back to its implicit rowid, duplicate rows are allowed and any column may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HOSTS\" (" + //
                "\"ENV_NAME\" TEXT," + // 0: envName
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"VKHOST\" TEXT," + // 2: VKHOST
                "\"VKHTTPHOST\" TEXT," + // 3: VKHTTPHOST
                "\"GRPCTESTHOST\" TEXT," + // 4: GRPCTESTHOST
                "\"VKGETCTINFOURL\" TEXT," + // 5: VKGETCTINFOURL
                "\"VKHTTPPARENTAPPHOST\" TEXT," + // 6: VKHTTPPARENTAPPHOST
                "\"VKQUERYCLASSROOMLINEURL\" TEXT," + // 7: VKQUERYCLASSROOMLINEURL
                "\"VKACTIVEPRESENTATIONCONTAINERURL\" TEXT," + // 8: VKACTIVEPRESENTATIONCONTAINERURL
                "\"VKACTIVEPRESENTATIONCONTAINERBACKUPURL\" TEXT," + // 9: VKACTIVEPRESENTATIONCONTAINERBACKUPURL
                "\"VKHTTPNONCOREVKHOST\" TEXT," + // 10: VKHTTPNONCOREVKHOST
                "\"VKHTTPNONCOREVKHOSTBACKUP\" TEXT," + // 11: VKHTTPNONCOREVKHOSTBACKUP
                "\"VKHTTPSKINCHECKVKHOST\" TEXT," + // 12: VKHTTPSKINCHECKVKHOST
                "\"VKHTTPQUERYTORNADOROOMTYPEVKHOST\" TEXT," + // 13: VKHTTPQUERYTORNADOROOMTYPEVKHOST
                "\"VKHTTPTORNADOSERVICEVKHOST\" TEXT," + // 14: VKHTTPTORNADOSERVICEVKHOST
                "\"VKTORNADOACTIVEPRESENTATIONCONTAINERURL\" TEXT," + // 15: VKTORNADOACTIVEPRESENTATIONCONTAINERURL
                "\"VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL\" TEXT," + // 16: VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL
                "\"VKCLASSROOMGOSSIPVKHOST\" TEXT," + // 17: VKCLASSROOMGOSSIPVKHOST
                "\"VKCLASSROOMGOSSIPVKHOSTBACKUP\" TEXT," + // 18: VKCLASSROOMGOSSIPVKHOSTBACKUP
                "\"VKHTTPENTERCLASSROOMVKHOST\" TEXT," + // 19: VKHTTPENTERCLASSROOMVKHOST
                "\"VKHTTPENTERCLASSROOMVKHOSTBACKUP\" TEXT);"); // 20: VKHTTPENTERCLASSROOMVKHOSTBACKUP
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, this runs DROP TABLE "HOSTS", which makes SQLite fail when the
        // table is missing; with true, a missing table is ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOSTS\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from an entity; both bindValues overloads must bind the
     * same fields at the same indexes, so a new column needs an edit in each.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Hosts entity) {
        // The statement is reused across entities and null fields are skipped below. Without
        // clearing, a value bound for the previous entity would stay at that index; after
        // clearing, every skipped parameter is bound as SQL NULL.
        stmt.clearBindings();

        // Statement parameters are 1-based, so the field with ordinal 0 is bound at index 1, and
        // each later field at its ordinal plus one.
        String envName = entity.getEnvName();
        if (envName != null) {
            stmt.bindString(1, envName);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }

        String VKHOST = entity.getVKHOST();
        if (VKHOST != null) {
            stmt.bindString(3, VKHOST);
        }

        String VKHTTPHOST = entity.getVKHTTPHOST();
        if (VKHTTPHOST != null) {
            stmt.bindString(4, VKHTTPHOST);
        }

        String GRPCTESTHOST = entity.getGRPCTESTHOST();
        if (GRPCTESTHOST != null) {
            stmt.bindString(5, GRPCTESTHOST);
        }

        String VKGETCTINFOURL = entity.getVKGETCTINFOURL();
        if (VKGETCTINFOURL != null) {
            stmt.bindString(6, VKGETCTINFOURL);
        }

        String VKHTTPPARENTAPPHOST = entity.getVKHTTPPARENTAPPHOST();
        if (VKHTTPPARENTAPPHOST != null) {
            stmt.bindString(7, VKHTTPPARENTAPPHOST);
        }

        String VKQUERYCLASSROOMLINEURL = entity.getVKQUERYCLASSROOMLINEURL();
        if (VKQUERYCLASSROOMLINEURL != null) {
            stmt.bindString(8, VKQUERYCLASSROOMLINEURL);
        }

        String VKACTIVEPRESENTATIONCONTAINERURL = entity.getVKACTIVEPRESENTATIONCONTAINERURL();
        if (VKACTIVEPRESENTATIONCONTAINERURL != null) {
            stmt.bindString(9, VKACTIVEPRESENTATIONCONTAINERURL);
        }

        String VKACTIVEPRESENTATIONCONTAINERBACKUPURL = entity.getVKACTIVEPRESENTATIONCONTAINERBACKUPURL();
        if (VKACTIVEPRESENTATIONCONTAINERBACKUPURL != null) {
            stmt.bindString(10, VKACTIVEPRESENTATIONCONTAINERBACKUPURL);
        }

        String VKHTTPNONCOREVKHOST = entity.getVKHTTPNONCOREVKHOST();
        if (VKHTTPNONCOREVKHOST != null) {
            stmt.bindString(11, VKHTTPNONCOREVKHOST);
        }

        String VKHTTPNONCOREVKHOSTBACKUP = entity.getVKHTTPNONCOREVKHOSTBACKUP();
        if (VKHTTPNONCOREVKHOSTBACKUP != null) {
            stmt.bindString(12, VKHTTPNONCOREVKHOSTBACKUP);
        }

        String VKHTTPSKINCHECKVKHOST = entity.getVKHTTPSKINCHECKVKHOST();
        if (VKHTTPSKINCHECKVKHOST != null) {
            stmt.bindString(13, VKHTTPSKINCHECKVKHOST);
        }

        String VKHTTPQUERYTORNADOROOMTYPEVKHOST = entity.getVKHTTPQUERYTORNADOROOMTYPEVKHOST();
        if (VKHTTPQUERYTORNADOROOMTYPEVKHOST != null) {
            stmt.bindString(14, VKHTTPQUERYTORNADOROOMTYPEVKHOST);
        }

        String VKHTTPTORNADOSERVICEVKHOST = entity.getVKHTTPTORNADOSERVICEVKHOST();
        if (VKHTTPTORNADOSERVICEVKHOST != null) {
            stmt.bindString(15, VKHTTPTORNADOSERVICEVKHOST);
        }

        String VKTORNADOACTIVEPRESENTATIONCONTAINERURL = entity.getVKTORNADOACTIVEPRESENTATIONCONTAINERURL();
        if (VKTORNADOACTIVEPRESENTATIONCONTAINERURL != null) {
            stmt.bindString(16, VKTORNADOACTIVEPRESENTATIONCONTAINERURL);
        }

        String VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL = entity.getVKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL();
        if (VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL != null) {
            stmt.bindString(17, VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL);
        }

        String VKCLASSROOMGOSSIPVKHOST = entity.getVKCLASSROOMGOSSIPVKHOST();
        if (VKCLASSROOMGOSSIPVKHOST != null) {
            stmt.bindString(18, VKCLASSROOMGOSSIPVKHOST);
        }

        String VKCLASSROOMGOSSIPVKHOSTBACKUP = entity.getVKCLASSROOMGOSSIPVKHOSTBACKUP();
        if (VKCLASSROOMGOSSIPVKHOSTBACKUP != null) {
            stmt.bindString(19, VKCLASSROOMGOSSIPVKHOSTBACKUP);
        }

        String VKHTTPENTERCLASSROOMVKHOST = entity.getVKHTTPENTERCLASSROOMVKHOST();
        if (VKHTTPENTERCLASSROOMVKHOST != null) {
            stmt.bindString(20, VKHTTPENTERCLASSROOMVKHOST);
        }

        // The last field goes to index 21, which must match the 21 placeholders in the statement
        // built from the table's columns.
        String VKHTTPENTERCLASSROOMVKHOSTBACKUP = entity.getVKHTTPENTERCLASSROOMVKHOSTBACKUP();
        if (VKHTTPENTERCLASSROOMVKHOSTBACKUP != null) {
            stmt.bindString(21, VKHTTPENTERCLASSROOMVKHOSTBACKUP);
        }
    }

    /**
     * Does the same binding on the platform's own SQLiteStatement type; the index-to-field mapping
     * is identical to the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Hosts entity) {
        stmt.clearBindings();

        String envName = entity.getEnvName();
        if (envName != null) {
            stmt.bindString(1, envName);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }

        String VKHOST = entity.getVKHOST();
        if (VKHOST != null) {
            stmt.bindString(3, VKHOST);
        }

        String VKHTTPHOST = entity.getVKHTTPHOST();
        if (VKHTTPHOST != null) {
            stmt.bindString(4, VKHTTPHOST);
        }

        String GRPCTESTHOST = entity.getGRPCTESTHOST();
        if (GRPCTESTHOST != null) {
            stmt.bindString(5, GRPCTESTHOST);
        }

        String VKGETCTINFOURL = entity.getVKGETCTINFOURL();
        if (VKGETCTINFOURL != null) {
            stmt.bindString(6, VKGETCTINFOURL);
        }

        String VKHTTPPARENTAPPHOST = entity.getVKHTTPPARENTAPPHOST();
        if (VKHTTPPARENTAPPHOST != null) {
            stmt.bindString(7, VKHTTPPARENTAPPHOST);
        }

        String VKQUERYCLASSROOMLINEURL = entity.getVKQUERYCLASSROOMLINEURL();
        if (VKQUERYCLASSROOMLINEURL != null) {
            stmt.bindString(8, VKQUERYCLASSROOMLINEURL);
        }

        String VKACTIVEPRESENTATIONCONTAINERURL = entity.getVKACTIVEPRESENTATIONCONTAINERURL();
        if (VKACTIVEPRESENTATIONCONTAINERURL != null) {
            stmt.bindString(9, VKACTIVEPRESENTATIONCONTAINERURL);
        }

        String VKACTIVEPRESENTATIONCONTAINERBACKUPURL = entity.getVKACTIVEPRESENTATIONCONTAINERBACKUPURL();
        if (VKACTIVEPRESENTATIONCONTAINERBACKUPURL != null) {
            stmt.bindString(10, VKACTIVEPRESENTATIONCONTAINERBACKUPURL);
        }

        String VKHTTPNONCOREVKHOST = entity.getVKHTTPNONCOREVKHOST();
        if (VKHTTPNONCOREVKHOST != null) {
            stmt.bindString(11, VKHTTPNONCOREVKHOST);
        }

        String VKHTTPNONCOREVKHOSTBACKUP = entity.getVKHTTPNONCOREVKHOSTBACKUP();
        if (VKHTTPNONCOREVKHOSTBACKUP != null) {
            stmt.bindString(12, VKHTTPNONCOREVKHOSTBACKUP);
        }

        String VKHTTPSKINCHECKVKHOST = entity.getVKHTTPSKINCHECKVKHOST();
        if (VKHTTPSKINCHECKVKHOST != null) {
            stmt.bindString(13, VKHTTPSKINCHECKVKHOST);
        }

        String VKHTTPQUERYTORNADOROOMTYPEVKHOST = entity.getVKHTTPQUERYTORNADOROOMTYPEVKHOST();
        if (VKHTTPQUERYTORNADOROOMTYPEVKHOST != null) {
            stmt.bindString(14, VKHTTPQUERYTORNADOROOMTYPEVKHOST);
        }

        String VKHTTPTORNADOSERVICEVKHOST = entity.getVKHTTPTORNADOSERVICEVKHOST();
        if (VKHTTPTORNADOSERVICEVKHOST != null) {
            stmt.bindString(15, VKHTTPTORNADOSERVICEVKHOST);
        }

        String VKTORNADOACTIVEPRESENTATIONCONTAINERURL = entity.getVKTORNADOACTIVEPRESENTATIONCONTAINERURL();
        if (VKTORNADOACTIVEPRESENTATIONCONTAINERURL != null) {
            stmt.bindString(16, VKTORNADOACTIVEPRESENTATIONCONTAINERURL);
        }

        String VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL = entity.getVKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL();
        if (VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL != null) {
            stmt.bindString(17, VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL);
        }

        String VKCLASSROOMGOSSIPVKHOST = entity.getVKCLASSROOMGOSSIPVKHOST();
        if (VKCLASSROOMGOSSIPVKHOST != null) {
            stmt.bindString(18, VKCLASSROOMGOSSIPVKHOST);
        }

        String VKCLASSROOMGOSSIPVKHOSTBACKUP = entity.getVKCLASSROOMGOSSIPVKHOSTBACKUP();
        if (VKCLASSROOMGOSSIPVKHOSTBACKUP != null) {
            stmt.bindString(19, VKCLASSROOMGOSSIPVKHOSTBACKUP);
        }

        String VKHTTPENTERCLASSROOMVKHOST = entity.getVKHTTPENTERCLASSROOMVKHOST();
        if (VKHTTPENTERCLASSROOMVKHOST != null) {
            stmt.bindString(20, VKHTTPENTERCLASSROOMVKHOST);
        }

        String VKHTTPENTERCLASSROOMVKHOSTBACKUP = entity.getVKHTTPENTERCLASSROOMVKHOSTBACKUP();
        if (VKHTTPENTERCLASSROOMVKHOSTBACKUP != null) {
            stmt.bindString(21, VKHTTPENTERCLASSROOMVKHOSTBACKUP);
        }
    }

    /**
     * The table has no key column, so no key is read from the cursor and every row yields null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * Builds a new Hosts by passing all 21 columns to its constructor in column order. Here offset
     * is the cursor index of this entity's first column, which is nonzero when other columns come
     * first. For example, with offset 5, envName comes from column 5 and
     * VKHTTPENTERCLASSROOMVKHOSTBACKUP from column 25.
     */
    @Override
    public Hosts readEntity(Cursor cursor, int offset) {
        // Each isNull check turns a SQL NULL into a Java null, so a field that was null when bound
        // (and therefore left NULL) reads back as null. The argument order must match the Hosts
        // constructor's parameter order exactly, because all 21 arguments are Strings and the
        // compiler cannot catch a swap.
        Hosts entity = new Hosts( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // envName
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // VKHOST
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // VKHTTPHOST
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // GRPCTESTHOST
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // VKGETCTINFOURL
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // VKHTTPPARENTAPPHOST
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // VKQUERYCLASSROOMLINEURL
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // VKACTIVEPRESENTATIONCONTAINERURL
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // VKACTIVEPRESENTATIONCONTAINERBACKUPURL
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // VKHTTPNONCOREVKHOST
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // VKHTTPNONCOREVKHOSTBACKUP
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // VKHTTPSKINCHECKVKHOST
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // VKHTTPQUERYTORNADOROOMTYPEVKHOST
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // VKHTTPTORNADOSERVICEVKHOST
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // VKTORNADOACTIVEPRESENTATIONCONTAINERURL
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // VKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // VKCLASSROOMGOSSIPVKHOST
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // VKCLASSROOMGOSSIPVKHOSTBACKUP
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // VKHTTPENTERCLASSROOMVKHOST
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // VKHTTPENTERCLASSROOMVKHOSTBACKUP
        );
        // The caller receives a fresh object for each call; nothing is cached here, because there
        // is no key to cache by.
        return entity;
    }

    /**
     * Refreshes an existing entity in place through its setters, using the same offsets as the
     * constructor-based variant. Every field is overwritten, including with null when the column
     * is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, Hosts entity, int offset) {
        // Offset 0 relative to offset holds ENV_NAME, the same column that _queryHostAddress_Hosts
        // filters on.
        entity.setEnvName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVKHOST(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVKHTTPHOST(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGRPCTESTHOST(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVKGETCTINFOURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVKHTTPPARENTAPPHOST(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVKQUERYCLASSROOMLINEURL(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVKACTIVEPRESENTATIONCONTAINERURL(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVKACTIVEPRESENTATIONCONTAINERBACKUPURL(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVKHTTPNONCOREVKHOST(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVKHTTPNONCOREVKHOSTBACKUP(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVKHTTPSKINCHECKVKHOST(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVKHTTPQUERYTORNADOROOMTYPEVKHOST(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVKHTTPTORNADOSERVICEVKHOST(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVKTORNADOACTIVEPRESENTATIONCONTAINERURL(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVKTORNADOACTIVEPRESENTATIONCONTAINERBACKUPURL(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVKCLASSROOMGOSSIPVKHOST(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVKCLASSROOMGOSSIPVKHOSTBACKUP(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVKHTTPENTERCLASSROOMVKHOST(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVKHTTPENTERCLASSROOMVKHOSTBACKUP(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    /**
     * The rowid SQLite assigns on insert is discarded, because Hosts has no key field to store it
     * in; the method returns null for every insert.
     */
    @Override
    protected final Void updateKeyAfterInsert(Hosts entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * Every entity yields a null key, consistent with readKey; nothing can be looked up by key.
     */
    @Override
    public Void getKey(Hosts entity) {
        return null;
    }

    /**
     * Returns false for every entity, so any caller that checks hasKey treats all Hosts objects as
     * having no stored identity.
     */
    @Override
    public boolean hasKey(Hosts entity) {
        // The entity has no primary key
        return false;
    }

    /**
     * Returns true for every entity; AbstractDao consults this flag to decide whether entities may
     * be updated from the database.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Internal query returning the Hosts rows with the given env name, used to resolve a to-many relationship.
     */
    public List<Hosts> _queryHostAddress_Hosts(String envName) {
        // Locking on the DAO ensures that two threads calling this at the same time build the
        // shared query only once. The null check sits inside the lock so that the second thread
        // sees the first thread's result.
        synchronized (this) {
            if (hostAddress_HostsQuery == null) {
                QueryBuilder<Hosts> queryBuilder = queryBuilder();
                // eq(null) only creates parameter slot 0 for the ENV_NAME = ? condition; the real
                // value is supplied on each call through setParameter, so the null here is never
                // used in a search.
                queryBuilder.where(Properties.EnvName.eq(null));
                hostAddress_HostsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance owned by the calling thread, so concurrent callers
        // setting different env names do not overwrite each other's parameter on the shared query.
        Query<Hosts> query = hostAddress_HostsQuery.forCurrentThread();
        // Slot 0 is the only parameter. For example, passing "dev" runs WHERE ENV_NAME = 'dev'.
        // Passing null compares ENV_NAME = NULL, which in SQL matches no row, so the result is
        // empty rather than containing rows whose env name is NULL.
        query.setParameter(0, envName);
        // Loads every matching row into a list, building each entity with readEntity; with no
        // match, the list is empty rather than null.
        return query.list();
    }

}
