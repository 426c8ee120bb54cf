/*
 * Opens the database through greenDAO and handles any schema version change, up or down, by
 * dropping every table and running onCreate again, so all stored rows are lost on a version
 * change.
 */
package com.cyvonex.study.database.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

public class DevOpenHelper extends DaoMaster.OpenHelper{

	public DevOpenHelper(Context context, String name) {
			super(context, name);
		}

	public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion) {
		Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all " +
				"tables");
		DaoMaster.dropAllTables(db, true);
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("greenDAO", "downgrade schema from version " + oldVersion + " to " + newVersion + " by dropping all " +
				"tables");
		// Android's default onDowngrade throws, so this override lets an older schema version
		// open; wrap adapts the raw SQLiteDatabase to greenDAO's Database for dropAllTables.
		DaoMaster.dropAllTables(wrap(db), true);
		onCreate(db);
	}
}
