/*
 * On the 下载 button of the non-Wifi warning, runs the owner's DownloadCallback, so the chosen
 * download continues only after the user agrees.
 */
package com.iflytek.voiceads.download;

import android.content.DialogInterface;

/**
 * 非Wifi下载警告点击事件响应处理
 * 
 */
class NonWifiDownloadClickListener implements
		DialogInterface.OnClickListener {
	final NonWifiDownloadRunnable owner;

	NonWifiDownloadClickListener(NonWifiDownloadRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.callback.proceed();
	}
}
