/*
 * Checks the URL entry screen opened from the browser's title bar. It checks the current URL's
 * prefill and copy, opening typed and tapped entries, and the list of past entries. Every launch
 * is answered by passing the entry screen's result to the browser through receiveResult, which
 * loads the URL. The second test seeds history and a bookmark through Steps, waits for the
 * background writes, then filters the suggestions by typed text.
 */
package com.veltetor.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.BrowserActivity;
import com.veltetor.accountmanger.Steps;
import com.veltetor.provider.BookmarkUris;
import com.veltetor.provider.BrowserProvider;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserUrlEnterActivityTest
{
	@Test
	public void titleBarOpensUrlEntryThatCopiesAndOpensUrls()
	{
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		browser.loadUrl("http://www.example.com/first");
		ShadowLooper.idleMainLooper();
		// Tapping the title bar starts the entry screen for a result, and that request intent is
		// reused for every answer below.
		browser.findViewById(R.id.core_title_bar).performClick();
		ShadowActivity.IntentForResult request = shadowOf(browser).getNextStartedActivityForResult();
		BrowserUrlEnterActivity enter = Robolectric.buildActivity(BrowserUrlEnterActivity.class, request.intent).setup().get();
		EditText input = (EditText) enter.findViewById(R.id.url);
		assertEquals("http://www.example.com/first", input.getText().toString());
		// The copy button puts the shown URL on the clipboard as the first item of the primary
		// clip.
		enter.findViewById(R.id.urlenter_copyurl).performClick();
		assertEquals("http://www.example.com/first", ((ClipboardManager) enter.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString());

		input.setText("www.example.com/page");
		enter.findViewById(R.id.browser_go_btn).performClick();
		shadowOf(browser).receiveResult(request.intent, shadowOf(enter).getResultCode(), shadowOf(enter).getResultIntent());
		assertEquals("http://www.example.com/page", browser.getController().getCurrentTab().getUrl());

		BrowserUrlEnterActivity again = Robolectric.buildActivity(BrowserUrlEnterActivity.class, request.intent).setup().get();
		// Clearing the input shows the saved entries instead of suggestions.
		again.findViewById(R.id.browser_clear).performClick();
		// Gives the list 100 ms of looper time to fill.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		ListView records = again.listFragment.listView;
		// Footer rows are subtracted, so only the one URL opened above is counted.
		assertEquals(1, records.getAdapter().getCount() - records.getFooterViewsCount());
		Cursor row = (Cursor) records.getAdapter().getItem(0);
		// Entries are read by the Url column name.
		assertEquals("http://www.example.com/page", row.getString(row.getColumnIndexOrThrow("Url")));
	}

	@Test
	public void typedTextListsTheMatchingHistoryAndBookmarksAndATappedOneOpens() throws Exception
	{
		BrowserActivity browser = Steps.browser();
		Steps.visit(browser, "http://files.example/velt.html", "Velt");
		// menu_1 opens the favorites popup, whose add button is then found from the browser
		// window.
		Steps.menu(browser, R.id.menu_1);
		browser.findViewById(R.id.add_fav).performClick(); // and a bookmark of it
		Steps.visit(browser, "http://files.example/other.html", "Veltetor news");
		Steps.visit(browser, "http://files.example/none.html", "None");
		ContentResolver resolver = browser.getContentResolver();
		// Waits for one bookmark row ending in /velt.html and one history row ending in
		// /none.html. The other writes are queued before these.
		assertTrue(Steps.await(() -> count(resolver, BookmarkUris.CONTENT_URI, "velt.html") == 1
				&& count(resolver, BrowserProvider.CONTENT_URI, "none.html") == 1)); // written in the background

		browser.findViewById(R.id.core_title_bar).performClick();
		ShadowActivity.IntentForResult request = shadowOf(browser).getNextStartedActivityForResult();
		BrowserUrlEnterActivity enter = Robolectric.buildActivity(BrowserUrlEnterActivity.class, request.intent).setup().get();
		enter.findViewById(R.id.browser_clear).performClick();
		((EditText) enter.findViewById(R.id.url)).setText("velt");
		ListView list = (ListView) enter.findViewById(R.id.url_tip_listview);
		// "velt" matches velt.html and the title "Veltetor news", but nothing in none.html or its
		// title "None".
		assertTrue(Steps.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3)); // two visited, one bookmark
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.urlname);
		// The first row is the visit titled "Veltetor news", and tapping position 0 must open its
		// URL.
		assertEquals("Veltetor news", first.getText().toString());
		list.performItemClick(null, 0, 0);
		shadowOf(browser).receiveResult(request.intent, shadowOf(enter).getResultCode(), shadowOf(enter).getResultIntent());
		assertEquals("http://files.example/other.html", browser.getController().getCurrentTab().getUrl());
	}

	/**
	 * Counts rows whose url ends with "/" + page via LIKE with a leading %. For example,
	 * "velt.html" gives the pattern %/velt.html. The try block closes the cursor.
	 */
	private static int count(ContentResolver resolver, android.net.Uri uri, String page)
	{
		try (Cursor c = resolver.query(uri, null, "url like ?", new String[] { "%/" + page }, null))
		{
			return c.getCount();
		}
	}
}
