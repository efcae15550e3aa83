/*
 * Visits two pages, then checks the history tab of the favorites screen. Both visits should appear
 * under one day group, newest first. A starred entry is saved as a bookmark under the root list,
 * and manage mode deletes all history. History rows are written off the main thread, so each check
 * that depends on them polls with Steps.await.
 */
package com.veltetor.browser.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;

import com.veltetor.BrowserActivity;
import com.veltetor.accountmanger.Steps;
import com.veltetor.browser.bookmark.HistoryAndFavoriteActivity;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncManager;
import com.veltetor.provider.BrowserProvider;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserHistoryPageTest
{
	@Test
	public void historyIsGroupedByDayStarredAndDeleted() throws Exception
	{
		BrowserActivity browser = Steps.browser();
		Steps.visit(browser, "http://files.example/one.html", "One");
		Steps.visit(browser, "http://files.example/two.html", "Two");
		// the history is written on the recorder's thread
		assertTrue(Steps.await(() -> {
			// Counts history rows with at least one visit; both pages must be there before the
			// screen is opened.
			try (Cursor c = browser.getContentResolver().query(BrowserProvider.CONTENT_URI, new String[] {"url"}, "visits > 0", null, null))
			{
				// query may return null, which counts as not ready yet.
				return c != null && c.getCount() == 2;
			}
		}));
		Steps.menu(browser, R.id.menu_0);
		HistoryAndFavoriteActivity favorites = Steps.next(browser, HistoryAndFavoriteActivity.class);
		((ViewPager) favorites.findViewById(R.id.pager)).setCurrentItem(1);
		ExpandableListView list = favorites.findViewById(R.id.history_listview);
		// Both visits fall on the same day, so the adapter shows a single group. It is polled
		// because the adapter appears only after loading.
		assertTrue(Steps.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1));
		HistoryListAdapter adapter = (HistoryListAdapter) list.getExpandableListAdapter();
		assertEquals(2, adapter.getChildrenCount(0));
		// Children are newest first: two.html, visited last, is child 0.
		assertEquals("http://files.example/two.html", ((HistoryEntry) adapter.getChild(0, 0)).getUrl());

		// Child 1 is one.html; its row view is built directly from the adapter.
		View row = adapter.getChildView(0, 1, false, null, list);
		row.findViewById(R.id.star_right_layout).performClick();
		ShadowLooper.idleMainLooper();
		// Starring selects the entry and add_fav saves it. The wait then checks that it exists
		// under parent 10000, the root list.
		favorites.findViewById(R.id.add_fav).performClick();
		assertTrue(Steps.await(() -> BookmarkSyncManager.urlExists(favorites, "http://files.example/one.html", "10000")));

		// Unlike the bookmark list, this bulk delete clears the groups without a confirm click.
		favorites.findViewById(R.id.activity_hf_manage).performClick();
		favorites.findViewById(R.id.activity_hf_left).performClick(); // select all
		favorites.findViewById(R.id.activity_hf_delete).performClick();
		assertTrue(Steps.await(() -> adapter.getGroupCount() == 0));
	}
}
