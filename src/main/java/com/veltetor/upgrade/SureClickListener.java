/*
 * Handles the confirm button of the update dialog by queueing the APK download. Only an automatic
 * check of a forced update sets forceDownloading and registers a DownloadObserver on the new
 * download's URI to drive the progress dialog. Any other case just queues the request and stores
 * its URI.
 */
package com.veltetor.upgrade;

import android.app.Dialog;
import android.content.ContentUris;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.veltetor.downloadprovider.downloads.DownloadManager;
import com.veltetor.downloadprovider.downloads.DownloadRequest;
import com.veltetor.downloadprovider.downloads.DownloadsContract;
import com.veltetor.utils.LogUtils;

class SureClickListener implements View.OnClickListener {
	final UpgradeAgent agent;
	
	final Dialog dialog;
	
	final String apkUrl;
	
	final UpdateInfo info;

	SureClickListener(UpgradeAgent agent, Dialog dialog, String apkUrl, UpdateInfo info) {
		this.agent = agent;
		this.dialog = dialog;
		this.apkUrl = apkUrl;
		this.info = info;
	}

	@Override
	public void onClick(View paramAnonymousView) {
		// Ignores a tap within a second of the previous one, so a double tap queues a single
		// download.
		if(this.agent.isRecentCheck()){
			return;
		}

		this.dialog.dismiss();
		DownloadRequest request = new DownloadRequest(Uri.parse(this.apkUrl));

		//title
		request.setTitle((CharSequence) ("Sample浏览器" + info.new_version + ".apk"));
		this.agent.forceDownloading = false;
		long id = 0;
		if(!this.agent.manualCheck && this.agent.forceUpdate)
		{
			this.agent.forceDownloading = true;
			LogUtils.debug(UpgradeAgent.TAG, "isForce");
			DownloadManager downloadManager = new DownloadManager(this.agent.context);
			id = downloadManager.enqueue(request);
			// The row URI is the contract's content URI with the returned id appended; for
			// example, id 12 adds /12.
			this.agent.downloadUri = ContentUris.withAppendedId(DownloadsContract.CONTENT_URI, id);
			
			//强制下载时监听下载状态
			this.agent.downloadObserver = new DownloadObserver(this.agent, new Handler());
			// false means only this row is observed, not its descendants. The new Handler ties
			// onChange to the looper of the thread handling this click.
			this.agent.context.getContentResolver().registerContentObserver(this.agent.downloadUri, false, this.agent.downloadObserver);
		}else
		{
			DownloadManager downloadManager = new DownloadManager(this.agent.context);
			id = downloadManager.enqueue(request);
			this.agent.downloadUri = ContentUris.withAppendedId(DownloadsContract.CONTENT_URI, id);
		}
	}
}
