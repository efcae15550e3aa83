package com.veltetor.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.veltetor.provider.BookmarkProvider;
import com.veltetor.provider.BrowserProvider;
import com.veltetor.provider.MostVisitTable;

/**
 * Reads of the history for the home page and the search screens: the most visited sites, their
 * icons, and the page a spoken query names.
 */
public class LocalizedStrings {

	private static final String KEY_MOST_VISIT = "most_visit_enabled";

	/**
	 * The most visited sites, most visits first, with at most limit rows (columns title and url).
	 */
	public static Cursor queryMostVisited(Context context, int limit) {
		// The row limit is passed to the provider as a "limit" query parameter.
		Uri uri = MostVisitTable.CONTENT_URI.buildUpon().appendQueryParameter("limit", String.valueOf(limit)).build();
		// "visits > 0" leaves out pages never visited. Equal counts are ordered newest first. The
		// caller must close the cursor.
		return context.getContentResolver().query(uri, new String[]{"_id", "title", "url", "visits"}, "visits > 0",
				null, "visits DESC, date DESC");
	}

	public static boolean isMostVisitEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_MOST_VISIT, true);
	}

	/**
	 * Drops the url from the most visited sites.
	 */
	public static void remove(Context context, String url) {
		// Deletes every row with this url.
		context.getContentResolver().delete(MostVisitTable.CONTENT_URI, "url = ?", new String[]{url});
	}

	/**
	 * The favicon stored for the url, or null when there is none.
	 */
	public static Drawable getSiteIcon(Context context, String url) {
		if (url == null) {
			return null;
		}
		Drawable drawable = null;
		Cursor cursor = context.getContentResolver().query(BookmarkProvider.contentUri, new String[]{"favicon"},
				"url_key = ?", new String[]{url}, null);
		if (cursor != null) {
			try {
				// Only the first matching row is used. A missing or undecodable blob yields null.
				if (cursor.moveToFirst()) {
					byte[] data = cursor.getBlob(0);
					if (data != null) {
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						if (bitmap != null) {
							drawable = new BitmapDrawable(context.getResources(), bitmap);
						}
					}
				}
			} finally {
				cursor.close();
			}
		}
		return drawable;
	}

	/**
	 * The url of the most visited history page titled exactly like the query, or null.
	 */
	public static String localize(Context context, String query) {
		if (query == null) {
			return null;
		}
		String url = null;
		// Limit 1 together with "visits DESC" picks the most visited of the pages sharing that
		// title.
		Uri uri = BrowserProvider.CONTENT_URI.buildUpon().appendQueryParameter("limit", "1").build();
		Cursor cursor = context.getContentResolver().query(uri, new String[]{"url"}, "title = ?",
				new String[]{query.trim()}, "visits DESC");
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					url = cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		return url;
	}
}
