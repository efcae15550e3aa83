/*
 * Checks free space against the expected length before enqueueing a request for the url, then
 * closes the dialog and opens the download window.
 */
package com.veltetor.downloadprovider.downloads;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veltetor.common.widget.CustomDialog;

/**
 * Start button of the download dialog: enqueues the url under the edited file name into the chosen
 * folder (DownloadUtils.externalDownloadDir), then shows the download window.
 */
final class StartDownloadListener implements View.OnClickListener {
	final Activity activity;
	final String url;
	final EditText fileNameEdit;
	final CustomDialog dialog;
	final long contentLength;

	StartDownloadListener(Activity activity, String url, EditText fileNameEdit, CustomDialog dialog, long contentLength) {
		this.activity = activity;
		this.url = url;
		this.fileNameEdit = fileNameEdit;
		this.dialog = dialog;
		this.contentLength = contentLength;
	}

	@Override
	public void onClick(View view) {
		// The space check runs only when the download folder is set and already exists; otherwise
		// the request is enqueued without checking space.
		if (DownloadUtils.externalDownloadDir != null && DownloadUtils.externalDownloadDir.exists()
				&& DownloadUtils.getAvailableSpace(DownloadUtils.externalDownloadDir) < contentLength) {
			// The toast reports insufficient disk space, and the early return leaves the dialog
			// open with nothing enqueued.
			Toast.makeText(activity, "磁盘空间不足", Toast.LENGTH_LONG).show();
			return;
		}
		DownloadRequest request = new DownloadRequest(Uri.parse(url));
		String name = fileNameEdit.getText().toString().trim();
		// A blank or whitespace-only name leaves the request's title unset instead of setting an
		// empty one.
		if (!TextUtils.isEmpty(name)) {
			request.setTitle(name);
		}
		// The DownloadManager is built on the application context, not the activity. The dialog is
		// dismissed only after the enqueue call returns.
		new DownloadManager(activity.getApplicationContext()).enqueue(request);
		dialog.dismiss();
		DownloadUtils.showDownloadWindow(activity);
	}
}
