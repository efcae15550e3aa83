/*
 * Confirm action of the overwrite warning. It dismisses the warning dialog and passes the URL to
 * DownloadManager.markUriDeleted through an application context. It then opens the normal
 * start-download dialog again, using the length, content disposition and MIME type it saved when
 * it was built.
 */
package com.veltetor.downloadprovider.downloads;

import android.app.Activity;
import android.view.View;

import com.veltetor.common.widget.CustomDialog;

final class DeleteAndRedownloadListener implements View.OnClickListener {
	final CustomDialog dialog;
	final Activity activity;
	final String url;
	final long contentLength;
	final String contentDisposition;
	final String mimeType;

	DeleteAndRedownloadListener(CustomDialog dialog, Activity activity, String url, long contentLength, String contentDisposition, String mimeType) {
		this.dialog = dialog;
		this.activity = activity;
		this.url = url;
		this.contentLength = contentLength;
		this.contentDisposition = contentDisposition;
		this.mimeType = mimeType;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		new DownloadManager(activity.getApplicationContext()).markUriDeleted(true, url);
		DownloadUtils.showDownloadConfirmDialog(activity, url, contentLength, contentDisposition, mimeType);
	}
}
