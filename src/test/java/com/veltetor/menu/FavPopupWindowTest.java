/*
 * Drives the favorites popup reached from the main menu of a Robolectric browser activity. A first
 * add shows a confirmation toast and, after a background write, makes the page's URL visible to
 * BookmarkSyncManager.urlExists. A second add of the same page gets a different toast and leaves
 * the menu button selected. The home-grid button then adds the page there. openFavPopup reopens
 * the menu before each tap.
 */
package com.veltetor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.veltetor.BrowserActivity;
import com.veltetor.BrowserController;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkSyncManager;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class FavPopupWindowTest
{
	@Test
	public void addsThePageToFavoritesOnceAndToTheHomeGrid() throws Exception
	{
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		browser.loadUrl("http://www.example.com/fav");
		ShadowLooper.idleMainLooper();
		FavPopupWindow popup = openFavPopup(browser);
		assertTrue(popup.isShowing());
		popup.popupView.findViewById(R.id.add_fav).performClick();
		assertEquals("已添加到收藏夹", ShadowToast.getTextOfLatestToast());
		// Polls up to 300 times at 100 ms, about 30 s, because the bookmark is written off the
		// main thread.
		for (int i = 0; i < 300 && !BookmarkSyncManager.urlExists(browser, "http://www.example.com/fav", "10000"); i++)
			Thread.sleep(100);
		assertTrue(BookmarkSyncManager.urlExists(browser, "http://www.example.com/fav", "10000"));

		openFavPopup(browser).popupView.findViewById(R.id.add_fav).performClick();
		assertEquals("已添加过此网站", ShadowToast.getTextOfLatestToast());
		assertTrue("the page stays marked as bookmarked", browser.findViewById(R.id.core_nav_menu).isSelected());
		openFavPopup(browser).popupView.findViewById(R.id.add_home_grid).performClick();
		assertEquals("已添加到主页宫格", ShadowToast.getTextOfLatestToast());
	}

	private static FavPopupWindow openFavPopup(BrowserActivity browser) throws InterruptedException
	{
		// Waits 1.1 s so that each tap lands more than a second after the previous one.
		Thread.sleep(1100);
		browser.findViewById(R.id.core_nav_menu).performClick();
		ShadowLooper.idleMainLooper();
		MenuPopupView menu = ((BrowserController) browser.mUi).menuPopup;
		menu.mainMenuView.rootView.findViewById(R.id.menu_1).performClick();
		// Advances the main looper by one second so that delayed posts from the menu tap run
		// before toolbarPopup is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return menu.mainMenuView.toolbarPopup;
	}
}
