/*
 * Builds the query behind a download list. With no ids set it returns every row under baseUri.
 * setFilterById narrows the rows to those ids, and rows come back newest first by lastmod.
 */
package com.veltetor.downloadprovider.downloads;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Selects downloads for DownloadManager.query, all of them unless filtered by id.
 */
public class Query {
	private long[] ids = null;

	public Query setFilterById(long... ids) {
		this.ids = ids;
		return this;
	}

	Cursor runQuery(ContentResolver resolver, String[] projection, Uri baseUri) {
		String selection = null;
		String[] selectionArgs = null;
		// A null ids array leaves both selection and selectionArgs null, which lets the resolver
		// return every row.
		if (ids != null) {
			selection = DownloadManager.buildIdSelection(ids);
			selectionArgs = DownloadManager.buildSelectionArgs(ids);
		}
		return resolver.query(baseUri, projection, selection, selectionArgs, "lastmod DESC");
	}
}
