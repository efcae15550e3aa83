/*
 * Opens news_channel.db at version 1; on first creation it makes the channels table, whose own
 * autoincrement _id key is separate from the channel id column.
 */
package com.veltetor.column.news2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 频道数据库：表 channels 保存我的频道（selected=1）与其他频道（selected=0）及其顺序
 */
public class SQLHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "news_channel.db";
	/**
	 * Raising VERSION makes SQLiteOpenHelper call onUpgrade on databases that already exist.
	 */
	public static final int VERSION = 1;
	public static final String TABLE_CHANNEL = "channels";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String ORDERID = "orderId";
	public static final String SELECTED = "selected";

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With if not exists, an existing table and its rows are left untouched.
		db.execSQL("create table if not exists " + TABLE_CHANNEL
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ID + " INTEGER, "
				+ NAME + " TEXT, " + ORDERID + " INTEGER, " + SELECTED + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
