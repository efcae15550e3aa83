/*
 * Opens the share sheet from the browser's main menu and checks the intents three of its buttons
 * start. Each intent carries the current page's URL or wraps a send intent in a chooser. Each tap
 * goes through share, which spaces the taps more than a second apart and returns the intent that
 * the tap started.
 */
package com.veltetor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.view.View;

import com.veltetor.BrowserActivity;
import com.veltetor.BrowserController;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class SharePopupTest
{
	@Test
	public void sharesThroughSocialChannelsSmsAndTheChooser() throws Exception
	{
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		browser.loadUrl("http://www.example.com/");
		// No wait is needed before this first tap, since no earlier tap exists.
		browser.findViewById(R.id.core_nav_menu).performClick();
		ShadowLooper.idleMainLooper();
		((BrowserController) browser.mUi).menuPopup.mainMenuView.rootView.findViewById(R.id.menu_3).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The sheet is searched for inside share_menu_container, and isShown is true only if it
		// and all its ancestors are visible.
		View sheet = browser.findViewById(R.id.share_menu_container).findViewById(R.id.view_share);
		assertTrue(sheet.isShown());

		// menu_0 starts a chooser whose wrapped intent has the page URL in EXTRA_TEXT.
		Intent wechat = share(browser, sheet, R.id.menu_0);
		assertEquals(Intent.ACTION_CHOOSER, wechat.getAction());
		assertTrue(((Intent) wechat.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("http://www.example.com/"));
		// menu_6 starts an intent typed vnd.android-dir/mms-sms and puts the URL in the sms_body
		// extra.
		Intent sms = share(browser, sheet, R.id.menu_6);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").contains("http://www.example.com/"));
		// menu_7 wraps a plain ACTION_SEND in a chooser.
		Intent more = share(browser, sheet, R.id.menu_7);
		assertEquals(Intent.ACTION_SEND, ((Intent) more.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	/**
	 * Sleeps, taps, advances the looper one second, then returns the next started intent, which is
	 * null if the tap started nothing.
	 */
	private static Intent share(BrowserActivity browser, View sheet, int id) throws InterruptedException
	{
		Thread.sleep(1100); // taps within a second are ignored
		sheet.findViewById(id).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return shadowOf(browser).getNextStartedActivity();
	}
}
