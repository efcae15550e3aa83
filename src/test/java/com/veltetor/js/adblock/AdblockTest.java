/*
 * Checks ad blocking end to end in the browser. The current page's WebViewClient answers ad URLs
 * itself and loads the module start script when a page finishes. The test then waits for the rule
 * update from StubServer and compares each stored rule file byte for byte with the server's data
 * directory. Last, it uses the settings screen to reset the blocked-ad count and to turn blocking
 * off.
 */
package com.veltetor.js.adblock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veltetor.BrowserActivity;
import com.veltetor.StubServer;
import com.veltetor.setting.AdblockSettingActivity;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class AdblockTest
{
	@Test
	public void pagesLoseAdsByTheShippedRulesWhichTheServerUpdates() throws Exception
	{
		StubServer.start();
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		ShadowLooper.idleMainLooper();
		browser.loadUrl("http://news.example/");
		WebView page = browser.getController().getCurrentWebView();
		WebViewClient client = shadowOf(page).getWebViewClient();
		// A non-null response means the client supplies its own reply for the ad URL; null lets
		// the WebView load the request normally.
		assertNotNull(client.shouldInterceptRequest(page, "http://adserver.example/banner/top.gif"));
		assertNull(client.shouldInterceptRequest(page, "http://news.example/logo.png"));
		client.onPageFinished(page, "http://news.example/");
		// Finishing a page makes the client load a javascript: URL that starts the module.
		assertEquals("javascript:zteAdbModule.start();", shadowOf(page).getLastLoadedUrl());

		// The rule update runs on another thread; this loop sleeps until the stored whitelist
		// version equals the one the server reports.
		for (int i = 0; i < 300 && !"1416500000".equals(AdBlockPrefs.getWhitelistVersion()); i++)
			Thread.sleep(100);
		// The server's files are read relative to the working directory the tests run in.
		for (String name : new String[] {"libadblockrules.txt", "libadblockextrules.txt", "libadwhitedomainrules.txt"})
			assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/adblock", name).toPath()),
					Files.readAllBytes(new File(browser.getFilesDir(), name).toPath()));

		AdblockSettingActivity settings = Robolectric.buildActivity(AdblockSettingActivity.class).setup().get();
		// The count shows the single ad request intercepted earlier on the news page.
		assertEquals("1条", ((TextView) settings.findViewById(R.id.calculate_text)).getText().toString());
		settings.findViewById(R.id.adblock_calculate).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertEquals(0, AdBlockPrefs.getCalculateCount("all_calculate"));
		// After the switch is turned off, an ad URL of the same kind is no longer intercepted.
		settings.findViewById(R.id.adblock_switch).performClick();
		assertNull(client.shouldInterceptRequest(page, "http://adserver.example/banner/side.gif"));
	}
}
