/*
 * Checks mapping and naming rules without a service or activity. The first test runs a table of
 * raw statuses through ColumnIndexCursor. The second runs URL and MIME pairs through
 * DownloadUtils.resolveFileName on a mounted card, then checks the name chosen when the file
 * already exists.
 */
package com.veltetor.downloadprovider.downloads;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import android.os.Environment;

/**
 * The rules the download screens rest on: raw statuses to list states and reasons, the folder a download is
 * sorted into, and a free name beside an existing file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest
{
	@Test
	public void statusesBecomeStatesAndReasons()
	{
		// Each row is {raw status, expected state, expected reason}. For example, 193, 194 and 195
		// all give state 4 but reasons 4, 1 and 2, and 404 keeps 404 as its reason, while the
		// listed codes from 488 up map to reasons of 1000 or more.
		int[][] cases = {{190, 1, 0}, {192, 2, 0}, {193, 4, 4}, {194, 4, 1}, {195, 4, 2}, {200, 8, 0}, {404, 16, 404},
				{488, 16, 1009}, {489, 16, 1008}, {492, 16, 1001}, {495, 16, 1004}, {498, 16, 1006}, {499, 16, 1007}, {491, 16, 1000}};
		for (int[] c : cases)
		{
			assertEquals("state of " + c[0], c[1], ColumnIndexCursor.translateStatus(c[0]));
			assertEquals("reason of " + c[0], c[2], ColumnIndexCursor.getReason(c[0]));
		}
	}

	@Test
	public void filesAreSortedByTypeAndNamedUniquely() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		String[][] cases = {{"http://files.example/a.apk", "application/octet-stream", "Packages"}, {"http://files.example/a", "image/png", "Pictures"},
				{"http://files.example/a", "audio/mpeg", "Music"}, {"http://files.example/a", "video/mp4", "Video"},
				{"http://files.example/a", "text/plain", "Others"}};
		for (String[] c : cases)
		{
			// Cleared for each case so the folder is chosen again from this case's URL and type
			// rather than kept from the previous case.
			DownloadUtils.externalDownloadDir = null;
			String path = DownloadUtils.resolveFileName(RuntimeEnvironment.getApplication(), c[0], c[1], 10, false, "");
			// Leading digits are stripped from the folder name before comparing, so a numeric
			// prefix still matches. The .apk URL with a generic type landing in Packages shows
			// that the extension is used when the type says nothing specific.
			assertEquals(c[0] + " " + c[1], c[2], new File(path).getParentFile().getName().replaceAll("^\\d+", ""));
			// inside the app's folder, which the file explorer lists as "downloaded by the browser"
			assertEquals("ExampleBrowser", new File(path).getParentFile().getParentFile().getName());
		}
		// externalDownloadDir is whatever the last case, text/plain, left there; creating a file
		// in it takes the name.
		File taken = new File(DownloadUtils.externalDownloadDir, "notes.txt");
		taken.createNewFile();
		// With notes.txt taken, the suggested name resolves to notes-1.txt in the same folder.
		assertEquals(new File(taken.getParentFile(), "notes-1.txt").getPath(),
				DownloadUtils.resolveFileName(RuntimeEnvironment.getApplication(), "http://files.example/x", "text/plain", 10, false, "notes.txt"));
	}
}
