/*
 * Exercises the clear-records screen. A click on a row toggles that row, and clear(...) presses
 * the clear row and waits for the success toast. The record count in UrlEnterInputDatabaseHelper
 * then shows what was removed. With the input row toggled once, one of two records survives;
 * toggled back, none do. With all five rows clicked, only the no-check hint appears and the record
 * stays.
 */
package com.veltetor.setting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.veltetor.database.UrlEnterInputDatabaseHelper;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class WipeCacheSettingActivityTest
{
	@Test
	public void clearsTheTickedKindsOnly() throws Exception
	{
		WipeCacheSettingActivity activity = Robolectric.buildActivity(WipeCacheSettingActivity.class).setup().get();
		// A second helper on the same context reads the screen's database, so counts reflect what
		// the screen cleared.
		UrlEnterInputDatabaseHelper records = new UrlEnterInputDatabaseHelper(activity);
		records.insertRecord(null, "keyword", "keyword", "0");
		records.insertRecord(null, "page", "http://www.example.com/", "1");
		activity.findViewById(R.id.wipecache_input_ll).performClick();
		clear(activity);
		assertEquals(1, records.count());

		activity.findViewById(R.id.wipecache_input_ll).performClick();
		clear(activity);
		assertEquals(0, records.count());
	}

	@Test
	public void nothingTickedOnlyHints()
	{
		WipeCacheSettingActivity activity = Robolectric.buildActivity(WipeCacheSettingActivity.class).setup().get();
		new UrlEnterInputDatabaseHelper(activity).insertRecord(null, "keyword", "keyword", "0");
		for (int row : new int[] {R.id.wipecache_input_ll, R.id.wipecache_search_ll, R.id.wipecache_history_ll,
				R.id.wipecache_cache_ll, R.id.wipecache_cookies_ll})
			activity.findViewById(row).performClick();
		activity.findViewById(R.id.wipecache_clear_ll).performClick();
		// The hint toast is read right after the click with no wait, and the record must still be
		// there, showing nothing was cleared.
		assertEquals(activity.getString(R.string.clear_record_text_nocheck), ShadowToast.getTextOfLatestToast());
		assertEquals(1, new UrlEnterInputDatabaseHelper(activity).count());
	}

	/**
	 * Resets the toast record first so a toast from an earlier clear cannot end the wait at once.
	 * It then polls up to 300 rounds of a real 100 ms sleep plus a looper idle, about 30 s, so
	 * work done on another thread can post its toast. Finally it requires the clear_record_text
	 * toast.
	 */
	private static void clear(WipeCacheSettingActivity activity) throws InterruptedException
	{
		ShadowToast.reset();
		activity.findViewById(R.id.wipecache_clear_ll).performClick();
		for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(activity.getString(R.string.clear_record_text), ShadowToast.getTextOfLatestToast());
	}
}
