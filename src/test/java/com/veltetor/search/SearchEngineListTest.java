/*
 * Round-trips each default engine through toString and SearchEngine2.parse, then checks that the
 * parsed URL turns text into a search and a host name into an address. It also checks that
 * malformed stored strings parse to null and that an id which is not a search type has no engines.
 */
package com.veltetor.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.veltetor.UrlUtils;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class SearchEngineListTest
{
	@Test
	public void eachStoredEngineBuildsItsSearchUrl()
	{
		for (SearchEngine2 engine : SearchEngineList.getDefaultEngines())
		{
			SearchEngine2 stored = SearchEngine2.parse(engine.toString());
			assertEquals(engine.name, stored.name);
			// The text "猫 粮" is encoded as UTF-8, with its space as '+', and replaces %s in the
			// template.
			assertEquals(engine.url.replace("%s", "%E7%8C%AB+%E7%B2%AE"),
					UrlUtils.toUrl(RuntimeEnvironment.getApplication(), "猫 粮", true, stored.url));
			assertEquals("http://news.example/", UrlUtils.toUrl(RuntimeEnvironment.getApplication(), "news.example", true, stored.url));
		}
		// A string with three fields is rejected, and so is a five-field one whose first field is
		// not numeric.
		assertNull(SearchEngine2.parse("1|2|news"));
		assertNull(SearchEngine2.parse("x|2|3|name|http://a.example/?q=%s"));
		// R.id.url is not a search type, so the list is empty rather than null.
		assertEquals(0, SearchEngineList.getEnginesForType(R.id.url).size());
	}
}
