/*
 * Shows a confirmation dialog on the stored activity. Pressing 下载 passes this runnable to
 * AdDownloadConfirmClickListener, which reads its manager and URL to start the download. Pressing
 * 取消 only closes the dialog.
 */
package com.iflytek.voiceads.download;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 询问用户确认响应的Runnable
 * 
 */
class AdDownloadConfirmRunnable implements Runnable {
	final DownloadManager2 manager;
	final Activity activity;
	final String url;
	
	AdDownloadConfirmRunnable(DownloadManager2 manager, Activity activity, String url)
	{
		this.manager = manager;
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	public void run() {
		new AlertDialog.Builder(activity)
        .setMessage("确认下载广告？")
        .setPositiveButton("下载", new AdDownloadConfirmClickListener(this))
        .setNegativeButton("取消", null)
        .show();
	}
}
