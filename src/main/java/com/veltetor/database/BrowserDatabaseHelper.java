/*
 * Opens the single SQLite database shared by the browser tables: getInstance hands every caller
 * one helper, onCreate builds all three tables on a fresh install, and onUpgrade adds only the
 * input-record table.
 */
package com.veltetor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BrowserDatabaseHelper extends SQLiteOpenHelper
{

    private static final int DATABASE_VERSION = 17;
    private static final String DATABASE_NAME = "2345db_2";

	private static BrowserDatabaseHelper instance = null;

	private BrowserDatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public synchronized static BrowserDatabaseHelper getInstance(Context context)
	{
		if (instance == null)
			instance = new BrowserDatabaseHelper(context);

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		WebsiteCategoryTable.create(db);
		WebsiteItemTable.create(db);
		UrlEnterInputDatabaseHelper.create(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Any database at version 16 or below lacks the input-record table, so an upgrade from 16
		// to 17 creates it.
		if(oldVersion <= 16)
		{
			//创建自动补全功能的表
			UrlEnterInputDatabaseHelper.create(db);
		}
	}

}
