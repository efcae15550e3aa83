package com.veltetor.downloadprovider.downloads;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.veltetor.download.ui.DownLoadPagerActivity;

import java.io.File;

/**
 * Handles the buttons and taps of the download notifications: pause, continue, and opening the
 * download manager screen.
 */
public class DownloadReceiver extends BroadcastReceiver {

	static final String ACTION_PAUSE = "android.intent.action_PAUSE_DOWNLOAD_NOTIFY";
	static final String ACTION_START = "android.intent.action_START_DOWNLOAD_NOTIFY";
	static final String ACTION_PAGER = "android.intent.action_DOWNLOAD_PAGER_ACTIVITY";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_PAUSE.equals(action)) {
			int id = intent.getIntExtra("downloadId", -1);
			// -1 stands for a missing extra; a negative id does nothing.
			if (id >= 0) {
				new DownloadManager(context).pauseDownload(id);
			}
		} else if (ACTION_START.equals(action)) {
			int id = intent.getIntExtra("downloadId", -1);
			if (id >= 0) {
				new DownloadManager(context).resumeDownload(id);
			}
		} else if (ACTION_PAGER.equals(action)) {
			Intent pagerIntent = new Intent(context, DownLoadPagerActivity.class);
			if (intent.getExtras() != null) {
				// The extras go to the activity as they came.
				pagerIntent.putExtras(intent.getExtras());
			}
			// Needed because a receiver's context is not an activity.
			pagerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(pagerIntent);
		}
	}

	/**
	 * Opens the downloaded file of the cursor's row (columns _data and mimetype) in a viewer; an
	 * .apk goes to the package installer.
	 */
	static void openDownload(Context context, Cursor cursor) {
		String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
		if (path == null) {
			// No file has been chosen for the row yet, so there is nothing to open.
			return;
		}
		String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimetype"));
		if (path.endsWith(".apk")) {
			// The file name wins over the stored type for packages.
			mimeType = "application/vnd.android.package-archive";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.d("DownloadManager", "no activity for " + mimeType);
		}
	}

	/**
	 * Removes the notification of the download at uri (posted under the tag, null for none). A
	 * completed download notified as complete (visibility 1) becomes merely visible (0), so it is
	 * not notified or opened again.
	 */
	static void hideNotification(Context context, String tag, Uri uri, Cursor cursor) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is the row id cut to int, the same id the service posts and cancels under.
		notificationManager.cancel(tag, (int) ContentUris.parseId(uri));
		int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
		int visibility = cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));
		// Only a completed download that is still notified as complete is changed; any other
		// visibility stays.
		if (DownloadsContract.isStatusCompleted(status) && visibility == 1) {
			ContentValues values = new ContentValues();
			values.put("visibility", 0);
			context.getContentResolver().update(uri, values, null, null);
		}
	}
}
