/*
 * Clicks every item on both pages of the pager in the browser's main menu and checks each item's
 * effect. Page 0 opens activities and reloads the page; page 1 turns on four display modes and
 * takes a screenshot. The login button and the exit item are also checked. All the helpers share
 * the browser field. openMenu reopens the menu only when it is not already showing, and each click
 * goes through it.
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.veltetor.BrowserActivity;
import com.veltetor.BrowserController;
import com.veltetor.utils.FeatureFlags;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class MenuPopupViewTest
{
	/**
	 * Set at the start of the test and read by openMenu, click and started.
	 */
	private BrowserActivity browser;

	@Test
	public void eachItemOfBothPagesDoesItsJob() throws Exception
	{
		browser = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		browser.loadUrl("http://www.example.com/");
		ShadowLooper.idleMainLooper();

		// started reads the next intent recorded by the shadow, so each launching click must be
		// checked before the next launch.
		assertEquals("com.veltetor.browser.bookmark.HistoryAndFavoriteActivity", started(click(0, R.id.menu_0)));
		click(0, R.id.menu_2);
		// The shadow WebView counts reload calls, and one reload is expected from this single tap.
		assertEquals(1, shadowOf(browser.getController().getCurrentWebView()).getReloadInvocations());
		assertEquals("com.veltetor.download.ui.DownLoadPagerActivity", started(click(0, R.id.menu_4)));
		assertEquals("com.veltetor.setting.BrowserPreferencesActivity", started(click(0, R.id.menu_6)));

		// These are the four toggles on the second page. The checks below read the four settings
		// they are expected to set.
		click(1, R.id.menu_0);
		click(1, R.id.menu_1);
		click(1, R.id.menu_2);
		click(1, R.id.menu_3);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(browser).getBoolean("reader_mode_night_53", false));
		assertTrue(FeatureFlags.isNoImageMode(browser));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(browser).getBoolean("full_mode", false));
		assertTrue(FeatureFlags.inPrivate);
		// External storage is reported as mounted before the screenshot item is clicked.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(1, R.id.menu_5);
		Intent crop = null;
		// Polls up to 300 times at 100 ms for the crop screen to start. The loop sleeps without
		// idling the looper.
		for (int i = 0; i < 300 && crop == null; i++)
		{
			Thread.sleep(100);
			crop = shadowOf(browser).getNextStartedActivity();
		}
		assertEquals("com.veltetor.screenshot.CropImage", crop.getComponent().getClassName());

		// The login button sits in menuView itself, outside the pager, so it is clicked directly
		// rather than through click.
		openMenu().menuView.findViewById(R.id.menu_login).performClick();
		// started ignores its argument, so null is passed here. It only reads the next started
		// activity.
		assertEquals("com.veltetor.accountmanger.UserCenterActivity", started(null));

		click(0, R.id.menu_7);
		// Exiting is expected both to finish the activity and to kill the current process, as the
		// shadow records it.
		assertTrue(browser.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
	}

	private MenuPopupView openMenu() throws InterruptedException
	{
		Thread.sleep(1100); // a second click within 1 s is taken for a repeat
		MenuPopupView menu = ((BrowserController) browser.mUi).menuPopup;
		// The menu is opened only when no menu exists or it is hidden; otherwise the tap could
		// toggle an open menu shut.
		if (menu == null || !menu.isShowing())
			browser.findViewById(R.id.core_nav_menu).performClick();
		ShadowLooper.idleMainLooper();
		return ((BrowserController) browser.mUi).menuPopup;
	}

	private View click(int page, int id) throws InterruptedException
	{
		// The pager's child index is the page number, so item ids such as menu_0 can repeat across
		// pages.
		ViewGroup pager = (ViewGroup) openMenu().menuView.findViewById(R.id.pager_menu);
		View item = pager.getChildAt(page).findViewById(id);
		item.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return item;
	}

	private String started(View clicked)
	{
		return shadowOf(browser).getNextStartedActivity().getComponent().getClassName();
	}
}
