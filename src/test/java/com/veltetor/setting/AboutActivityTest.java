/*
 * Tapping the version row runs an update check against the stub server and waits for the offer
 * dialog. Confirming the offer starts the download service. The service is then run by hand, and
 * the test waits for the downloads table to report the file done. The downloaded bytes must equal
 * the stub's APK.
 */
package com.veltetor.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Environment;
import android.widget.TextView;

import com.veltetor.StubServer;
import com.veltetor.accountmanger.Steps;
import com.veltetor.downloadprovider.downloads.DownloadService;
import com.veltetor.downloadprovider.downloads.DownloadsContract;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest
{
	@Test
	public void updateCheckOffersTheNewerVersionAndDownloadsIt() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 100000 total, free and available blocks, so the download fits.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		StubServer.start();
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		activity.findViewById(R.id.layout_version).performClick();
		Dialog offer = null;
		// Polls up to 300 times at 100 ms until the latest dialog has a sure button, since an
		// earlier dialog may show first.
		for (int i = 0; i < 300 && (offer == null || offer.findViewById(R.id.sure) == null); i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			offer = ShadowDialog.getLatestDialog();
		}
		assertEquals("1. 新增夜间模式\n2. 修复已知问题", ((TextView) offer.findViewById(R.id.content)).getText().toString());
		// Confirming starts DownloadService, and the next line takes that started intent.
		offer.findViewById(R.id.sure).performClick();

		Application app = activity.getApplication();
		String apk = "http://download.sample.example/apk/veltetor-1.1.apk";
		// The service is created and given one start command with flags 0 and startId 1.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		String data = null;
		for (int i = 0; i < 300 && data == null; i++)
		{
			Thread.sleep(100);
			Cursor row = app.getContentResolver().query(DownloadsContract.CONTENT_URI, new String[] {"status", "_data"}, "uri = ?", new String[] {apk}, null);
			// The row is done when its status reads 200. Its _data column then holds the local
			// file path.
			if (row.moveToFirst() && row.getInt(0) == 200)
				data = row.getString(1);
			row.close();
		}
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/apk/veltetor-1.1.apk").toPath()), Files.readAllBytes(new File(data).toPath()));
		// Ends the downloads run by the service built above.
		Steps.endDownloads(service);
	}
}
