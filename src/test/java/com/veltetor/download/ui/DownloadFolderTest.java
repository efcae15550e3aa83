/*
 * Runs the download flow with Robolectric against StubServer. A download started from a tab's
 * WebView opens the dialog, and its folder field leads to DownLoadDirChoseActivity, whose result
 * is passed back by hand. DownloadService is then built from the started intent and writes the
 * file. The second test opens DownLoadDirManagerActivity on a file and checks its list and taps.
 */
package com.veltetor.download.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.BrowserActivity;
import com.veltetor.StubServer;
import com.veltetor.accountmanger.Steps;
import com.veltetor.downloadprovider.downloads.DownloadService;
import com.veltetor.downloadprovider.downloads.DownloadsContract;
import com.veltetor_news.R;

/**
 * The download dialog's folder opens the folder chooser, whose pick becomes the dialog's folder and the
 * download's; the folder browser of a finished download lists its folder and opens a file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFolderTest
{
	@Test
	public void chosenFolderReceivesTheDownload() throws Exception
	{
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://files.example/"))).setup().get();
		shadowOf(activity.getController().getCurrentTab().getWebView()).getDownloadListener()
				.onDownloadStart("http://files.example/report.txt", "test-agent", null, "text/plain", 31200);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView dirView = (TextView) dialog.findViewById(R.id.dialog_down_filedir);
		// The new folder sits under the dialog's default folder, and the test expects it to be the
		// chooser's first row.
		File chosen = new File(dirView.getText().toString(), "Chosen");
		chosen.mkdirs();

		dirView.performClick();
		// Robolectric records the start instead of running the chooser, so the test builds the
		// chooser from the request and hands its result back with receiveResult.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(301, request.requestCode);
		DownLoadDirChoseActivity chooser = Robolectric.buildActivity(DownLoadDirChoseActivity.class, request.intent).setup().get();
		ListView dirs = (ListView) chooser.findViewById(R.id.list_dir);
		dirs.performItemClick(null, 0, 0);
		chooser.findViewById(R.id.buttonConfirm).performClick();
		assertEquals(250, shadowOf(chooser).getResultCode());
		shadowOf(activity).receiveResult(request.intent, 250, shadowOf(chooser).getResultIntent());
		assertEquals(chosen.getPath(), dirView.getText().toString());

		dialog.findViewById(R.id.dialog_confirm).performClick();
		// The floating download window is found among the window manager's views by its text view.
		// Clicking it starts the service picked up on the next line.
		for (android.view.View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews())
			if (window.findViewById(R.id.float_download_text) != null)
				window.performClick(); // off to the download manager
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
				shadowOf(activity.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		File file = new File(chosen, "report.txt");
		// Polls for up to 30 s until the file reaches 31200 bytes, the length passed to
		// onDownloadStart.
		for (int i = 0; i < 300 && file.length() < 31200; i++)
			Thread.sleep(100);
		assertEquals(31200, file.length());
		Steps.endDownloads(service);
	}

	@Test
	public void folderBrowserOpensAFile() throws Exception
	{
		File folder = new File(Environment.getExternalStorageDirectory(), "Docs");
		new File(folder, "old").mkdirs();
		File file = new File(folder, "notes.txt");
		try (FileWriter w = new FileWriter(file))
		{
			w.write("notes");
		}
		DownLoadDirManagerActivity browser = Robolectric.buildActivity(DownLoadDirManagerActivity.class,
				new Intent().putExtra("extraPath", Uri.fromFile(file).toString())).setup().get();
		ListView list = (ListView) browser.findViewById(R.id.list_dir);
		assertEquals(2, list.getAdapter().getCount());
		// The folder holds the file and the subfolder old in no fixed order, so the test first
		// finds the file's row. Tapping it starts a viewer with the file's URI and text/plain
		// type. Tapping the other row moves currentPath into old.
		int at = browser.dirItems.get(0).getFile().equals(file) ? 0 : 1;
		list.performItemClick(null, at, at);
		Intent open = shadowOf(browser).getNextStartedActivity();
		assertEquals(Uri.fromFile(file), open.getData());
		assertEquals("text/plain", open.getType());
		list.performItemClick(null, 1 - at, 1 - at);
		assertEquals(new File(folder, "old").getPath(), browser.currentPath);
	}
}
