/*
 * Robolectric tests that drive the browser and favorites screens through Steps helpers to check
 * bookmark sync against the server. They cover four cases: a sync after the stored secret was
 * replaced, a sync started while logged out, bookmarks made before the first login, and deleting
 * on the phone a link added from elsewhere. Each waits with Steps.await on toast text, list
 * contents or server answers instead of fixed delays. urls reads links out of the favorites list,
 * and otherDevice posts straight to the sync pages using the uid and sec the phone stored.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.veltetor.BrowserActivity;
import com.veltetor.accountmanger.AccountManager;
import com.veltetor.accountmanger.Steps;
import com.veltetor.accountmanger.UserCenterActivity;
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
		// Blocks until the latest toast has exactly this text, so the bookmark steps below start
		// only after the work started by login has reported back.
		assertTrue(Steps.await(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast())));

		// System.nanoTime makes the link differ from any bookmark earlier runs may have left on
		// the server.
		String url = "http://files.example/sync-" + System.nanoTime() + ".html";
		browser.loadUrl(url);
		Steps.menu(browser, R.id.menu_1);
		browser.findViewById(R.id.add_fav).performClick();
		assertTrue(Steps.await(() -> "已添加到收藏夹".equals(ShadowToast.getTextOfLatestToast())));

		Steps.menu(browser, R.id.menu_0);
		HistoryAndFavoriteActivity favorites = Steps.next(browser, HistoryAndFavoriteActivity.class);
		// The sync clicked below therefore starts from this replaced secret, and the test passes
		// only if it still finishes with the success toast and a server id.
		AccountManager.getInstance(browser).setSec("expired"); // the session secret runs out
		java.util.List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// Counting the toasts first makes the wait below accept only a toast shown after the
		// click, not one with the same text already on screen.
		int shown = toasts.size();
		favorites.findViewById(R.id.activity_hf_left).performClick();
		String done = favorites.getString(R.string.bah_sync_success);
		assertTrue(Steps.await(() -> toasts.size() > shown && done.equals(ShadowToast.getTextOfLatestToast())));

		// Only rows not marked deleted count, so a deleted copy of the same link cannot satisfy
		// the checks.
		try (Cursor row = browser.getContentResolver().query(BookmarkUris.CONTENT_URI, new String[] {"account_name", "sourceid"},
				"url = ? and deleted = 0", new String[] {url}, null))
		{
			// Exactly one row means the sync neither duplicated the bookmark nor dropped it.
			assertEquals(1, row.getCount());
			row.moveToFirst();
			assertEquals("1001", row.getString(0));
			// sourceid is stored as text; parseInt throws on a non-number, which also fails the
			// test.
			assertTrue(Integer.parseInt(row.getString(1)) > 0); // the id the server gave it
		}
	}

	@Test
	public void loggedOutSyncLogsInFirstThenSyncs() throws Exception
	{
		BrowserActivity browser = Steps.browser();
		Steps.menu(browser, R.id.menu_0);
		HistoryAndFavoriteActivity favorites = Steps.next(browser, HistoryAndFavoriteActivity.class);
		favorites.findViewById(R.id.activity_hf_left).performClick();
		// peek leaves the intent queued; the click must have asked for the user centre instead of
		// syncing.
		Intent asked = shadowOf(favorites).peekNextStartedActivityForResult().intent;
		assertEquals(2, asked.getIntExtra("PushBackResult", -1));
		UserCenterActivity centre = Steps.next(favorites, UserCenterActivity.class);
		Steps.login(centre);
		assertTrue(Steps.await(() -> centre.isFinishing()));
		// Robolectric does not hand results between activities by itself, so the user centre's
		// result code is passed back to favorites here, which must then run the sync.
		shadowOf(favorites).receiveResult(asked, shadowOf(centre).getResultCode(), null);
		String done = favorites.getString(R.string.bah_sync_success);
		assertTrue(Steps.await(() -> done.equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void bookmarksMadeLoggedOutStayListedAfterTheFirstSync() throws Exception
	{
		BrowserActivity browser = Steps.browser();
		List<String> own = Arrays.asList("http://files.example/own-" + System.nanoTime() + ".html", "http://files.example/own2-" + System.nanoTime() + ".html");
		for (String url : own)
		{
			browser.loadUrl(url);
			Steps.menu(browser, R.id.menu_1);
			// These bookmarks are made before any login, so they start out with no account.
			browser.findViewById(R.id.add_fav).performClick();
		}
		Steps.login(Steps.userCentre(browser));
		assertTrue(Steps.await(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast())));

		Steps.menu(browser, R.id.menu_0);
		ListView list = Steps.next(browser, HistoryAndFavoriteActivity.class).findViewById(R.id.bookmark_listview);
		// containsAll ignores order and extra rows, such as bookmarks the sync brought down from
		// the server.
		assertTrue(Steps.await(() -> urls(list).containsAll(own)));
	}

	@Test
	public void linkOfTheOtherDeviceDeletedOnThePhoneLeavesTheServer() throws Exception
	{
		BrowserActivity browser = Steps.browser();
		Steps.login(Steps.userCentre(browser));
		assertTrue(Steps.await(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast())));
		String url = "http://files.example/other-" + System.nanoTime() + ".html";
		// The link is added on the server only, so it can reach the phone through the sync below.
		otherDevice(browser, "link.php", "act=add|\t|fid=0|\t|url=" + url + "|\t|title=other"); // at the top level

		Steps.menu(browser, R.id.menu_0);
		HistoryAndFavoriteActivity favorites = Steps.next(browser, HistoryAndFavoriteActivity.class);
		favorites.findViewById(R.id.activity_hf_left).performClick(); // sync
		ListView list = favorites.findViewById(R.id.bookmark_listview);
		assertTrue(Steps.await(() -> urls(list).contains(url)));
		// List positions count header views, so with one header and the link at index 2 of urls
		// the position is 3.
		int at = list.getHeaderViewsCount() + urls(list).indexOf(url);
		// Lays out child views so getChildAt returns a real row view for the listener.
		shadowOf(list).populateItems();
		// The long-click listener is called directly, which opens the dialog holding the delete
		// choice.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(at), at, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.bookmark_choose_del).performClick();
		// Each poll sends a fresh download request with no extra fields and checks the returned
		// fav text.
		assertTrue(Steps.await(() -> !otherDevice(browser, "download.php", "").optString("fav").contains(url)));
	}

	/** The links the favorites list shows, top down. */
	static List<String> urls(ListView list)
	{
		List<String> urls = new ArrayList<>();
		// Starting at the header count skips header views, whose items are not cursors.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++)
			urls.add(((Cursor) list.getItemAtPosition(i)).getString(1));
		return urls;
	}

	/** The same user on a second device: a request to the sync stand-in (with the phone's session), its answer. */
	public static JSONObject otherDevice(Context phone, String page, String fields)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(phone);
		// Fields are joined with the same separator the callers use, and a missing uid or sec
		// becomes an empty string.
		String text = "uid=" + prefs.getString("uid", "") + "|\t|u_sec=" + prefs.getString("sec", "") + "|\t|" + fields;
		try
		{
			HttpURLConnection post = (HttpURLConnection) new URL("https://sync.example/mobilefav/browser/" + page).openConnection();
			post.setDoOutput(true);
			// The text goes through BookmarkUtils.encode, then URL-encoding as the postdata form
			// value; writing to the output stream makes the request a POST.
			post.getOutputStream().write(("postdata=" + URLEncoder.encode(BookmarkUtils.encode(text), "UTF-8")).getBytes("UTF-8"));
			try (Scanner in = new Scanner(post.getInputStream(), "UTF-8"))
			{
				// The \A delimiter reads the whole body as one token; an empty body throws, and
				// that is wrapped below.
				return new JSONObject(in.useDelimiter("\\A").next());
			}
		}
		catch (Exception e)
		{
			// Wrapping every failure unchecked lets the method be called inside await lambdas
			// without a throws clause.
			throw new IllegalStateException(e);
		}
	}
}
