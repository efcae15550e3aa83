/*
 * Opens the download folder chooser from the directory label of the start-download dialog, passing
 * the current path and content length as extras.
 */
package com.veltetor.downloadprovider.downloads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.veltetor.BrowserActivity;
import com.veltetor.download.ui.DownLoadDirChoseActivity;

final class OpenDirChooserListener implements View.OnClickListener {
	final Activity activity;
	final String filePath;
	final long contentLength;

	OpenDirChooserListener(Activity activity, String filePath, long contentLength) {
		this.activity = activity;
		this.filePath = filePath;
		this.contentLength = contentLength;
	}

	@Override
	public void onClick(View view) {
		/* 开启选择文件夹界面 */
		Intent fileChoserIntent = new Intent(activity, DownLoadDirChoseActivity.class);
		fileChoserIntent.putExtra("filePath", filePath);
		fileChoserIntent.putExtra("contentLength", contentLength);
		// The request code records which activity launched the chooser: 301 for a BrowserActivity
		// and 302 for any other, so the two results can be told apart.
		int requestCode = 301;
		if (!(activity instanceof BrowserActivity)) {
			requestCode = 302;
		}
		activity.startActivityForResult(fileChoserIntent, requestCode);
	}
}
