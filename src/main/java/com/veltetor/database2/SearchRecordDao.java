package com.veltetor.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltetor.model.SearchRecord;

import java.util.ArrayList;

/**
 * Search keywords typed in the search screen, one row per keyword and search type, newest first.
 */
public class SearchRecordDao {

	private static SearchRecordDao instance;

	private final DatabaseHelper helper;

	private SearchRecordDao(Context context) {
		helper = DatabaseHelper.getInstance(context);
	}

	public static synchronized SearchRecordDao getInstance(Context context) {
		if (instance == null) {
			instance = new SearchRecordDao(context);
		}
		return instance;
	}

	/**
	 * Records of this type whose keyword contains the text; a null text gives all of them.
	 */
	public synchronized ArrayList<SearchRecord> search(String keyword, String type) {
		ArrayList<SearchRecord> records = new ArrayList<SearchRecord>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String selection;
		String[] args;
		// A null keyword drops the LIKE filter. An empty one gives "%%", which also matches every
		// row of the type.
		if (keyword == null) {
			selection = "type = ?";
			args = new String[]{type};
		} else {
			selection = "type = ? AND keyword LIKE ?";
			// The keyword is a bound argument, so quotes in it stay text, but % and _ typed by the
			// user still act as LIKE wildcards.
			args = new String[]{type, "%" + keyword + "%"};
		}
		Cursor cursor = db.query("searchrecord", new String[]{"keyword", "time"}, selection, args, null, null,
				"time DESC");
		try {
			while (cursor.moveToNext()) {
				// Indexes 0 and 1 follow the column order of the query above.
				records.add(new SearchRecord(cursor.getString(0), cursor.getLong(1)));
			}
		} finally {
			cursor.close();
		}
		return records;
	}

	/**
	 * A keyword already recorded for this type only gets the new time.
	 */
	public synchronized void addRecord(String keyword, String type, long time) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("time", time);
		// Update first so a repeated keyword keeps one row; insert only when no row matched. Both
		// steps run under this object's lock.
		int count = db.update("searchrecord", values, "keyword = ? AND type = ?", new String[]{keyword, type});
		if (count == 0) {
			values.put("keyword", keyword);
			values.put("type", type);
			db.insert("searchrecord", null, values);
		}
	}

	public synchronized void clearAll() {
		helper.getWritableDatabase().delete("searchrecord", null, null);
	}
}
