/*
 * Maps HostAddress entities to a one-column table whose text column ENV_NAME is also the primary
 * key. The static methods create and drop the table. The overrides bind an entity's key into
 * statements, read rows back from a cursor, and report the key, which is the envName string rather
 * than a SQLite row id.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyvonex.study.database.bean.HostAddress;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOST_ADDRESS".
 */
public class HostAddressDao extends AbstractDao<HostAddress, String>{

	public static final String TABLENAME = "HOST_ADDRESS";
	private DaoSession daoSession;

	/**
	 * Properties of entity HostAddress.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinal 0 and marked as primary key, matching the only column and the offset + 0 reads
		 * below.
		 */
		public final static Property EnvName = new Property(0, String.class, "envName", true, "ENV_NAME");
	}

	public HostAddressDao(DaoConfig config) {
		super(config);
	}

	public HostAddressDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"HOST_ADDRESS\" (" + //
				"\"ENV_NAME\" TEXT PRIMARY KEY NOT NULL );"); // 0: envName
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists? "IF EXISTS " : "") + "\"HOST_ADDRESS\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, HostAddress entity) {
		// Clearing first matters because statements are reused: when envName is null, index 1
		// stays unbound and is written as NULL instead of a value left from the previous entity,
		// and the NOT NULL key column then rejects it.
		stmt.clearBindings();

		String envName = entity.getEnvName();
		if (envName != null) {
			stmt.bindString(1, envName);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, HostAddress entity) {
		stmt.clearBindings();

		String envName = entity.getEnvName();
		if (envName != null) {
			stmt.bindString(1, envName);
		}
	}

	@Override
	protected final void attachEntity(HostAddress entity) {
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		// The offset lets this read work when the row's columns start partway along a wider
		// cursor, such as after another entity's columns.
		return cursor.isNull(offset + 0)? null : cursor.getString(offset + 0);
	}

	@Override
	public HostAddress readEntity(Cursor cursor, int offset) {
		HostAddress entity = new HostAddress( //
				cursor.isNull(offset + 0)? null : cursor.getString(offset + 0) // envName
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, HostAddress entity, int offset) {
		entity.setEnvName(cursor.isNull(offset + 0)? null : cursor.getString(offset + 0));
	}

	@Override
	protected final String updateKeyAfterInsert(HostAddress entity, long rowId) {
		return entity.getEnvName();
	}

	@Override
	public String getKey(HostAddress entity) {
		if (entity != null) {
			return entity.getEnvName();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(HostAddress entity) {
		return entity.getEnvName() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
