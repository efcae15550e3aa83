package com.veltetor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.veltetor.provider.BrowserProvider;
import com.veltetor.provider.MostVisitTable;

/**
 * Writes page visits and titles to the history and to the most visited sites. The writes run in
 * order on the background thread, so a title that arrives before its visit is still kept.
 */
public class TitleRecorder {

	private static TitleRecorder instance;

	private final ContentResolver resolver;
	private final Handler handler;

	private TitleRecorder(Context context) {
		// The application context, so the singleton does not keep an activity alive.
		resolver = context.getApplicationContext().getContentResolver();
		// Every write goes through this one looper, so posted writes run one at a time, in the
		// order they were posted.
		handler = new Handler(BackgroundThreads.getLooper());
	}

	public static synchronized TitleRecorder getInstance(Context context) {
		if (instance == null) {
			instance = new TitleRecorder(context);
		}
		return instance;
	}

	/**
	 * Counts one visit of the url, now, in the history and in the most visited sites.
	 */
	public void record(final String url) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				addVisit(BrowserProvider.CONTENT_URI, url);
				addVisit(MostVisitTable.CONTENT_URI, url);
			}
		});
	}

	/**
	 * Sets the title of the url's history entry.
	 */
	public void recordTitle(final String url, final String title) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setTitle(BrowserProvider.CONTENT_URI, url, title);
			}
		});
	}

	/**
	 * Sets the title of the url's most visited entry.
	 */
	public void recordVisitTitle(final String url, final String title) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setTitle(MostVisitTable.CONTENT_URI, url, title);
			}
		});
	}

	private void addVisit(Uri uri, String url) {
		long now = System.currentTimeMillis();
		// An existing row gets one more visit and a new date (4 visits become 5); a url with no
		// row is inserted with 1 visit.
		Cursor cursor = resolver.query(uri, new String[]{"_id", "visits"}, "url = ?", new String[]{url}, null);
		try {
			ContentValues values = new ContentValues();
			values.put("date", now);
			if (cursor != null && cursor.moveToFirst()) {
				values.put("visits", cursor.getInt(1) + 1);
				// Updated by the _id of the row just found, not by url.
				resolver.update(uri, values, "_id = ?", new String[]{cursor.getString(0)});
			} else {
				values.put("url", url);
				values.put("visits", 1);
				resolver.insert(uri, values);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * A url with no entry yet gets one with no visits, which the next visit counts up.
	 */
	private void setTitle(Uri uri, String url, String title) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		// update returns the number of rows changed; 0 means the url has no row yet.
		if (resolver.update(uri, values, "url = ?", new String[]{url}) == 0) {
			values.put("url", url);
			values.put("visits", 0);
			values.put("date", System.currentTimeMillis());
			resolver.insert(uri, values);
		}
	}
}
