/*
 * DownloadCallback whose proceed downloads the stored URL directly through the AppUpdater for the
 * stored activity, passing an empty first argument.
 */
package com.iflytek.voiceads.download;

import android.app.Activity;

import com.iflytek.voiceads.update.app.downloader.AppUpdater;

/**
 * Create App Download procedures
 * 
 */
final class DirectDownloadCallback implements
		DownloadManager2.DownloadCallback {
	final Activity activity;
	final String url;
	DirectDownloadCallback(Activity activity, String url)
	{
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	public void proceed() {
		AppUpdater.getInstance(activity).download("", url);
	}
}
