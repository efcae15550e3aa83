/*
 * Tests AdBlockApi on its own by writing the three rule files into app-private storage and loading
 * each one. load always rewrites all three files before calling the three loaders, so each test
 * sees only its own rules. The first test covers block rules with exceptions, host anchors, plain
 * path patterns, and the third-party and domain options. The second covers the domain whitelist
 * and the per-site element-hiding script.
 */
package com.veltetor.js.adblock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class AdBlockApiTest
{
	private static AdBlockApi load(String rules, String ext, String white) throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		write(context, "libadblockrules.txt", rules);
		write(context, "libadblockextrules.txt", ext);
		write(context, "libadwhitedomainrules.txt", white);
		AdBlockApi api = new AdBlockApi();
		api.loadBlockRules(context);
		api.loadExtRules(context);
		api.loadWhitelistRules(context);
		return api;
	}

	private static void write(Context context, String name, String text) throws Exception
	{
		// Mode 0 is MODE_PRIVATE, which replaces any file left from an earlier load.
		try (OutputStream out = context.openFileOutput(name, 0))
		{
			out.write(text.getBytes("UTF-8"));
		}
	}

	@Test
	public void matchesBlockRulesWithTheirOptions() throws Exception
	{
		AdBlockApi api = load("! comment\n@@||ads.example/banner/ok\n||ads.example/banner/\n/popunder/script.js\n"
				+ "||cdn.example/adslot/$third-party\n||promo.example/slot/$domain=~news.example\n", "", "");
		// top.gif matches the ||ads.example/banner/ rule; the @@ exception only covers paths under
		// banner/ok.
		assertTrue(api.checkUrlBlocked("http://ads.example/banner/top.gif", "http://news.example/"));
		assertTrue(api.checkUrlBlocked("http://any.example/js/popunder/script.js", "http://news.example/"));
		assertFalse(api.checkUrlBlocked("http://ads.example/images/logo.png", "http://news.example/"));
		// With $third-party, the request is blocked from a page on another host but not from a
		// page on the same host.
		assertTrue(api.checkUrlBlocked("http://cdn.example/adslot/1.js", "http://news.example/"));
		assertFalse(api.checkUrlBlocked("http://cdn.example/adslot/2.js", "http://cdn.example/adslot/page"));
		// $domain=~news.example blocks the request on other sites and lets it through on
		// news.example.
		assertTrue(api.checkUrlBlocked("http://promo.example/slot/1.js", "http://shop.example/"));
		assertFalse(api.checkUrlBlocked("http://promo.example/slot/2.js", "http://news.example/"));
		// An unparsable URL with a null page address is reported as not blocked rather than
		// throwing.
		assertFalse(api.checkUrlBlocked("not a url", null));
	}

	@Test
	public void whitelistAndPageScripts() throws Exception
	{
		// Per the assertions, the top_ad line yields a getElementById lookup and the float-ad line
		// a getElementsByClassName lookup. The line whose second field is 3 adds nothing to the
		// script.
		AdBlockApi api = load("", "news.example,1,1,top_ad\nnews.example,0,2,float-ad\nnews.example,3,1,never\n",
				"http://www.bank.example/\n");
		assertTrue(api.isDomainWhitelisted("http://www.bank.example/login"));
		// The whitelist entry names the www host, so the bare host does not match.
		assertFalse(api.isDomainWhitelisted("http://bank.example/"));
		String script = api.getInjectScript("http://news.example/today");
		assertTrue(script.contains("getElementById(\"top_ad\")") && script.contains("getElementsByClassName(\"float-ad\")"));
		assertFalse(script.contains("never"));
		// A host with no extension rules gets null rather than an empty script.
		assertNull(api.getInjectScript("http://other.example/"));
	}
}
