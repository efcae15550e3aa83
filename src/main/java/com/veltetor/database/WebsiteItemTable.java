/*
 * Creates the WebsiteNav_WebsiteItem table if absent; a SQL failure is printed and then rethrown,
 * so BrowserDatabaseHelper.onCreate fails with it.
 */
package com.veltetor.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class WebsiteItemTable
{
	public static void create(SQLiteDatabase db)
	{
		createTable(db);
	}

	private static void createTable(SQLiteDatabase db)
	{
		try
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS" + " WebsiteNav_WebsiteItem"
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,wid TEXT, Tname TEXT, content TEXT, category TEXT, typeId TEXT);");
		} catch (SQLException e)
		{
			e.printStackTrace();
			throw e;
		}
	}
}
