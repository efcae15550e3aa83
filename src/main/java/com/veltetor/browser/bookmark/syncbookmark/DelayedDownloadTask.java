/*
 * Waits five seconds on the running thread, then starts a bookmark download that reports to the
 * given handler. An interrupt during the wait skips the download.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;

/***
 * 在线更新书签 延时5秒更新
 * */
final class DelayedDownloadTask implements Runnable {
	final Context context;
	final com.loopj.android.http.AsyncHttpResponseHandler responseHandler;
	DelayedDownloadTask(Context context, com.loopj.android.http.AsyncHttpResponseHandler responseHandler) {
		this.context = context;
		this.responseHandler = responseHandler;
	}
	@Override
	public void run() {
		try {
			Thread.sleep(5000);
			BookmarkSyncClient.downloadBookmarks(context, responseHandler);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
