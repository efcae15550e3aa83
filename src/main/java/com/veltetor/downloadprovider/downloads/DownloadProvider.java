/*
 * Stores download rows in one SQLite table and serves them through four uri patterns. Each data
 * call matches its uri with checkUri, builds a selection that adds the row id for item uris, runs
 * it against the table, and then notifies observers through notifyChange. Inserts always reset the
 * progress fields. Inserts, and updates that touch status, control or deleted, start
 * DownloadService so it makes a pass over the table; deletes only notify.
 */
package com.veltetor.downloadprovider.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The downloads table, under the authority "com.veltetor_news.downloadprovider" with the paths
 * my_downloads and all_downloads (the same rows) and a row id after either. A new row, or a change
 * of status, control or deleted, starts DownloadService, which does the downloading.
 */
public class DownloadProvider extends ContentProvider {

	/**
	 * Uris under any other authority match nothing, so checkUri rejects them.
	 */
	private static final String AUTHORITY = "com.veltetor_news.downloadprovider";
	private static final String TABLE = "downloads";

	/**
	 * The two _ID codes mark item uris, whose last segment is a row id.
	 */
	private static final int MY_DOWNLOADS = 1;
	private static final int MY_DOWNLOADS_ID = 2;
	private static final int ALL_DOWNLOADS = 3;
	private static final int ALL_DOWNLOADS_ID = 4;

	private static final UriMatcher uriMatcher;

	static {
		// The "#" patterns accept only a numeric segment, so my_downloads/abc matches nothing and
		// is rejected.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, "my_downloads", MY_DOWNLOADS);
		uriMatcher.addURI(AUTHORITY, "my_downloads/#", MY_DOWNLOADS_ID);
		uriMatcher.addURI(AUTHORITY, "all_downloads", ALL_DOWNLOADS);
		uriMatcher.addURI(AUTHORITY, "all_downloads/#", ALL_DOWNLOADS_ID);
	}

	/**
	 * The database itself opens on the first getReadableDatabase or getWritableDatabase call, not
	 * in onCreate.
	 */
	private SQLiteOpenHelper dbHelper;

	static final class DownloadDatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "downloads.db";
		private static final int DATABASE_VERSION = 1;

		DownloadDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The defaults give a row inserted without them status 190, visibility 1, total_bytes
			// -1 for an unknown size and deleted 0.
			db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, title TEXT,"
					+ " description TEXT, mimetype TEXT, hint TEXT, _data TEXT, destination INTEGER DEFAULT 0,"
					+ " visibility INTEGER DEFAULT 1, control INTEGER DEFAULT 0, no_integrity INTEGER DEFAULT 0,"
					+ " status INTEGER DEFAULT 190, numfailed INTEGER DEFAULT 0, lastmod INTEGER,"
					+ " notificationpackage TEXT, useragent TEXT, etag TEXT, total_bytes INTEGER DEFAULT -1,"
					+ " current_bytes INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; returning true reports that the provider loaded.
		dbHelper = new DownloadDatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Unlike checkUri, an unknown uri gives null here rather than an exception.
		switch (uriMatcher.match(uri)) {
			case MY_DOWNLOADS:
			case ALL_DOWNLOADS:
				return "vnd.android.cursor.dir/download";
			case MY_DOWNLOADS_ID:
			case ALL_DOWNLOADS_ID:
				return "vnd.android.cursor.item/download";
			default:
				return null;
		}
	}

	/**
	 * The caller's selection, restricted to the row id for a row uri.
	 */
	private static SelectionBuilder buildSelection(Uri uri, int match, String selection, String[] selectionArgs) {
		// The row-id clause is appended after the caller's, so its argument follows theirs:
		// all_downloads/7 with args {"200"} gives args {"200", "7"}.
		SelectionBuilder builder = new SelectionBuilder();
		builder.appendClause(selection, (Object[]) selectionArgs);
		if (match == MY_DOWNLOADS_ID || match == ALL_DOWNLOADS_ID) {
			// The "#" in the matcher guarantees this segment is all digits.
			builder.appendClause("_id = ?", uri.getLastPathSegment());
		}
		return builder;
	}

	private static int checkUri(Uri uri) {
		// Every data method calls this first, so an unknown uri throws before the database is
		// touched.
		int match = uriMatcher.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return match;
	}

	/**
	 * Observers of either path hear of every change, and observers of the row itself too.
	 */
	private void notifyChange(Uri uri, int match) {
		// For a my_downloads uri the second notification goes to ALL_DOWNLOADS_URI, which is where
		// DownloadService registers its observer, with descendants included.
		getContext().getContentResolver().notifyChange(uri, null);
		if (match == MY_DOWNLOADS || match == MY_DOWNLOADS_ID) {
			getContext().getContentResolver().notifyChange(DownloadsContract.ALL_DOWNLOADS_URI, null);
		} else {
			getContext().getContentResolver().notifyChange(DownloadsContract.CONTENT_URI, null);
		}
	}

	private void startDownloadService() {
		Context context = getContext();
		// Each call gives the service another onStartCommand, and its enqueueUpdate drops any
		// pending pass, so a burst of calls leads to one pass.
		context.startService(new Intent(context, DownloadService.class));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = checkUri(uri);
		SelectionBuilder builder = buildSelection(uri, match, selection, selectionArgs);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE, projection, builder.getSelection(), builder.getSelectionArgs(), null, null,
				sortOrder);
		if (cursor == null) {
			return null;
		}
		cursor = new CrossProcessCursorWrapper(this, cursor);
		// Uses the requested uri, so the notifyChange calls made by update and delete reach this
		// cursor's observers.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		int match = checkUri(uri);
		if (match != MY_DOWNLOADS && match != ALL_DOWNLOADS) {
			throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		// Works on a copy. A caller's status is kept, but current_bytes, total_bytes and deleted
		// are always overwritten, whatever the caller put.
		ContentValues values = new ContentValues(initialValues);
		if (!values.containsKey("status")) {
			values.put("status", 190);
		}
		values.put("lastmod", System.currentTimeMillis());
		values.put("current_bytes", 0);
		values.put("total_bytes", -1);
		values.put("deleted", 0);
		long rowId = dbHelper.getWritableDatabase().insert(TABLE, null, values);
		// SQLiteDatabase.insert returns -1 on failure; then nothing is notified and the service is
		// not started.
		if (rowId < 0) {
			return null;
		}
		// The returned uri is built on CONTENT_URI for either insert path. Passing MY_DOWNLOADS_ID
		// makes notifyChange also notify ALL_DOWNLOADS_URI.
		Uri rowUri = ContentUris.withAppendedId(DownloadsContract.CONTENT_URI, rowId);
		notifyChange(rowUri, MY_DOWNLOADS_ID);
		startDownloadService();
		return rowUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = checkUri(uri);
		SelectionBuilder builder = buildSelection(uri, match, selection, selectionArgs);
		int count = dbHelper.getWritableDatabase().update(TABLE, values, builder.getSelection(),
				builder.getSelectionArgs());
		if (count > 0) {
			notifyChange(uri, match);
			// Only these three columns start the service. A progress write with only
			// current_bytes, as DownloadThread's reportProgress makes, notifies observers without
			// restarting it.
			if (values.containsKey("status") || values.containsKey("control") || values.containsKey("deleted")) {
				startDownloadService();
			}
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = checkUri(uri);
		SelectionBuilder builder = buildSelection(uri, match, selection, selectionArgs);
		int count = dbHelper.getWritableDatabase().delete(TABLE, builder.getSelection(), builder.getSelectionArgs());
		// When no row matched, nobody is notified.
		if (count > 0) {
			notifyChange(uri, match);
		}
		return count;
	}
}
