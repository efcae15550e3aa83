/*
 * Drives DownloadListFragment inside DownLoadPagerActivity over rows written straight into the
 * downloads content provider by insert(). Each tap or popup action is checked by reading the row
 * back through column() and string(), or by the intent, dialog or file it produces. The helpers
 * find a row's list position from its id, so every step works by download id, not by list order.
 */
package com.veltetor.download.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.downloadprovider.downloads.DownloadsContract;
import com.veltetor_news.R;

/**
 * The download manager's list: a tap pauses, resumes, retries or opens by state; the long-press popup
 * renames, opens the folder and deletes with the file; manage mode selects all and deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest
{
	/**
	 * Set at the start of the test; insert(), longPress() and the queries all use it.
	 */
	private Application app;

	@Test
	public void listActionsByState() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
		try (FileWriter w = new FileWriter(file))
		{
			w.write("downloaded notes");
		}
		// Four rows with different statuses. Only the row with status 193 also gets control 1.
		long running = insert("running.bin", 192, null);
		long paused = insert("paused.bin", 193, null);
		long failed = insert("failed.bin", 492, null);
		long done = insert("notes.txt", 200, file.getPath());

		DownLoadPagerActivity activity = Robolectric.buildActivity(DownLoadPagerActivity.class).setup().get();
		DownloadListFragment list = activity.downloadListFragment;
		// Waits up to 50 passes of 50 ms for the list's loader to deliver all four rows.
		for (int i = 0; i < 50 && (list.adapter == null || list.adapter.getCount() < 4); i++)
		{
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		ListView lv = (ListView) list.getView().findViewById(android.R.id.list);

		tap(lv, running);
		// Each tap changes the row's control or status in the provider. The failed row asks first,
		// and confirming sets status 190, the same value the paused row takes.
		assertEquals(1, column(running, "control"));
		tap(lv, paused);
		assertEquals(190, column(paused, "status"));
		tap(lv, failed);
		Dialog retry = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.dialog_failed_body),
				((TextView) retry.findViewById(R.id.dialog_message)).getText().toString());
		retry.findViewById(R.id.dialog_confirm).performClick();
		assertEquals(190, column(failed, "status"));
		tap(lv, done); // a finished file opens in a viewer
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(file), open.getData());

		// Renaming moves the file on disk and rewrites the row's _data. The list is then polled
		// until column 1 of the row's cursor shows the new name.
		longPress(lv, done).findViewById(R.id.download_rename).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.dialog_down_filename_edv)).setText("kept.txt");
		rename.findViewById(R.id.dialog_confirm).performClick();
		File renamed = new File(file.getParentFile(), "kept.txt");
		assertTrue(renamed.exists());
		assertEquals(renamed.getPath(), string(done, "_data"));
		for (int i = 0; i < 50 && !"kept.txt".equals(((Cursor) lv.getAdapter().getItem(position(lv, done))).getString(1)); i++)
		{
			Thread.sleep(50); // the list's loader reloads
			ShadowLooper.idleMainLooper();
		}
		longPress(lv, done).findViewById(R.id.download_openfolder).performClick();
		Intent folder = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownLoadDirManagerActivity.class.getName(), folder.getComponent().getClassName());
		assertTrue(folder.getStringExtra("extraPath").endsWith("kept.txt"));
		// Deleting with the file box checked marks the row deleted and removes the file, which the
		// test polls for up to 1 s.
		longPress(lv, done).findViewById(R.id.download_delete).performClick();
		Dialog delete = ShadowDialog.getLatestDialog();
		((CheckBox) delete.findViewById(R.id.deleteFileCheckBox)).setChecked(true);
		delete.findViewById(R.id.dialog_confirm).performClick();
		assertEquals(1, column(done, "deleted"));
		for (int i = 0; i < 20 && renamed.exists(); i++)
			Thread.sleep(50);
		assertFalse(renamed.exists());

		list.getView().findViewById(R.id.download_manage).performClick();
		TextView selectAll = (TextView) list.getView().findViewById(R.id.download_selectall);
		selectAll.performClick();
		assertEquals("取消全选", selectAll.getText().toString());
		TextView deleteButton = (TextView) list.getView().findViewById(R.id.download_delete);
		// With all rows selected, the delete button's label carries the adapter's row count, and
		// confirming marks the remaining rows deleted.
		assertEquals("删除(" + list.adapter.getCount() + ")", deleteButton.getText().toString());
		deleteButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertEquals(1, column(running, "deleted"));
		assertEquals(1, column(failed, "deleted"));
	}

	private long insert(String title, int status, String data)
	{
		ContentValues values = new ContentValues();
		values.put("uri", "http://files.example/" + title);
		values.put("title", title);
		values.put("status", status);
		values.put("mimetype", "text/plain");
		values.put("_data", data);
		if (status == 193)
			values.put("control", 1);
		// The new row's id is the last path segment of the URI the provider returns.
		return Long.parseLong(app.getContentResolver().insert(DownloadsContract.CONTENT_URI, values).getLastPathSegment());
	}

	private int position(ListView lv, long id)
	{
		// Searches the adapter's item ids in order and throws AssertionError if the row isn't
		// listed.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItemId(i) == id)
				return i;
		throw new AssertionError("no row " + id);
	}

	private void tap(ListView lv, long id)
	{
		int p = position(lv, id);
		// A fresh row view from getView is passed to the click. Then 300 ms of main-looper time
		// lets posted work run.
		lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, id);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	private android.view.View longPress(ListView lv, long id)
	{
		int p = position(lv, id);
		// Calls the long-click listener directly and returns the content of the popup it shows,
		// whose entries the test clicks.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(p, null, lv), p, id);
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	private int column(long id, String name)
	{
		return Integer.parseInt(string(id, name));
	}

	private String string(long id, String name)
	{
		// Reads one column of the row with that id as a string; column() parses the result as an
		// int.
		Cursor c = app.getContentResolver().query(DownloadsContract.CONTENT_URI, new String[]{name}, "_id = " + id, null, null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		return value;
	}
}
