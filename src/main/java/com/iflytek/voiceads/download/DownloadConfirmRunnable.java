/*
 * Shows a download confirmation dialog on the stored activity. Confirming hands this runnable to
 * DownloadConfirmClickListener, which reads its activity and URL. Cancelling only closes the
 * dialog.
 */
package com.iflytek.voiceads.download;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 询问用户确认响应的Runnable
 * 
 */
final class DownloadConfirmRunnable implements Runnable {
	final Activity activity;
	final String url;
	
	DownloadConfirmRunnable(Activity activity, String url)
	{
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	public void run()
	{
		new AlertDialog.Builder(activity)
        .setMessage("确认下载广告？")
        .setPositiveButton("下载", new DownloadConfirmClickListener(this))
        .setNegativeButton("取消", null)
        .show();
	}
}
