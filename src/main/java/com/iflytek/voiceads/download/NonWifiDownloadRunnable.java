/*
 * Warns that the network is not Wifi and asks whether to keep downloading. The stored
 * DownloadCallback runs only if the user confirms. Cancelling drops the download with no callback.
 */
package com.iflytek.voiceads.download;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 显示非wifi环境下载警告窗体
 * 
 */
final class NonWifiDownloadRunnable implements Runnable {

	final Activity activity;
	final DownloadManager2.DownloadCallback callback;

	NonWifiDownloadRunnable(Activity activity,
			DownloadManager2.DownloadCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(activity).setMessage("当前为非wifi环境，是否继续下载？")
				.setPositiveButton("下载", new NonWifiDownloadClickListener(this))
				.setNegativeButton("取消", null).show();
	}

}
