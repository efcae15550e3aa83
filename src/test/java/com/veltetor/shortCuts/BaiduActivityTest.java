/*
 * Follows the search shortcut. BaiduActivity's search view opens BrowserKeywordEnterActivity.
 * Typing a query and pressing go there starts BrowserActivity with the query in its data URL and
 * "searchShorcut" set. Both the keyword screen and the shortcut screen must then be finishing.
 */
package com.veltetor.shortCuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.widget.EditText;

import com.veltetor.BrowserActivity;
import com.veltetor.search.BrowserKeywordEnterActivity;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class BaiduActivityTest
{
	@Test
	public void shortcutSearchOpensTheBrowserAndCloses()
	{
		BaiduActivity shortcut = Robolectric.buildActivity(BaiduActivity.class).setup().get();
		shortcut.findViewById(R.id.baidu_search).performClick();
		Intent keyword = shadowOf(shortcut).getNextStartedActivity();
		assertEquals(BrowserKeywordEnterActivity.class.getName(), keyword.getComponent().getClassName());

		BrowserKeywordEnterActivity enter = Robolectric.buildActivity(BrowserKeywordEnterActivity.class, keyword).setup().get();
		((EditText) enter.findViewById(R.id.url)).setText("rain today");
		enter.findViewById(R.id.browser_go_btn).performClick();
		ShadowLooper.idleMainLooper();
		Intent open = shadowOf(enter).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
		// The typed "rain today" reaches the URL form-encoded with the space as "+", so the data
		// string ends in "rain+today".
		assertTrue(open.getBooleanExtra("searchShorcut", false) && open.getDataString().endsWith("rain+today"));
		assertTrue(enter.isFinishing() && shortcut.isFinishing());
	}
}
