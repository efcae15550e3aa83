/*
 * Checks that BookmarkDao.getPendingChanges sorts unsynced bookmark rows into add, del and edit
 * lists. One row is inserted through the DAO as a new local bookmark. The others are written
 * straight to the provider with a server id and chosen deleted and dirty flags, including a clean
 * synced row that must not count as an edit.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentValues;
import android.content.Context;

import com.veltetor.provider.BookmarkUris;

@RunWith(RobolectricTestRunner.class)
public class BookmarkDaoTest
{
	@Test
	public void pendingChangesAreSplitIntoAddsDeletesAndEdits()
	{
		Context context = RuntimeEnvironment.getApplication();
		BookmarkDao.insertBookmark(context, "http://new.example/", "New", "1");
		row(context, "http://gone.example/", "31", "1", 1, null);
		row(context, "http://moved.example/", "32", "0", 1, "Old title");
		row(context, "http://clean.example/", "33", "0", 0, null); // synced and unchanged
		HashMap<String, ArrayList<BookmarkJsonItem>> pending = BookmarkDao.getPendingChanges(context);

		assertEquals("http://new.example/", pending.get("add").get(0).url);
		// New bookmarks are filed under parent 10000, the root list, and carry no server id until
		// synced.
		assertEquals("10000", pending.get("add").get(0).parentId);
		assertNull(pending.get("add").get(0).serverId);
		assertEquals("31", pending.get("del").get(0).serverId);
		// Only the dirty, not-deleted synced row counts as an edit; the clean row with dirty 0 is
		// left out, so the size is 1.
		assertEquals(1, pending.get("edit").size());
		assertEquals("Old title", pending.get("edit").get(0).oldTitle);
	}

	/**
	 * Writes a bookmark row straight through the content provider. sourceid holds the server id,
	 * deleted is stored as the string "1" or "0", dirty is the change flag and sync3 holds the
	 * title before the edit.
	 */
	private static void row(Context context, String url, String serverId, String deleted, int dirty, String oldTitle)
	{
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("title", "T");
		values.put("parent", "10000");
		values.put("folder", 0);
		values.put("sourceid", serverId);
		values.put("deleted", deleted);
		values.put("dirty", dirty);
		values.put("sync3", oldTitle);
		context.getContentResolver().insert(BookmarkUris.CONTENT_URI, values);
	}
}
