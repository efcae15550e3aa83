package com.veltetor.provider;

import android.net.Uri;

/**
 * Most visited sites (url, title, visits, date). The uri lies under BrowserProvider.CONTENT_URI, so
 * observers of the history that watch descendants also see changes here.
 */
public class MostVisitTable {
	public static final Uri CONTENT_URI = Uri.withAppendedPath(BrowserProvider.CONTENT_URI, "mostvisit");
}
