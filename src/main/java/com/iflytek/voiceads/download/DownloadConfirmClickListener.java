/*
 * Responds to the 下载 button of DownloadConfirmRunnable's dialog by downloading the owner's URL
 * through AppUpdater instead of DownloadManager2, with an empty first argument.
 */
package com.iflytek.voiceads.download;

import android.content.DialogInterface;

import com.iflytek.voiceads.update.app.downloader.AppUpdater;

/**
 * 下载询问框点击事件响应
 * 
 */
class DownloadConfirmClickListener implements DialogInterface.OnClickListener {
	final DownloadConfirmRunnable owner;
	
	DownloadConfirmClickListener(DownloadConfirmRunnable owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUpdater.getInstance(owner.activity).download("", owner.url);
	}
}
