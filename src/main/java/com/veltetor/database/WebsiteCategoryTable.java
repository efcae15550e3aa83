/*
 * Creates the WebsiteNav_Category table if absent; unlike the input-record table, a SQL failure is
 * printed and rethrown, so database creation fails with it.
 */
package com.veltetor.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class WebsiteCategoryTable
{
	public static void create(SQLiteDatabase db)
	{
		createTable(db);
	}

	private static void createTable(SQLiteDatabase db)
	{
		try
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS" + " WebsiteNav_Category"
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,cId TEXT, Tname TEXT, categoryUrl TEXT, typeId TEXT);");
		} catch (SQLException e)
		{
			e.printStackTrace();
			throw e;
		}
	}
}
