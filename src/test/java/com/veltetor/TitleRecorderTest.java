/*
 * Checks that visiting one URL twice, with a bookmark added between the visits and an icon
 * reported on the second visit, updates three provider tables. History and most-visited rows
 * should count two visits and keep the later title, and the bookmark row should get a favicon.
 * Each visit calls the WebView's clients directly through Steps.visit. The checks poll with
 * Steps.await, so rows written after the calls return are still seen.
 */
package com.veltetor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.veltetor.accountmanger.Steps;
import com.veltetor.provider.BookmarkUris;
import com.veltetor.provider.BrowserProvider;
import com.veltetor.provider.MostVisitTable;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class TitleRecorderTest
{
	@Test
	public void browsingRecordsHistoryMostVisitedAndTheBookmarksFavicon() throws Exception
	{
		BrowserActivity browser = Steps.browser();
		String url = "http://files.example/visited.html";
		Steps.visit(browser, url, "Visited");
		// The add_fav view reached through menu_1 must leave a bookmark row for this URL, because
		// the last check expects that row to carry a favicon.
		Steps.menu(browser, R.id.menu_1);
		browser.findViewById(R.id.add_fav).performClick();
		WebView view = Steps.visit(browser, url, "Visited again");
		// The icon is reported only after the bookmark exists, so the 16 by 16 bitmap has a row it
		// can be stored on.
		shadowOf(view).getWebChromeClient().onReceivedIcon(view, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));

		ContentResolver resolver = browser.getContentResolver();
		// The column string splits into two columns, so "2|Visited again" means two visits and the
		// title from the second one.
		assertTrue(Steps.await(() -> row(resolver, BrowserProvider.CONTENT_URI, "visits, title", url).equals("2|Visited again")));
		assertTrue(Steps.await(() -> row(resolver, MostVisitTable.CONTENT_URI, "visits, title", url).equals("2|Visited again")));
		// The expression column is 1 when the favicon is set, so "1" means the icon was stored on
		// the bookmark.
		assertTrue(Steps.await(() -> row(resolver, BookmarkUris.CONTENT_URI, "favicon is not null", url).equals("1")));
	}

	/**
	 * Joins the first matching row's columns with '|'. It returns "" when there is no cursor or no
	 * row, so await keeps polling instead of failing on a row not yet written.
	 */
	private static String row(ContentResolver resolver, Uri uri, String columns, String url)
	{
		// The column list must use exactly ", " between names, or the split leaves spaces inside
		// them.
		try (Cursor c = resolver.query(uri, columns.split(", "), "url = ?", new String[] {url}, null))
		{
			if (c == null || !c.moveToFirst())
				return "";
			StringBuilder s = new StringBuilder(c.getString(0));
			for (int i = 1; i < c.getColumnCount(); i++)
				s.append('|').append(c.getString(i));
			return s.toString();
		}
	}
}
