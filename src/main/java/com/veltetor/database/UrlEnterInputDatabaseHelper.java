/*
 * Stores URLs the user typed so they can be offered for completion later, with a unique index
 * keeping one row per URL. Each write method opens the shared helper's writable database, runs its
 * change inside a transaction, then closes the database. Query methods use a database the caller
 * passes in and return a cursor the caller must close. Rows are ordered by their Date text, which
 * defaults to SQLite's CURRENT_TIMESTAMP when no date is given.
 */
package com.veltetor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 在主页UrlEnter输入url之后的自动补全功能所需的数据库结构 place to record user's input when the user enter an url to
 * make auto-complete the url one day later
 *
 */
public class UrlEnterInputDatabaseHelper
{
	private final BrowserDatabaseHelper dbHelper;

	public UrlEnterInputDatabaseHelper(Context context)
	{
		dbHelper = BrowserDatabaseHelper.getInstance(context);
	}

	public static void create(SQLiteDatabase db)
	{
		createTable(db);
	}

	/**
	 * Creates the table, then its unique Url index; any failure in either is printed and
	 * swallowed, so onCreate and onUpgrade carry on.
	 */
	private static void createTable(SQLiteDatabase db)
	{
		try
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS" + " UrlEnter_InputRecord"
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,Title TEXT, Url TEXT, Date DATETIME DEFAULT CURRENT_TIMESTAMP, typeId TEXT);");
			// 在Url上面创建唯一索引
			db.execSQL("CREATE UNIQUE INDEX unique_index_url ON UrlEnter_InputRecord (Url)");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public int deleteByUrl(String url)
	{
		String where = "Url == ?";
		int ret = 0;
		SQLiteDatabase db = null;
		try
		{
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// Url is unique, so this removes at most one row; an exception rolls the transaction
			// back and returns 0.
			ret = db.delete("UrlEnter_InputRecord", where, new String[] {url});
			db.setTransactionSuccessful();

		} catch (Exception e)
		{
			ret = 0;
		} finally
		{
			if (db != null)
			{
				db.endTransaction();
				db.close();
			}
		}
		return ret;
	}

	public long insert(UrlEnterInputRecord item)
	{
		// A null item returns -1 without opening the database.
		return item != null ? insertRecord(item.date, item.title, item.url,item.typeId) : -1;
	}

	/**
	 * 插入或替换一条输入记录，数据库不可用时返回-1，出错时返回0
	 *
	 * @param date
	 * @param title
	 * @param url
	 * @param typeId
	 */
	public long insertRecord(String date, String title, String url,String typeId)
	{
		long _id = -1;

		ContentValues values = new ContentValues();
		// Null arguments are left out of the row, so those columns get NULL, or CURRENT_TIMESTAMP
		// for Date.
		if (title != null)
			values.put("Title", title);

		if (url != null)
			values.put("Url", url);

		if(typeId!=null)
			values.put("typeId", typeId);

		if (date != null)
			values.put("Date", date);
		SQLiteDatabase db = null;
		try
		{
			db = dbHelper.getWritableDatabase();
			if(db == null || !db.isOpen())
			{
				return -1;
			}

		       db.beginTransaction();
			// replace deletes any row with the same Url and inserts a new one, so re-entering a
			// URL gives it a higher _id; replace itself returns -1 when it fails.
			_id = db.replace("UrlEnter_InputRecord", null, values);
			db.setTransactionSuccessful();

		} catch (Exception e)
		{
			_id = 0;

		} finally
		{
			try
			{
				if(db != null && db.isOpen())
				{
					db.endTransaction();
					db.close();
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}

		}

		return _id;
	}

	public Cursor queryRecent(SQLiteDatabase db) {
		try {
			Cursor cursor = null;

			try {
				// Up to 30 newest rows, or null if the query throws.
				cursor = db.rawQuery(
						"select * from UrlEnter_InputRecord order by Date desc limit 30",
						null);
			} catch (Exception e) {

				e.printStackTrace();
			}

			return cursor;
		} finally {

		}
	}

	public BrowserDatabaseHelper getDbHelper() {
		return dbHelper;
	}

	public void deleteOldest(int oldest) {
		try
		{
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try
			{

				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				// 按时间升序，删除最早的oldest条
				String sql = "delete from UrlEnter_InputRecord" + " where _id in" + " (select _id from UrlEnter_InputRecord order by Date limit " + oldest + ")";
				db.execSQL(sql);
				db.setTransactionSuccessful();
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				if (db != null)
				{
					db.endTransaction();
					db.close();
				}
				if (cursor != null)
				{
					cursor.close();
				}
			}
		} finally
		{

		}
	}

	//清空所有记录
	public int deleteAll()
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int n;
		try
		{
			db.beginTransaction();
			n = db.delete("UrlEnter_InputRecord", null, null);
			db.setTransactionSuccessful();
		} catch (Exception e)
		{
			n = 0;
		} finally
		{
			db.endTransaction();
			if(db != null)
			{
				db.close();
			}
		}
		return n;
	}

	//查询类型为0的数据
	public Cursor queryTypeZero(SQLiteDatabase db){
		try {
			Cursor cursor = null;

			try {
				// typeId is a TEXT column, so SQLite compares the literal 0 as the text '0' and
				// rows whose typeId is "0" match.
				cursor = db.rawQuery(
						"select * from UrlEnter_InputRecord where typeId=0 order by Date desc limit 30",
						null);
			} catch (Exception e) {

				e.printStackTrace();
			}

			return cursor;
		} finally {

		}

	}

	public int deleteTypeZero() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int n;
		try
		{
			db.beginTransaction();
			// Same text comparison as queryTypeZero; returns 0 if the delete throws.
			n = db.delete("UrlEnter_InputRecord", "typeId=0", null);
			db.setTransactionSuccessful();
		} catch (Exception e)
		{
			n = 0;
		} finally
		{
			db.endTransaction();
			if(db != null)
			{
				db.close();
			}
		}
		return n;
	}

	//获取条目数目
	public int count()
	{
		int count = 0;
		SQLiteDatabase db = null;

		db = dbHelper.getWritableDatabase();
		if(db != null && db.isOpen())
		{
			try
			{
				// Counts by loading every Url value; 0 comes back when the database is unavailable
				// or the query throws.
				Cursor cursor = db.query("UrlEnter_InputRecord", new String[] {"Url"} , null, null, null, null, null);
				if(cursor != null)
				{
					count = cursor.getCount();
					cursor.close();
				}
				db.close();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		return count;
	}
}
