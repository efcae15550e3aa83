/*
 * Checks two data paths against the app's storage. In the first, a bookmark added while signed out
 * is read back through BookmarksLoader with the same selection the bookmark list uses. In the
 * second, TitleRecorder visits and titles are read back through LocalizedStrings as a most-visited
 * list and as a title-to-URL lookup. Both tests poll, because the writes finish in the background.
 */
package com.veltetor.provider;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.database.Cursor;

import com.veltetor.TitleRecorder;
import com.veltetor.accountmanger.AccountManager;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncManager;
import com.veltetor.browser.bookmark.syncbookmark.BookmarksLoader;
import com.veltetor.utils.LocalizedStrings;

@RunWith(RobolectricTestRunner.class)
public class BrowserProviderTest
{
	@Test
	public void bookmarkAddedFromTheMenuShowsInTheBookmarkList() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		String url = "http://news.example/page";
		AccountManager account = AccountManager.getInstance(context);
		account.logout(); // signed out: the bookmark stays local, with no sync
		// as FavPopupWindow adds the current page
		BookmarkSyncManager.addBookmarkAsync(context, url, "News", "" + System.currentTimeMillis());
		// Waits up to 30 s, in 300 steps of 100 ms, for the asynchronous insert under parent
		// 10000.
		for (int i = 0; i < 300 && !BookmarkSyncManager.urlExists(context, url, "10000"); i++)
			Thread.sleep(100);

		// as BrowserBookmarksPageSimple.onCreateLoader reads the list
		BookmarksLoader loader = new BookmarksLoader(context, account.getUser(), account.getUid());
		// The selection keeps non-folder, non-deleted rows under parent 10000 whose sourceid is
		// not -1 or is null. The args fill the three placeholders in order.
		loader.setSelection("parent = ? and folder =? and deleted = ? and (sourceid !=-1 or sourceid is null)");
		loader.setSelectionArgs(new String[]{"10000", "0", "0"});
		// Runs the load on the test thread, so the cursor is ready when the call returns.
		Cursor cursor = loader.loadInBackground();
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		// Column 1 holds the URL and column 2 the title, in the order this loader returns them.
		assertEquals(url, cursor.getString(1));
		assertEquals("News", cursor.getString(2));
		cursor.close();
	}

	@Test
	public void visitsAreCountedAndTheMostVisitedComeFirst() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		TitleRecorder recorder = TitleRecorder.getInstance(context);
		// as Controller's doUpdateVisitedHistory and onReceivedTitle call it; the title may come first
		recorder.recordVisitTitle("http://b.example/", "B");
		recorder.record("http://a.example/");
		recorder.record("http://b.example/");
		recorder.recordTitle("http://b.example/", "B");
		recorder.record("http://b.example/"); // the writes run in order: this one is seen last
		String[] order = null;
		// Rebuilds the list every 100 ms, for up to 30 s, until the writes settle. Each row
		// becomes url|title|column 3.
		for (int i = 0; i < 300; i++)
		{
			Thread.sleep(100);
			// Asks for at most 6 sites; only two were recorded.
			Cursor c = LocalizedStrings.queryMostVisited(context, 6);
			order = new String[c.getCount()];
			while (c.moveToNext())
				order[c.getPosition()] = c.getString(c.getColumnIndex("url")) + "|" + c.getString(c.getColumnIndex("title")) + "|" + c.getInt(3);
			c.close();
			// Two rows with a count of 2 first mean both b visits are in. For example, b is
			// recorded twice and a once, so b leads with 2.
			if (order.length == 2 && order[0].endsWith("|2"))
				break;
		}
		// b keeps title B, even though recordVisitTitle ran before any visit of b was recorded.
		assertEquals("http://b.example/|B|2", order[0]);
		assertEquals("http://a.example/|null|1", order[1]);
		// the history keeps the title for the spoken-query lookup
		assertEquals("http://b.example/", LocalizedStrings.localize(context, "B"));
	}
}
