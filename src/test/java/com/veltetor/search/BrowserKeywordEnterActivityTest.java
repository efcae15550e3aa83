/*
 * Runs a search from the home page's search bar. It opens the keyword entry screen, picks the
 * second default engine from its popup and searches typed text. The result URL is fed back to the
 * browser. The test then checks that the engine choice and the input history survive into a fresh
 * entry screen, and that clearing the history empties the database. The background writes are
 * polled for.
 */
package com.veltetor.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.veltetor.BrowserActivity;
import com.veltetor.accountmanger.Steps;
import com.veltetor.database.UrlEnterInputDatabaseHelper;
import com.veltetor.websitenav.NavOfSearch;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserKeywordEnterActivityTest
{
	@Test
	public void homeSearchBarSearchesWithThePickedEngineAndKeepsHistory() throws Exception
	{
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// the home's cards are applied in the background: the user taps once they are in place
		Steps.await(() -> ((ViewGroup) browser.findViewById(R.id.card_container)).getChildCount() > 0);
		// find returns the first NavOfSearch in the decor view's tree. A null result makes this
		// line throw.
		find(browser.getWindow().getDecorView()).performClick();
		ShadowActivity.IntentForResult request = null;
		// Polls up to 600 times at 50 ms, idling the looper each time, for the result-expecting
		// launch.
		for (int i = 0; i < 600 && request == null; i++)
		{
			Thread.sleep(50); // the search bar scrolls up on a timer first
			ShadowLooper.idleMainLooper();
			request = shadowOf(browser).getNextStartedActivityForResult();
		}
		assertEquals(BrowserKeywordEnterActivity.class.getName(), request.intent.getComponent().getClassName());

		// Builds the entry screen from the very intent the browser sent, so receiveResult can
		// match it later.
		BrowserKeywordEnterActivity enter = Robolectric.buildActivity(BrowserKeywordEnterActivity.class, request.intent).setup().get();
		enter.findViewById(R.id.enter_icon_ll).performClick();
		ListView engines = (ListView) shadowOf(enter.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.search_engine_list);
		// Clicks position 1, the second engine, with a view taken from the adapter itself.
		engines.performItemClick(engines.getAdapter().getView(1, null, engines), 1, 1);
		SearchEngine2 sogou = SearchEngineList.getDefaultEngines().get(1);
		// The choice is stored as the engine's toString text under currentSearch.
		assertEquals(sogou.toString(), PreferenceManager.getDefaultSharedPreferences(enter).getString("currentSearch", null));
		((EditText) enter.findViewById(R.id.url)).setText("天气");
		enter.findViewById(R.id.browser_go_btn).performClick();
		// The expected URL is the engine template with %s replaced by the typed text in UTF-8
		// percent-encoding.
		String url = sogou.url.replace("%s", "%E5%A4%A9%E6%B0%94");
		assertEquals(url, shadowOf(enter).getResultIntent().getDataString());
		// Hands the entry screen's result back to the browser as if the launch had returned, so
		// the browser opens the URL.
		shadowOf(browser).receiveResult(request.intent, shadowOf(enter).getResultCode(), shadowOf(enter).getResultIntent());
		assertEquals(url, browser.getController().getCurrentTab().getUrl());

		UrlEnterInputDatabaseHelper records = new UrlEnterInputDatabaseHelper(browser);
		// Waits up to 30 s for the typed search to be saved to the input database.
		for (int i = 0; i < 300 && records.count() == 0; i++)
			Thread.sleep(100);
		BrowserKeywordEnterActivity again = Robolectric.buildActivity(BrowserKeywordEnterActivity.class, request.intent).setup().get();
		// A fresh screen reads the engine back from currentSearch, so the two toString values must
		// match.
		assertEquals(PreferenceManager.getDefaultSharedPreferences(enter).getString("currentSearch", null), again.currentEngine.toString());
		ListView history = (ListView) again.findViewById(R.id.url_tip_listview);
		// One search has been saved, and the history list's adapter is expected to report two
		// rows.
		assertEquals(2, history.getAdapter().getCount());
		again.cleanHistoryView.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		// The count is read right after the confirm tap with no wait, so clearing must finish
		// within the click.
		assertEquals(0, records.count());
	}

	/**
	 * Walks the tree depth-first, children in order. The loop runs only for ViewGroups, so a leaf
	 * that is not a NavOfSearch yields null.
	 */
	private static View find(View view)
	{
		if (view instanceof NavOfSearch)
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			View found = find(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}
}
