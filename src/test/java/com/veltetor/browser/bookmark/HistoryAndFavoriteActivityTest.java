/*
 * Drives the browser's favorites screen end to end through the shared Steps helpers. Pages are
 * bookmarked from the browser menu, then the list is checked for order, drag reordering, single
 * and bulk deletion, and a tapped link is followed back to the browser. Each test builds its own
 * BrowserActivity and reaches HistoryAndFavoriteActivity through the menu. List contents are read
 * back as short page names by the pages helper.
 */
package com.veltetor.browser.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;
import com.veltetor.BrowserActivity;
import com.veltetor.accountmanger.Steps;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncTaskTest;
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
			// Opening this menu exposes the add_fav button clicked next, so each pass bookmarks
			// the page just loaded.
			Steps.menu(browser, R.id.menu_1);
			browser.findViewById(R.id.add_fav).performClick();
		}
		Steps.menu(browser, R.id.menu_0);
		HistoryAndFavoriteActivity favorites = Steps.next(browser, HistoryAndFavoriteActivity.class);
		ListView list = favorites.findViewById(R.id.bookmark_listview);
		// Bookmarks load asynchronously, so the count is polled rather than read at once.
		assertTrue(Steps.await(() -> list.getCount() == 3));
		assertEquals("c b a ", pages(list)); // the newest on top

		// dragging the top row to the bottom (the list hands the drop to its adapter)
		CursorAdapter adapter = (CursorAdapter) (list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter());
		// Kept so the later wait can tell when the adapter has been handed a freshly queried
		// cursor.
		Cursor shown = adapter.getCursor();
		((DragSortListView.DropListener) adapter).drop(0, 2);
		// The drop moves row 0 (c) to position 2 and shifts b and a up one, so the shown order
		// changes before any reload.
		assertEquals("b a c ", pages(list));
		// the order is stored: the list read again keeps it
		assertTrue(Steps.await(() -> adapter.getCursor() != shown && "b a c ".equals(pages(list))));

		// Robolectric lays out no rows by itself; populating them makes getChildAt return the row
		// views used below.
		shadowOf(list).populateItems();
		// Long-pressing row 1 (b) opens the dialog whose delete entry removes one bookmark,
		// leaving two.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.bookmark_choose_del).performClick();
		assertTrue(Steps.await(() -> list.getCount() == 2));

		// Manage mode turns the left button into select-all, and the bulk delete asks for
		// confirmation before emptying the list.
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
		// Tapping a bookmark finishes the screen with RESULT_OK and the page address as the result
		// data.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(favorites).getResultCode());
		assertEquals("http://files.example/d.html", shadowOf(favorites).getResultIntent().getDataString());
	}

	@Test
	public void linkInAFolderOpensInTheBrowser() throws Exception
	{
		BrowserActivity browser = Steps.browser();
		// Logging in triggers a bookmark sync; its success toast is awaited so the later sync
		// starts from a synced state.
		Steps.login(Steps.userCentre(browser));
		assertTrue(Steps.await(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast())));
		// The time stamp makes the address unique, so a link left by an earlier run cannot match.
		String url = "http://files.example/in-folder-" + System.nanoTime() + ".html";
		// The other device adds a folder named pc at the top level. The reply's data field is the
		// new folder's id, which is used as the link's fid.
		String folder = BookmarkSyncTaskTest.otherDevice(browser, "folder.php", "act=add|\t|fid=0|\t|name=pc").getString("data");
		BookmarkSyncTaskTest.otherDevice(browser, "link.php", "act=add|\t|fid=" + folder + "|\t|url=" + url + "|\t|title=in a folder");

		Steps.menu(browser, R.id.menu_0);
		HistoryAndFavoriteActivity favorites = Steps.next(browser, HistoryAndFavoriteActivity.class);
		java.util.List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// Counting toasts first lets the wait below ignore the success toast left over from the
		// login sync.
		int shown = toasts.size();
		favorites.findViewById(R.id.activity_hf_left).performClick(); // sync
		assertTrue(Steps.await(() -> toasts.size() > shown && "同步成功".equals(ShadowToast.getTextOfLatestToast())));
		ListView list = favorites.findViewById(R.id.bookmark_listview);
		// Position 0 opens a BookmarkFolderActivity listing the synced folders.
		list.performItemClick(null, 0, 0); // 电脑收藏夹
		BookmarkFolderActivity root = Steps.next(favorites, BookmarkFolderActivity.class);
		ListView folders = root.findViewById(R.id.bookmark_folder_listview);
		// Rows are scanned by column 2, the folder name, until pc is found, so its position need
		// not be known.
		int at = 0;
		while (!"pc".equals(((Cursor) folders.getItemAtPosition(at)).getString(2)))
			at++;
		folders.performItemClick(null, at, 0);
		BookmarkFolderActivity pc = Steps.next(root, BookmarkFolderActivity.class);
		((ListView) pc.findViewById(R.id.bookmark_folder_listview)).performItemClick(null, 0, 0);

		// each screen hands the link to the one that started it, up to the browser
		Activity[] screens = {browser, favorites, root, pc};
		// Results are passed back by hand from the innermost screen: pc to root, root to
		// favorites, favorites to browser. Each screen is checked as finishing before its result
		// is passed on.
		for (int i = screens.length - 1; i > 0; i--)
		{
			assertTrue(screens[i].isFinishing());
			shadowOf(screens[i - 1]).receiveResult(screens[i].getIntent(), shadowOf(screens[i]).getResultCode(), shadowOf(screens[i]).getResultIntent());
		}
		assertEquals(url, browser.getController().getCurrentTab().getUrl());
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
