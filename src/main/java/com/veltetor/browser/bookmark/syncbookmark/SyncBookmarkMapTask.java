/*
 * Saves the given string-to-string map as the bookmark sort order through BookmarkDao, on whatever
 * thread runs it.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;

import java.util.HashMap;

final class SyncBookmarkMapTask implements Runnable {
	final Context context;
	final HashMap<String,String> map;

	SyncBookmarkMapTask(final Context context, final HashMap<String,String> _linksMap) {
		this.context = context;
		this.map = _linksMap;
	}

	@Override
	public void run() {
		BookmarkDao.saveSortOrder(context,map);
	}
}
