/*
 * DownloadCallback whose proceed only makes the stored DownloadManager2 download the stored URL.
 */
package com.iflytek.voiceads.download;

class ClickReportCallback implements DownloadManager2.DownloadCallback {
	final String url;
	final DownloadManager2 manager;
	
	ClickReportCallback(DownloadManager2 manager, String url)
	{
		this.manager = manager;
		this.url = url;
	}
	
	@Override
	public void proceed() {
		manager.download(url);
	}
}
