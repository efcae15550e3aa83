package com.veltetor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest
{
	/** The add-quick-link screen puts "http://" before what was typed and then asks isValidUrl. */
	@Test
	public void urlCheckAndPasswordDigest()
	{
		assertTrue(AppUtils.isValidUrl("http://www.example.com"));
		assertTrue(AppUtils.isValidUrl("http://m.example.com:8080/news/list?id=3&p=2"));
		// The host needs a dot and no space, and the scheme alone fails. Null gives false rather
		// than an exception.
		assertFalse(AppUtils.isValidUrl("http://example"));
		assertFalse(AppUtils.isValidUrl("http://exa mple.com"));
		assertFalse(AppUtils.isValidUrl("http://"));
		assertFalse(AppUtils.isValidUrl(null));
		// login and registration post the MD5 of the password; the first byte of this one is below 0x10
		assertEquals("0c9669ec677a29edba9daea8a68227df", PasswordUtils.encrypt("a"));
		// An empty password still yields the MD5 of no bytes, not an empty string.
		assertEquals("d47674ac2c7e54972b55dccb0338e717", PasswordUtils.encrypt(""));
	}

	/** News items and the last bookmark sync give seconds or milliseconds; the weather gives dates and seconds. */
	@Test
	public void timeAndDateTexts()
	{
		TimeZone zone = TimeZone.getDefault();
		// The zone is pinned so the wall-clock texts are fixed. The finally block restores it for
		// other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		try
		{
			// 1772702400 s is 09:20 UTC, so 17:20 at GMT+8. The same instant in milliseconds,
			// padded with spaces, gives the same text. Text that is not a number comes back
			// unchanged.
			assertEquals("2026-03-05 17:20", AppUtils.formatTime("1772702400"));
			assertEquals("2026-03-05 17:20", AppUtils.formatTime(" 1772702400000 "));
			assertEquals("3分钟前", AppUtils.formatTime("3分钟前"));
			// formatUpdateTime also takes seconds and shows only hour and minute.
			assertEquals("17:20", DateFormatUtils.formatUpdateTime(1772702400L));

			Calendar day = Calendar.getInstance();
			// Weather dates come unpadded (yyyy-M-d). Today and tomorrow get a word; any later
			// day, or an unparsable date, gives empty text.
			SimpleDateFormat weather = new SimpleDateFormat("yyyy-M-d", Locale.US);
			assertEquals("今天", DateFormatUtils.formatDate(weather.format(day.getTime())));
			day.add(Calendar.DAY_OF_YEAR, 1);
			assertEquals("明天", DateFormatUtils.formatDate(weather.format(day.getTime())));
			day.add(Calendar.DAY_OF_YEAR, 1);
			assertEquals("", DateFormatUtils.formatDate(weather.format(day.getTime())));
			assertEquals("", DateFormatUtils.formatDate("null-null-null"));
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
		// -1 means no reading. 50 and 51 sit either side of the first band boundary, and 300 and
		// 301 either side of the last.
		assertEquals("暂无", AqiUtils.getAqiDescription(-1));
		assertEquals("优", AqiUtils.getAqiDescription(50));
		assertEquals("良", AqiUtils.getAqiDescription(51));
		assertEquals("重度污染", AqiUtils.getAqiDescription(300));
		assertEquals("严重污染", AqiUtils.getAqiDescription(301));
	}

	/** The download dialog and folder chooser show the free space of the card a path lies on. */
	@Test
	public void storagePathsAndFreeSpace()
	{
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String sd = Environment.getExternalStorageDirectory().getPath();
		// The size reported is the 250 available blocks, not the 500 free ones.
		ShadowStatFs.registerStats(sd, 1000, 500, 250); // blocks: total, free, available to the app
		assertEquals(sd, StorageUtils.getSdPath());
		assertEquals(Formatter.formatFileSize(context, 250L * ShadowStatFs.BLOCK_SIZE),
				StorageUtils.getSdAvailableSize(context));
		// This environment has no second card.
		assertNull(StorageUtils.getExtraSdPath(context));

		// Once unmounted, both path and size are null rather than a zero size.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(StorageUtils.getSdPath());
		assertNull(StorageUtils.getSdAvailableSize(context));
	}

	/** The night tool lays a mask over the window and wears the night skin; leaving it gives back the chosen skin. */
	@Test
	public void nightModeKeepsTheChosenSkin()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SkinUtils.setSelectedSkin("skin5.jpg");
		SkinUtils.saveSkinId(2);
		View mask = new View(activity);

		// Turning night on attaches the mask to the window and sets night in both utilities.
		AppUtils.setNightMode(activity, false, mask, null, true);
		assertNotNull(mask.getParent());
		assertTrue(AppUtils.isNightMode());
		assertTrue(SkinUtils.isNightMode());
		AppUtils.setNightMode(activity, false, new View(activity), null, true); // a second screen opened at night
		assertTrue(SkinUtils.isNightMode());

		// Leaving night with the same mask view detaches it.
		AppUtils.setNightMode(activity, false, mask, null, false);
		assertNull(mask.getParent());
		assertFalse(AppUtils.isNightMode());
		// The skin chosen before night comes back, even though night was applied twice.
		assertEquals("skin5.jpg", SkinUtils.getSelectedSkin());
	}
}
