/*
 * Runs a sync of dirty bookmarks up to the current millisecond time. The result is only written to
 * the debug log.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;
import android.util.Log;

final class SyncAllTask implements Runnable {
	final Context context;

	SyncAllTask(final Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		String modifyTime = "" + System.currentTimeMillis();

		Log.d("BookmarkSyncOrSave", "allsync,mock result is:" + BookmarkSyncOrSave.syncDirtyBefore(context, modifyTime));
	}
}
