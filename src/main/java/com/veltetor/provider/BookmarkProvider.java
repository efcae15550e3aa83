package com.veltetor.provider;

import android.net.Uri;

/**
 * Favicons of the browser provider, one row per url. An update takes the url from the value
 * "url_key" and writes the row for it, inserting it when missing.
 */
public class BookmarkProvider {
	/**
	 * Also the uri BrowserProvider notifies for any match without one of its own.
	 */
	public static final Uri contentUri = Uri.parse("content://" + BookmarkUris.AUTHORITY + "/images");
}
