/*
 * Checks UrlUtils.toUrl on a padded URL, a bare host, search words with and without a template,
 * and blank input.
 */
package com.veltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest
{
	@Test
	public void toUrl()
	{
		Context context = RuntimeEnvironment.getApplication();
		// With no template, search text is appended to the first entry of search_eng_urls, with
		// spaces turned into '+'.
		String engine = context.getResources().getStringArray(R.array.search_eng_urls)[0];
		assertEquals("https://news.site.example/a?b=1", UrlUtils.toUrl(context, " https://news.site.example/a?b=1 ", true, null));
		assertEquals("http://news.site.example/", UrlUtils.toUrl(context, "news.site.example", true, null));
		assertEquals(engine + "rain+today", UrlUtils.toUrl(context, "rain today", true, null));
		// A template's %s is replaced by the query.
		assertEquals("http://find.site.example/?q=rain", UrlUtils.toUrl(context, "rain", true, "http://find.site.example/?q=%s"));
		// When the third argument is false, search text gives null instead of a search URL.
		assertNull(UrlUtils.toUrl(context, "rain", false, null));
		assertNull(UrlUtils.toUrl(context, "  ", true, null));
	}
}
