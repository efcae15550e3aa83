/*
 * Stores both channel lists in one SQLite table, with a selected flag per row (1 for the user's
 * channels, 0 for the others) and an order index. getManage seeds the defaults when the table has
 * no rows. Reads return the rows of one flag in ascending order, and saveChannels replaces the
 * whole table inside a transaction. queryChannels and saveChannels close the helper when done.
 */
package com.veltetor.column.news2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理：读取、保存我的频道与其他频道。表为空时先写入默认频道。
 */
public class ChannelManage {

	/** 默认的我的频道，第一个（660）固定在首位 */
	private static final ChannelItem[] DEFAULT_USER_CHANNELS = {
			new ChannelItem(660, "头条"), new ChannelItem(661, "娱乐"),
			new ChannelItem(662, "体育"), new ChannelItem(663, "科技"),
			new ChannelItem(664, "财经"), new ChannelItem(10721, "段子") };
	/** 默认的其他频道 */
	private static final ChannelItem[] DEFAULT_OTHER_CHANNELS = {
			new ChannelItem(665, "军事"), new ChannelItem(666, "社会"),
			new ChannelItem(667, "汽车"), new ChannelItem(668, "健康") };

	private final SQLHelper helper;

	private ChannelManage(SQLHelper helper) {
		this.helper = helper;
	}

	/**
	 * Every call counts the rows first, so a fresh install has the defaults before the first read.
	 */
	public static ChannelManage getManage(SQLHelper helper) {
		ChannelManage manage = new ChannelManage(helper);
		manage.initDefaultChannels();
		return manage;
	}

	private void initDefaultChannels() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from " + SQLHelper.TABLE_CHANNEL, null);
		long count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getLong(0);
		}
		cursor.close();
		// Seeding happens only when the table is empty. As long as either list keeps a row, the
		// defaults are not written again.
		if (count == 0) {
			ArrayList<ChannelItem> user = new ArrayList<ChannelItem>();
			ArrayList<ChannelItem> other = new ArrayList<ChannelItem>();
			for (ChannelItem item : DEFAULT_USER_CHANNELS) {
				user.add(item);
			}
			for (ChannelItem item : DEFAULT_OTHER_CHANNELS) {
				other.add(item);
			}
			saveChannels(user, other);
		}
	}

	private List<ChannelItem> queryChannels(int selected) {
		ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(SQLHelper.TABLE_CHANNEL,
				new String[] { SQLHelper.ID, SQLHelper.NAME },
				SQLHelper.SELECTED + " = ?", new String[] { String.valueOf(selected) },
				null, null, SQLHelper.ORDERID + " ASC");
		while (cursor.moveToNext()) {
			list.add(new ChannelItem(cursor.getInt(0), cursor.getString(1)));
		}
		cursor.close();
		// Closing the helper after each query means the next call reopens the database.
		helper.close();
		return list;
	}

	/** 我的频道，按顺序 */
	public List<ChannelItem> getUserChannel() {
		return queryChannels(1);
	}

	/** 其他频道，按顺序 */
	public List<ChannelItem> getOtherChannel() {
		return queryChannels(0);
	}

	/** 用两个列表替换已保存的频道，列表下标即顺序 */
	public void saveChannels(List<ChannelItem> user, List<ChannelItem> other) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The delete and both inserts share one transaction. If anything throws,
			// endTransaction runs without setTransactionSuccessful and the old rows are kept.
			db.delete(SQLHelper.TABLE_CHANNEL, null, null);
			insertChannels(db, user, 1);
			insertChannels(db, other, 0);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			helper.close();
		}
	}

	private void insertChannels(SQLiteDatabase db, List<ChannelItem> list, int selected) {
		for (int i = 0; i < list.size(); i++) {
			ContentValues values = new ContentValues();
			values.put(SQLHelper.ID, list.get(i).getId());
			values.put(SQLHelper.NAME, list.get(i).getName());
			// The list index becomes orderid, so each group starts again at 0. For example, user
			// channels 660 and 661 get 0 and 1, and other channel 665 gets 0.
			values.put(SQLHelper.ORDERID, i);
			values.put(SQLHelper.SELECTED, selected);
			db.insert(SQLHelper.TABLE_CHANNEL, null, values);
		}
	}
}
