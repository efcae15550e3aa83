package com.veltetor.browser.bookmark.syncbookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.veltetor.BrowserActivity;
import com.veltetor.accountmanger.AccountManager;
import com.veltetor.accountmanger.Steps;
import com.veltetor.accountmanger.UserCenterActivity;
import com.veltetor.browser.bookmark.BookmarkFolderActivity;
import com.veltetor.browser.bookmark.HistoryAndFavoriteActivity;
import com.veltetor.provider.BookmarkUris;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class BookmarkSyncTaskTest
{
	@Test
	public void addedBookmarkSyncsWithTheServerAfterTheSessionIsRenewed() throws Exception
	{
		BrowserActivity browser = Steps.browser();
		Steps.login(Steps.userCentre(browser));
		assertTrue(Steps.await(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast())));

		String url = "http://files.example/sync-" + System.nanoTime() + ".html";
		browser.loadUrl(url);
		Steps.menu(browser, R.id.menu_1);
		browser.findViewById(R.id.add_fav).performClick();
		assertTrue(Steps.await(() -> "已添加到收藏夹".equals(ShadowToast.getTextOfLatestToast())));

		Steps.menu(browser, R.id.menu_0);
		HistoryAndFavoriteActivity favorites = Steps.next(browser, HistoryAndFavoriteActivity.class);
		AccountManager.getInstance(browser).setSec("expired"); // the session secret runs out
		java.util.List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		int shown = toasts.size();
		favorites.findViewById(R.id.activity_hf_left).performClick();
		String done = favorites.getString(R.string.bah_sync_success);
		assertTrue(Steps.await(() -> toasts.size() > shown && done.equals(ShadowToast.getTextOfLatestToast())));

		try (Cursor row = browser.getContentResolver().query(BookmarkUris.CONTENT_URI, new String[] {"account_name", "sourceid"},
				"url = ? and deleted = 0", new String[] {url}, null))
		{
			assertEquals(1, row.getCount());
			row.moveToFirst();
			assertEquals("1001", row.getString(0));
			assertTrue(Integer.parseInt(row.getString(1)) > 0); // the id the server gave it
		}

		// the list's header row is the synced root: its folder screen shows the phone's folder on the server
		ListView list = favorites.findViewById(R.id.bookmark_listview);
		list.performItemClick(null, 0, 0);
		BookmarkFolderActivity root = Steps.next(favorites, BookmarkFolderActivity.class);
		ListView folders = root.findViewById(R.id.bookmark_folder_listview);
		assertEquals(root.getString(R.string.sync_folder_name), ((Cursor) folders.getItemAtPosition(0)).getString(2));
	}

	@Test
	public void loggedOutSyncLogsInFirstThenSyncs() throws Exception
	{
		BrowserActivity browser = Steps.browser();
		Steps.menu(browser, R.id.menu_0);
		HistoryAndFavoriteActivity favorites = Steps.next(browser, HistoryAndFavoriteActivity.class);
		favorites.findViewById(R.id.activity_hf_left).performClick();
		Intent asked = shadowOf(favorites).peekNextStartedActivityForResult().intent;
		assertEquals(2, asked.getIntExtra("PushBackResult", -1));
		UserCenterActivity centre = Steps.next(favorites, UserCenterActivity.class);
		Steps.login(centre);
		assertTrue(Steps.await(() -> centre.isFinishing()));
		shadowOf(favorites).receiveResult(asked, shadowOf(centre).getResultCode(), null);
		String done = favorites.getString(R.string.bah_sync_success);
		assertTrue(Steps.await(() -> done.equals(ShadowToast.getTextOfLatestToast())));
	}
}
