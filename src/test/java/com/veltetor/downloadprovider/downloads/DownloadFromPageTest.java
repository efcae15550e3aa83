/*
 * Runs downloads end to end under Robolectric, each test starting StubServer and registering a
 * mounted card with free space first. The first test feeds a URL to the current tab's download
 * listener, checks and confirms the dialog, and follows the float window. It then pauses the new
 * row before building DownloadService by hand, resumes it and compares the saved file with the
 * stub's copy. The second test enqueues a package through DownloadManager and waits for the view
 * intent that opens it. Service threads run for real, so each wait polls the provider or the
 * shadows every 100 ms, up to 300 times.
 */
package com.veltetor.downloadprovider.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.veltetor.BrowserActivity;
import com.veltetor.StubServer;
import com.veltetor.accountmanger.Steps;
import com.veltetor.download.ui.DownLoadPagerActivity;
import com.veltetor_news.R;

/**
 * A file link in a page, through the WebView's DownloadListener, the confirm dialog, the provider and
 * the service's thread, to the bytes on the card, with the notifications' pause/resume and the float window.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFromPageTest
{
	@Test
	public void pageLinkDownloadsTheFile() throws Exception
	{
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers block counts for the card's root so there is a free-space figure behind the
		// dialog's availtv text, which is asserted non-empty below.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://files.example/"))).setup().get();
		Application app = activity.getApplication();
		String url = "http://files.example/report.txt";
		// The arguments follow Android's DownloadListener: URL, user agent, content disposition,
		// MIME type and a 31200-byte length. With no content disposition, the expected name
		// report.txt is the URL's last segment.
		shadowOf(activity.getController().getCurrentTab().getWebView()).getDownloadListener()
				.onDownloadStart(url, "test-agent", null, "text/plain", 31200);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("report.txt", ((TextView) dialog.findViewById(R.id.dialog_down_filename_tv)).getText().toString());
		String dir = ((TextView) dialog.findViewById(R.id.dialog_down_filedir)).getText().toString();
		// A text/plain file is expected in a folder ending in Others, the same sorting
		// DownloadRulesTest checks. dir is kept so the saved path can be compared with it later.
		assertTrue(dir, dir.endsWith("Others"));
		assertTrue(((TextView) dialog.findViewById(R.id.availtv)).getText().length() > 0);
		dialog.findViewById(R.id.dialog_confirm).performClick();

		// the float window "added to downloads" opens the download manager
		for (android.view.View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews())
			if (window.findViewById(R.id.float_download_text) != null)
				window.performClick();
		assertEquals(DownLoadPagerActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The confirm click is expected to have inserted a provider row for the URL. Its _id is
		// the key for the broadcasts, the status polls and the notification lookup.
		Cursor row = app.getContentResolver().query(DownloadsContract.CONTENT_URI, null, "uri = ?", new String[]{url}, null);
		assertTrue(row.moveToFirst());
		int id = row.getInt(row.getColumnIndexOrThrow("_id"));
		row.close();
		// paused before it runs (the notification's pause action), the service leaves it at 193; resumed, it runs
		app.sendBroadcast(new Intent(DownloadReceiver.ACTION_PAUSE).putExtra("downloadId", id));
		ShadowLooper.idleMainLooper();
		// The intent the app asked to start is taken from the shadow, and create then startCommand
		// run the service's lifecycle by hand.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Polls the status every 100 ms for up to 30 seconds. If 193 never comes, the assert after
		// the loop fails with the last value seen.
		for (int i = 0; i < 300 && status(app, id) != 193; i++)
			Thread.sleep(100);
		assertEquals(193, status(app, id));
		// ACTION_START with the same id resumes the row, and 200 is then awaited the same way.
		app.sendBroadcast(new Intent(DownloadReceiver.ACTION_START).putExtra("downloadId", id));
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 300 && status(app, id) != 200; i++)
			Thread.sleep(100);
		assertEquals(200, status(app, id));
		row = app.getContentResolver().query(DownloadsContract.CONTENT_URI, null, "_id = " + id, null, null);
		row.moveToFirst();
		File file = new File(row.getString(row.getColumnIndexOrThrow("_data")));
		row.close();
		// The _data path must equal the folder the dialog showed plus the file name, and its bytes
		// must match the stub's source file byte for byte.
		assertEquals(new File(dir, "report.txt"), file);
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/report.txt").toPath()), Files.readAllBytes(file.toPath()));

		// the "done" notification leads to the download manager
		Notification done = waitForNotification((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE), id, R.layout.status_bar_ongoing_event_progress_bar);
		// done is the notification under this id whose content view uses the progress bar layout.
		// Sending its content intent must start DownLoadPagerActivity with from set to notice.
		done.contentIntent.send();
		ShadowLooper.idleMainLooper();
		Intent pager = shadowOf(app).getNextStartedActivity();
		assertEquals(DownLoadPagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals("notice", pager.getStringExtra("from"));
		// while it ran, its notification's button was the pause action
		assertNotNull(PendingIntent.getBroadcast(app, id, new Intent(DownloadReceiver.ACTION_PAUSE), PendingIntent.FLAG_NO_CREATE));
		Steps.endDownloads(service);
	}

	@Test
	public void finishedPackageOpensForInstall() throws Exception
	{
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		DownloadUtils.externalDownloadDir = null; // no folder chosen in this process
		Application app = RuntimeEnvironment.getApplication();
		// Enqueued straight through DownloadManager, so no dialog or float window is involved; the
		// returned id is the row key that column reads.
		long id = new DownloadManager(app).enqueue(new DownloadRequest(Uri.parse("http://files.example/reader.apk")));
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Intent open = null;
		// Polls for up to 30 seconds until the service starts an activity. If none comes, open
		// stays null and the next line fails.
		for (int i = 0; i < 300 && open == null; i++)
		{
			Thread.sleep(100);
			open = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/vnd.android.package-archive", open.getType());
		// The package is expected in a Packages folder and at the same length as the stub's
		// reader.apk, so the view intent points at the complete file.
		assertTrue(open.getData().getPath(), open.getData().getPath().endsWith("Packages/reader.apk"));
		assertEquals(new File("stubs/server/data/files/reader.apk").length(), new File(open.getData().getPath()).length());
		// opened once: the finished row is no longer notified (the service's thread updates it after opening)
		for (int i = 0; i < 300 && column(app, id, "visibility") != 0; i++)
			Thread.sleep(100);
		assertEquals(0, column(app, id, "visibility"));
		Steps.endDownloads(service);
	}

	/**
	 * Reads the status column of row id through column.
	 */
	static int status(Context context, long id)
	{
		return column(context, id, "status");
	}

	/**
	 * Reads one int column of the row with this _id. The row must exist, since moveToFirst's
	 * result is not checked and getInt on an empty cursor throws.
	 */
	static int column(Context context, long id, String name)
	{
		Cursor c = context.getContentResolver().query(DownloadsContract.CONTENT_URI, new String[]{name}, "_id = " + id, null, null);
		c.moveToFirst();
		int value = c.getInt(0);
		c.close();
		return value;
	}

	private static Notification waitForNotification(NotificationManager nm, int id, int layout) throws InterruptedException
	{
		for (int i = 0; i < 300; i++)
		{
			Notification n = shadowOf(nm).getNotification(id);
			// Only a notification under this id whose content view uses the given layout counts;
			// any other is waited past. After 300 tries of 100 ms the method throws an
			// AssertionError naming the layout.
			if (n != null && n.contentView.getLayoutId() == layout)
				return n;
			Thread.sleep(100);
		}
		throw new AssertionError("no notification with layout " + layout);
	}
}
