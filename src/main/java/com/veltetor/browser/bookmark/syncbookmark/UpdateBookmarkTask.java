/*
 * Saves an edited bookmark by updating its row through BookmarkDao and reading the row id from the
 * returned Uri. It then passes the item, with serverId set to "-1", to the edit sync.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

final class UpdateBookmarkTask implements Runnable {
	final BookmarkJsonItem item;
	final Context context;

	UpdateBookmarkTask(final BookmarkJsonItem item, Context context) {
		this.item = item;
		this.context = context;

	}

	@Override
	public void run() {
		String newName = item.name;
		// Only a title that differs from oldTitle is made unique, so keeping the old title never
		// adds a "(1)" suffix.
		if (!item.oldTitle.equals(item.name)) {
			newName = BookmarkSyncManager.uniqueBookmarkName(context, newName, "10000");
		}
		item.name = newName;
		Uri uri = BookmarkDao.updateBookmark(context, item.url, item.name, item.localId, item.oldTitle, item.oldUrl);
		String p = uri.getPath();
		if (p != null && p.startsWith("/bookmarks/")) {
			item.localId = p.substring(11);
			Log.d("BookmarkSyncOrSave", "add and return _id is:" + item.localId);
		}
		item.serverId = "-1";
		BookmarkSyncOrSave.editLinkSync(context, item, true);
	}
}
