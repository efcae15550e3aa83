/*
 * Stores a BookmarkJsonItem through BookmarkDao and records the returned value as its serverId,
 * then syncs it. Both calls get the same millisecond timestamp as the modify time.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;

final class InsertBookmarkTask implements Runnable {
	final BookmarkJsonItem item;
	final Context context;

	InsertBookmarkTask(final BookmarkJsonItem item, Context context) {
		this.item = item;
		this.context = context;
	}

	@Override
	public void run() {
		Long modifyTime = System.currentTimeMillis();
		item.serverId = "" + BookmarkDao.insertBookmarkItem(context, item, "" + modifyTime);
		BookmarkSyncOrSave.moveLinkSync(context, item, "" + modifyTime, true);
	}
}
