package com.veltetor.downloadprovider.downloads;

import android.content.ContentValues;
import android.net.Uri;

/**
 * A download to enqueue: the source uri and the title, which also names the saved file.
 */
public class DownloadRequest {
	private final Uri uri;
	private CharSequence title;

	public DownloadRequest(Uri uri) {
		this.uri = uri;
	}

	public DownloadRequest setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	/**
	 * A new row: pending, visible, and notified when complete.
	 */
	ContentValues toContentValues(String packageName) {
		ContentValues values = new ContentValues();
		values.put("uri", uri.toString());
		values.put("notificationpackage", packageName);
		values.put("visibility", 1);
		values.put("status", 190);
		if (title != null) {
			values.put("title", title.toString());
		}
		return values;
	}
}
