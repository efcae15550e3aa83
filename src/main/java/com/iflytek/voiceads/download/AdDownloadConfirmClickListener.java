/*
 * Handles the positive button of the ad download confirmation dialog by asking the owning
 * runnable's DownloadManager2 to download the owner's URL.
 */
package com.iflytek.voiceads.download;

import android.content.DialogInterface;

/**
 * 下载询问框点击事件响应
 * 
 */
class AdDownloadConfirmClickListener implements DialogInterface.OnClickListener {
	final AdDownloadConfirmRunnable owner;
	
	AdDownloadConfirmClickListener(AdDownloadConfirmRunnable owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.manager.download(owner.url);
	}
}
