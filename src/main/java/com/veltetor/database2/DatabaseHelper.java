package com.veltetor.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the quick-link grid (table commendtable, served by CommendSitesProvider) and of the
 * search records (table searchrecord, read by SearchRecordDao).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "commend.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade instead of onCreate on an existing file;
	 * onCreate runs only when the file is first made.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * One helper per process, so every getInstance caller shares one open database.
	 */
	private static DatabaseHelper instance = null;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The application context is kept, so the helper outlives the caller.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns declared DEFAULT 0 read as 0 when an insert leaves them out.
		db.execSQL("CREATE TABLE IF NOT EXISTS commendtable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " id TEXT, title TEXT, link TEXT, icon TEXT, isDeskTop INTEGER DEFAULT 0, page INTEGER DEFAULT 0,"
				+ " siteIndex INTEGER DEFAULT 0, isDelAbled INTEGER DEFAULT 0, isAddByUser INTEGER DEFAULT 0,"
				+ " isDeledByUser INTEGER DEFAULT 0, isNew INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE IF NOT EXISTS searchrecord (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " keyword TEXT NOT NULL, type TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
