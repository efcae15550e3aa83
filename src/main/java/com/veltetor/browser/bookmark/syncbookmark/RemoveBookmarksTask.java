/*
 * Marks the given bookmark ids as deleted and then runs the deletion sync, passing both steps one
 * shared millisecond timestamp string.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;

import java.util.HashSet;

final class RemoveBookmarksTask implements Runnable {
	final Context context;
	final HashSet ids;

	RemoveBookmarksTask(final Context context, final HashSet _ids) {
		this.context = context;
		this.ids = _ids;
	}

	@Override
	public void run() {
		Long modifyTime = System.currentTimeMillis();
		BookmarkDao.markDeleted(context, ids, "" + modifyTime);

		BookmarkSyncOrSave.deleteMarkedLinks(context, "" + modifyTime, true);
	}
}
