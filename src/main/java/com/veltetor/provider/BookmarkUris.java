package com.veltetor.provider;

import android.net.Uri;

/**
 * Bookmark table of the browser provider. Rows under parent 10000 are the top level, 10001 is the
 * synced-folder root, and sourceid -1 marks a pending operation row.
 */
public class BookmarkUris {
	/**
	 * Every uri that BrowserProvider's matcher accepts is built on this authority.
	 */
	public static final String AUTHORITY = "com.veltetor_news_phone";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/bookmarks");
}
