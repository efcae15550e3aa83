/*
 * Adds one bookmark off the calling thread. It picks a title not yet used in folder "10000",
 * writes the bookmark through BookmarkDao, reads the new row id back from the returned Uri, and
 * hands the filled BookmarkJsonItem to the sync step.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

final class AddBookmarkTask implements Runnable {
	final String title;
	final Context context;
	final String url;
	final String fatherFolderId;

	AddBookmarkTask(final String title, final Context context, final String url, final String fatherFolderId) {
		this.title = title;
		this.context = context;
		this.url = url;
		this.fatherFolderId = fatherFolderId;
	}

	@Override
	public void run() {

		BookmarkJsonItem item = new BookmarkJsonItem();

		String newTitle = title;
		newTitle = BookmarkSyncManager.uniqueBookmarkName(context, title, "10000");

		item.url = url;
		item.name = newTitle;
		item.parentId = "10000";
		item.oldUrl = url;
		item.oldTitle = newTitle;

		Uri uri = BookmarkDao.insertBookmark(context, url, newTitle, fatherFolderId);
		BookmarkDao.insertBookmarkAtTop(context, url, newTitle, fatherFolderId);
		// A path such as "/bookmarks/42" yields localId "42", because substring(11) drops the
		// 11-character prefix. Any other path, or a null path, leaves localId unset.
		String p = uri.getPath();
		if (p != null && p.startsWith("/bookmarks/")) {
			item.localId = p.substring(11);
			Log.d("BookmarkSyncOrSave", "add and return _id is:" + item.localId);
		}
		BookmarkSyncOrSave.addLinkSync(context, item, true, fatherFolderId);

	}

}
