/*
 * Checks that a quick-link tile on the launched browser's home gets its icon from the stub server
 * into both ImageLoader caches, and that the wipe-cache setting empties both. The test finds the
 * tile by its title, then waits for the icon, the memory-cache entry and the complete cache file.
 * It then taps the clear control and waits for the toast it raises before checking that both
 * caches are empty.
 */
package com.fedorvlasov.lazylist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.BrowserActivity;
import com.veltetor.StubServer;
import com.veltetor.accountmanger.Steps;
import com.veltetor.setting.WipeCacheSettingActivity;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest
{
	@Test
	public void quickLinkIconComesFromTheServerUntilTheCacheIsWiped() throws Exception
	{
		StubServer.start();
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		ImageView icon = (ImageView) ((View) quickLinkTitle(browser.getWindow().getDecorView(), "百度").getParent())
				.findViewById(R.id.fast_link_icon);
		String url = "http://img2.portal.example/appimages/addgrid/upload/baid_ico.png";
		// The exact bytes the stub server serves for that URL, for comparing with the cached file.
		byte[] served = Files.readAllBytes(new File("stubs/server/data/img/appimages/addgrid/upload/baid_ico.png").toPath());
		ImageLoader loader = ImageLoader.getInstance(browser);
		// The cache file is taken before loading, so the same File can be checked later for its
		// content and then for its absence.
		File cached = loader.fileCache.getFile(url, false);
		// the tiles are bound more than once: wait until every load of the icon is through
		assertTrue(Steps.await(() -> icon.getDrawable() instanceof BitmapDrawable && loader.memoryCache.get(url) != null
				&& cached.length() == served.length));
		assertEquals(32, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		assertArrayEquals(served, Files.readAllBytes(cached.toPath()));

		WipeCacheSettingActivity wipe = Robolectric.buildActivity(WipeCacheSettingActivity.class).setup().get();
		// Clears earlier toasts so the wait below sees only the one the wipe raises.
		ShadowToast.reset();
		wipe.findViewById(R.id.wipecache_clear_ll).performClick();
		assertTrue(Steps.await(() -> ShadowToast.getTextOfLatestToast() != null));
		// The toast marks the wipe as done, so both caches are checked only after it.
		assertNull(loader.memoryCache.get(url));
		assertFalse(cached.exists());
	}

	/**
	 * Depth-first search of the view tree for a title TextView with the given text whose parent
	 * also holds a fast_link_icon, so titles elsewhere are skipped; returns null when nothing
	 * matches.
	 */
	private static TextView quickLinkTitle(View view, String title)
	{
		if (view.getId() == R.id.title && title.equals(((TextView) view).getText().toString())
				&& ((View) view.getParent()).findViewById(R.id.fast_link_icon) != null)
			return (TextView) view;
		// The loop condition also ends the search at leaf views, which are not ViewGroups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			TextView found = quickLinkTitle(((ViewGroup) view).getChildAt(i), title);
			if (found != null)
				return found;
		}
		return null;
	}
}
