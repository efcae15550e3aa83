/*
 * Serves bookmarks, history, most-visited rows and favicons from one SQLite database. Each uri is
 * matched to a code, which picks the table or view and, for a row uri, adds an _id test in front
 * of the caller's selection. Bookmark and history reads go through views that left-join images on
 * the url. Every write that changes rows notifies the uri of its table, and favicon writes also
 * notify bookmarks and history. applyBatch runs a whole batch inside one database transaction.
 */
package com.veltetor.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.veltetor.accountmanger.AccountManager;

import java.util.ArrayList;

/**
 * The browser's store: bookmarks, history, most visited sites and favicons in one database,
 * served under the authority "com.veltetor_news_phone". Reads of bookmarks and history take the
 * favicon from the images table when the row has none of its own.
 */
public class BrowserProvider extends ContentProvider {

	/**
	 * The history uri; MostVisitTable builds its uri under this one.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + BookmarkUris.AUTHORITY + "/history");

	private static final int BOOKMARKS = 1;
	private static final int BOOKMARKS_ID = 2;
	private static final int HISTORY = 3;
	private static final int HISTORY_ID = 4;
	private static final int MOSTVISIT = 5;
	private static final int IMAGES = 6;

	private static final String TABLE_BOOKMARKS = "bookmarks";
	private static final String TABLE_HISTORY = "history";
	private static final String TABLE_MOSTVISIT = "mostvisit";
	private static final String TABLE_IMAGES = "images";
	private static final String VIEW_BOOKMARKS = "v_bookmarks";
	private static final String VIEW_HISTORY = "v_history";

	/**
	 * Built with NO_MATCH, so an unknown uri matches -1. getType then returns null, and query,
	 * insert, update and delete throw IllegalArgumentException.
	 */
	private static final UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(BookmarkUris.AUTHORITY, "bookmarks", BOOKMARKS);
		uriMatcher.addURI(BookmarkUris.AUTHORITY, "bookmarks/#", BOOKMARKS_ID);
		uriMatcher.addURI(BookmarkUris.AUTHORITY, "history", HISTORY);
		// "#" only matches a numeric segment, so "history/mostvisit" can never be taken for a
		// history row id.
		uriMatcher.addURI(BookmarkUris.AUTHORITY, "history/mostvisit", MOSTVISIT);
		uriMatcher.addURI(BookmarkUris.AUTHORITY, "history/#", HISTORY_ID);
		uriMatcher.addURI(BookmarkUris.AUTHORITY, "images", IMAGES);
	}

	private BrowserDatabaseOpenHelper dbHelper;

	static final class BrowserDatabaseOpenHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "browser_store.db";
		/**
		 * SQLiteOpenHelper calls onCreate only when the database file is first made, so an
		 * existing file keeps the schema it was created with.
		 */
		private static final int DATABASE_VERSION = 1;

		BrowserDatabaseOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT,"
					+ " folder INTEGER NOT NULL DEFAULT 0, parent INTEGER, position INTEGER NOT NULL DEFAULT 0,"
					+ " favicon BLOB, thumbnail BLOB, touch_icon BLOB, sourceid INTEGER,"
					+ " dirty INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0,"
					+ " sync3 TEXT, sync4 TEXT, sync5 TEXT, modified INTEGER, created INTEGER,"
					+ " account_name TEXT, account_type TEXT, sort INTEGER, to_index INTEGER)");
			db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT NOT NULL,"
					+ " date INTEGER, visits INTEGER NOT NULL DEFAULT 0, created INTEGER)");
			db.execSQL("CREATE INDEX history_url ON history (url)");
			db.execSQL("CREATE TABLE mostvisit (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT NOT NULL,"
					+ " visits INTEGER NOT NULL DEFAULT 0, date INTEGER)");
			db.execSQL("CREATE INDEX mostvisit_url ON mostvisit (url)");
			// url_key is UNIQUE, so each url has at most one favicon row. This lets insert replace
			// the row for a url instead of adding a second one.
			db.execSQL("CREATE TABLE images (url_key TEXT NOT NULL UNIQUE, favicon BLOB)");
			// With the LEFT OUTER JOIN, a bookmark without an images row still appears. Its
			// favicon is then null unless the bookmark has its own.
			db.execSQL("CREATE VIEW v_bookmarks AS SELECT bookmarks._id AS _id, bookmarks.title AS title,"
					+ " bookmarks.url AS url, bookmarks.folder AS folder, bookmarks.parent AS parent,"
					+ " bookmarks.position AS position,"
					+ " CASE WHEN bookmarks.favicon IS NULL THEN images.favicon ELSE bookmarks.favicon END AS favicon,"
					+ " bookmarks.thumbnail AS thumbnail, bookmarks.touch_icon AS touch_icon,"
					+ " bookmarks.sourceid AS sourceid, bookmarks.dirty AS dirty, bookmarks.deleted AS deleted,"
					+ " bookmarks.sync3 AS sync3, bookmarks.sync4 AS sync4, bookmarks.sync5 AS sync5,"
					+ " bookmarks.modified AS modified, bookmarks.created AS created,"
					+ " bookmarks.account_name AS account_name, bookmarks.account_type AS account_type,"
					+ " bookmarks.sort AS sort, bookmarks.to_index AS to_index"
					+ " FROM bookmarks LEFT OUTER JOIN images ON bookmarks.url = images.url_key");
			// history has no favicon column, so a history row's favicon is always the images one,
			// or null when no url_key matches.
			db.execSQL("CREATE VIEW v_history AS SELECT history._id AS _id, history.title AS title,"
					+ " history.url AS url, history.date AS date, history.visits AS visits,"
					+ " history.created AS created, images.favicon AS favicon"
					+ " FROM history LEFT OUTER JOIN images ON history.url = images.url_key");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened on the first getReadableDatabase or
		// getWritableDatabase call.
		dbHelper = new BrowserDatabaseOpenHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
			case BOOKMARKS:
				return "vnd.android.cursor.dir/bookmark";
			case BOOKMARKS_ID:
				return "vnd.android.cursor.item/bookmark";
			case HISTORY:
				return "vnd.android.cursor.dir/browser-history";
			case HISTORY_ID:
				return "vnd.android.cursor.item/browser-history";
			case MOSTVISIT:
				return "vnd.android.cursor.dir/mostvisit";
			case IMAGES:
				return "vnd.android.cursor.dir/images";
			default:
				return null;
		}
	}

	/**
	 * Adds "_id = ?" for a row uri in front of the caller's selection.
	 */
	private static String withId(Uri uri, String selection) {
		// The id is not taken here; withIdArg puts it first among the arguments, so the two are
		// always used as a pair. For example, bookmarks/7 with "folder = ?" and {"1"} becomes "_id
		// = ? AND (folder = ?)" with {"7", "1"}.
		String idClause = "_id = ?";
		if (TextUtils.isEmpty(selection)) {
			return idClause;
		}
		// The parentheses stop an OR in the caller's selection from escaping the id test.
		return idClause + " AND (" + selection + ")";
	}

	private static String[] withIdArg(Uri uri, String[] selectionArgs) {
		String id = uri.getLastPathSegment();
		if (selectionArgs == null || selectionArgs.length == 0) {
			return new String[]{id};
		}
		String[] args = new String[selectionArgs.length + 1];
		args[0] = id;
		System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
		return args;
	}

	/**
	 * Picks the uri observers are told about. IMAGES falls to the default branch and gets the
	 * favicon uri.
	 */
	private static Uri notifyUri(int match) {
		switch (match) {
			case BOOKMARKS:
			case BOOKMARKS_ID:
				return BookmarkUris.CONTENT_URI;
			case HISTORY:
			case HISTORY_ID:
				return CONTENT_URI;
			case MOSTVISIT:
				return MostVisitTable.CONTENT_URI;
			default:
				return BookmarkProvider.contentUri;
		}
	}

	private void notifyChange(int match) {
		getContext().getContentResolver().notifyChange(notifyUri(match), null);
		if (match == IMAGES) {
			// The favicon shows through the bookmark and history reads.
			getContext().getContentResolver().notifyChange(BookmarkUris.CONTENT_URI, null);
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = uriMatcher.match(uri);
		String table;
		switch (match) {
			case BOOKMARKS:
				table = VIEW_BOOKMARKS;
				break;
			case BOOKMARKS_ID:
				table = VIEW_BOOKMARKS;
				selection = withId(uri, selection);
				selectionArgs = withIdArg(uri, selectionArgs);
				break;
			case HISTORY:
				table = VIEW_HISTORY;
				break;
			case HISTORY_ID:
				table = VIEW_HISTORY;
				selection = withId(uri, selection);
				selectionArgs = withIdArg(uri, selectionArgs);
				break;
			case MOSTVISIT:
				table = TABLE_MOSTVISIT;
				break;
			case IMAGES:
				table = TABLE_IMAGES;
				break;
			default:
				throw new IllegalArgumentException("Unknown URL " + uri);
		}
		// An optional "limit" query parameter becomes the SQL LIMIT. When it is absent, the value
		// is null and no limit applies.
		String limit = uri.getQueryParameter("limit");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder, limit);
		// Ties the cursor to the same uri that notifyChange uses for this code, so observers of
		// the cursor hear about later writes.
		cursor.setNotificationUri(getContext().getContentResolver(), notifyUri(match));
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		int match = uriMatcher.match(uri);
		// Works on a copy, so the defaults added below never show up in the caller's
		// ContentValues.
		ContentValues values = initialValues != null ? new ContentValues(initialValues) : new ContentValues();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long id;
		Uri result;
		switch (match) {
			case BOOKMARKS:
				if (!values.containsKey("folder")) {
					values.put("folder", 0);
				}
				if (!values.containsKey("deleted")) {
					values.put("deleted", 0);
				}
				if (!values.containsKey("created")) {
					values.put("created", System.currentTimeMillis());
				}
				// Local inserts name no account; the rows belong to the signed-in user ("null" when
				// signed out), which the bookmark loaders filter on.
				if (!values.containsKey("account_name")) {
					values.put("account_name", AccountManager.getInstance(getContext()).getUid());
				}
				// The lists show "sort desc": a new row goes on top, and a drag swaps the values.
				if (!values.containsKey("sort")) {
					values.put("sort", System.currentTimeMillis());
				}
				// SQLiteDatabase.insert returns -1 on failure. The result is then null and no
				// change is notified.
				id = db.insert(TABLE_BOOKMARKS, null, values);
				result = id < 0 ? null : ContentUris.withAppendedId(BookmarkUris.CONTENT_URI, id);
				break;
			case HISTORY:
				if (!values.containsKey("created")) {
					values.put("created", System.currentTimeMillis());
				}
				id = db.insert(TABLE_HISTORY, null, values);
				result = id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
				break;
			case MOSTVISIT:
				id = db.insert(TABLE_MOSTVISIT, null, values);
				result = id < 0 ? null : ContentUris.withAppendedId(MostVisitTable.CONTENT_URI, id);
				break;
			case IMAGES:
				// replace deletes any row with the same url_key before inserting. images has no
				// _id column, so the table uri is returned rather than a row uri.
				id = db.replace(TABLE_IMAGES, null, values);
				result = id < 0 ? null : BookmarkProvider.contentUri;
				break;
			default:
				throw new IllegalArgumentException("Unknown URL " + uri);
		}
		if (result != null) {
			notifyChange(match);
		}
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (match) {
			case BOOKMARKS:
				// With a null selection, every bookmark row is updated.
				count = db.update(TABLE_BOOKMARKS, values, selection, selectionArgs);
				break;
			case BOOKMARKS_ID:
				count = db.update(TABLE_BOOKMARKS, values, withId(uri, selection), withIdArg(uri, selectionArgs));
				break;
			case HISTORY:
				count = db.update(TABLE_HISTORY, values, selection, selectionArgs);
				break;
			case HISTORY_ID:
				count = db.update(TABLE_HISTORY, values, withId(uri, selection), withIdArg(uri, selectionArgs));
				break;
			case MOSTVISIT:
				count = db.update(TABLE_MOSTVISIT, values, selection, selectionArgs);
				break;
			case IMAGES:
				// The caller's selection and selectionArgs are not used for favicons; the row is
				// picked by the url_key in values.
				count = updateImage(db, values);
				break;
			default:
				throw new IllegalArgumentException("Unknown URL " + uri);
		}
		// Observers are told only when at least one row changed.
		if (count > 0) {
			notifyChange(match);
		}
		return count;
	}

	/**
	 * The row is the one whose url_key equals the value "url_key"; it is inserted when absent.
	 */
	private int updateImage(SQLiteDatabase db, ContentValues values) {
		String urlKey = values.getAsString("url_key");
		// A missing or empty url_key returns 0 with no write, so no change is notified either.
		if (TextUtils.isEmpty(urlKey)) {
			return 0;
		}
		int count = db.update(TABLE_IMAGES, values, "url_key = ?", new String[]{urlKey});
		// The insert runs only when no row was updated. For example, the first favicon for a url
		// updates 0 rows, inserts one and reports 1.
		if (count == 0 && db.insert(TABLE_IMAGES, null, values) >= 0) {
			count = 1;
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (match) {
			case BOOKMARKS:
				count = db.delete(TABLE_BOOKMARKS, selection, selectionArgs);
				break;
			case BOOKMARKS_ID:
				count = db.delete(TABLE_BOOKMARKS, withId(uri, selection), withIdArg(uri, selectionArgs));
				break;
			case HISTORY:
				count = db.delete(TABLE_HISTORY, selection, selectionArgs);
				break;
			case HISTORY_ID:
				count = db.delete(TABLE_HISTORY, withId(uri, selection), withIdArg(uri, selectionArgs));
				break;
			case MOSTVISIT:
				count = db.delete(TABLE_MOSTVISIT, selection, selectionArgs);
				break;
			case IMAGES:
				// Unlike update, a favicon delete uses the caller's selection as given.
				count = db.delete(TABLE_IMAGES, selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URL " + uri);
		}
		if (count > 0) {
			notifyChange(match);
		}
		return count;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// super.applyBatch calls this provider's insert, update and delete for each operation.
			// These use the same helper's writable database, so they run inside this transaction.
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			// If any operation throws, setTransactionSuccessful is skipped and endTransaction
			// rolls back every write of the batch.
			db.endTransaction();
		}
	}
}
