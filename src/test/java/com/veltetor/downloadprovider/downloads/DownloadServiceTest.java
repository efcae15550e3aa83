/*
 * Runs DownloadService against an in-process HttpServer rather than StubServer, so the replies and
 * the Range header can be controlled and observed. serve builds a fixed 20000-byte body and a
 * handler that serves only /files/report.bin and honours a Range start. download goes through the
 * page's start path and the confirm dialog, and run builds the service and polls the provider
 * until the row completes. The tests cover a full download, a 404 and a resumed partial file.
 */
package com.veltetor.downloadprovider.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.veltetor.accountmanger.Steps;
import com.veltetor_news.R;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest
{
	/**
	 * Shared by all tests; serve refills it before each one with the same pattern.
	 */
	private static final byte[] BODY = new byte[20000];
	private HttpServer server;
	private String base;
	/**
	 * Holds the last Range header the handler saw, or null. It is written on the server's thread
	 * and read on the test thread, hence volatile.
	 */
	private volatile String range;

	@Before
	public void serve() throws Exception
	{
		// Each byte is i*31 cut to 8 bits; for example, i = 9 gives 279, stored as 23. A shifted
		// or short copy therefore fails assertArrayEquals.
		for (int i = 0; i < BODY.length; i++)
			BODY[i] = (byte) (i * 31);
		InetAddress address = InetAddress.getByName("download.sample.example");
		// Port 0 lets the system pick a free port, which is read back from getAddress when base is
		// built.
		server = HttpServer.create(new InetSocketAddress(address, 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/files/report.bin");
			range = exchange.getRequestHeaders().getFirst("Range");
			// The digits are pulled out of the header, so bytes=5000- becomes 5000 and the reply
			// starts at byte 5000; with no header the reply starts at 0.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			// The status is 404 for any other path, 206 for a partial reply and 200 otherwise. A
			// length of -1 tells HttpServer there is no body, and a found file sends exactly
			// BODY.length - from bytes.
			exchange.sendResponseHeaders(!found ? 404 : from > 0 ? 206 : 200, found ? BODY.length - from : -1);
			try (OutputStream out = exchange.getResponseBody())
			{
				if (found)
					out.write(BODY, from, BODY.length - from);
			}
		});
		server.start();
		base = "http://download.sample.example:" + server.getAddress().getPort() + "/files/";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers block counts for the card's root before any test starts a download.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	@After
	public void stop()
	{
		server.stop(0);
	}

	/** Starts the download as a page's download link does, confirms the dialog, runs the service it starts. */
	private Cursor download(String url) throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Called as a page link would be, with a zero length and the octet-stream type; the dialog
		// it opens is confirmed at once.
		DownloadUtils.startDownload(activity, url, 0, null, "application/octet-stream");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		// Robolectric's view animation takes the parent of a window's root for a View: size the float window's
		// slide-in before it runs, as a device's first frame would
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews())
			if (view.getAnimation() != null)
				view.getAnimation().initialize(1, 1, 1, 1);
		return run(url);
	}

	/** Runs the service the provider asked for until the url's download ends. */
	private Cursor run(String url) throws Exception
	{
		// The provider's request to start the service is read from the shadow application, and
		// create and startCommand then run the service by hand.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
		// Every 100 ms, for up to 30 seconds, the main looper is idled and the row is looked up by
		// URL. A 404 also ends the wait, as missingFileEndsWithItsHttpStatus relies on.
		for (int i = 0; i < 300; i++)
		{
			ShadowLooper.idleMainLooper();
			Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(DownloadsContract.CONTENT_URI,
					new String[]{"status", "_data", "current_bytes"}, "uri = ?", new String[]{url}, null);
			cursor.moveToFirst();
			if (DownloadsContract.isStatusCompleted(cursor.getInt(0)))
			{
				Steps.endDownloads(service);
				// The cursor is returned open and positioned on the row, with columns status,
				// _data and current_bytes in that order.
				return cursor;
			}
			cursor.close();
			Thread.sleep(100);
		}
		throw new AssertionError("download of " + url + " did not finish");
	}

	@Test
	public void fileIsDownloadedToDisk() throws Exception
	{
		Cursor row = download(base + "report.bin");
		assertEquals(200, row.getInt(0));
		// current_bytes must reach the whole body length, not just the file on disk.
		assertEquals(BODY.length, row.getLong(2));
		assertArrayEquals(BODY, Files.readAllBytes(new File(row.getString(1)).toPath()));
	}

	@Test
	public void missingFileEndsWithItsHttpStatus() throws Exception
	{
		// The server's 404 becomes the row's final status.
		assertEquals(404, download(base + "gone.bin").getInt(0));
	}

	@Test
	public void stoppedDownloadIsContinuedFromItsBytesOnDisk() throws Exception
	{
		// a download stopped after its first 5000 bytes: the row keeps its file and count
		File part = new File(Environment.getExternalStorageDirectory(), "report.bin");
		// The first 5000 bytes are written straight into the card's root, outside any folder
		// resolveFileName would choose.
		Files.write(part.toPath(), Arrays.copyOf(BODY, 5000));
		long id = new DownloadManager(RuntimeEnvironment.getApplication()).enqueue(new DownloadRequest(Uri.parse(base + "report.bin")));
		ContentValues values = new ContentValues();
		values.put("_data", part.getPath());
		values.put("current_bytes", 5000);
		// The row is pointed at that partial file with its 5000-byte count before the service sees
		// it, so the service has to continue rather than start fresh.
		RuntimeEnvironment.getApplication().getContentResolver().update(ContentUris.withAppendedId(DownloadsContract.CONTENT_URI, id), values, null, null);

		assertEquals(200, run(base + "report.bin").getInt(0));
		// The request must ask for the rest, starting at the stored count, and the file must end
		// up as the whole body.
		assertEquals("bytes=5000-", range);
		assertArrayEquals(BODY, Files.readAllBytes(part.toPath()));
	}
}
