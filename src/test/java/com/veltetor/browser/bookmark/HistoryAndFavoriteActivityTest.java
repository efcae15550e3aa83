package com.veltetor.browser.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.database.Cursor;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;
import com.veltetor.BrowserActivity;
import com.veltetor.accountmanger.Steps;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndFavoriteActivityTest
{
	@Test
	public void bookmarksAreListedReorderedOpenedAndDeleted() throws Exception
	{
		BrowserActivity browser = Steps.browser();
		for (String page : new String[] {"http://files.example/a.html", "http://files.example/b.html", "http://files.example/c.html"})
		{
			browser.loadUrl(page);
			Steps.menu(browser, R.id.menu_1);
			browser.findViewById(R.id.add_fav).performClick();
		}
		Steps.menu(browser, R.id.menu_0);
		HistoryAndFavoriteActivity favorites = Steps.next(browser, HistoryAndFavoriteActivity.class);
		ListView list = favorites.findViewById(R.id.bookmark_listview);
		assertTrue(Steps.await(() -> list.getCount() == 3));
		assertEquals("a b c ", pages(list));

		// dragging the top row to the bottom (the list hands the drop to its adapter)
		Object adapter = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		((DragSortListView.DropListener) adapter).drop(0, 2);
		assertEquals("b c a ", pages(list));

		shadowOf(list).populateItems();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.bookmark_choose_del).performClick();
		assertTrue(Steps.await(() -> list.getCount() == 2));

		favorites.findViewById(R.id.activity_hf_manage).performClick();
		favorites.findViewById(R.id.activity_hf_left).performClick(); // select all
		favorites.findViewById(R.id.activity_hf_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertTrue(Steps.await(() -> list.getCount() == 0));
	}

	@Test
	public void tappedBookmarkIsHandedToTheBrowser() throws Exception
	{
		BrowserActivity browser = Steps.browser();
		browser.loadUrl("http://files.example/d.html");
		Steps.menu(browser, R.id.menu_1);
		browser.findViewById(R.id.add_fav).performClick();
		Steps.menu(browser, R.id.menu_0);
		HistoryAndFavoriteActivity favorites = Steps.next(browser, HistoryAndFavoriteActivity.class);
		ListView list = favorites.findViewById(R.id.bookmark_listview);
		assertTrue(Steps.await(() -> list.getCount() == 1));
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(favorites).getResultCode());
		assertEquals("http://files.example/d.html", shadowOf(favorites).getResultIntent().getDataString());
	}

	private static String pages(ListView list)
	{
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++)
		{
			String url = ((Cursor) list.getItemAtPosition(i)).getString(1);
			names.append(url, url.lastIndexOf('/') + 1, url.lastIndexOf('.')).append(' ');
		}
		return names.toString();
	}
}
