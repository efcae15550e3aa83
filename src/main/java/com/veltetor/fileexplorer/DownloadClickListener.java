/*
 * Click listener that starts a download of a fixed APK address through DownloadUtils, passing a
 * fixed numeric argument, null and the Android package MIME type.
 */
package com.veltetor.fileexplorer;

import android.view.View;

import com.veltetor.downloadprovider.downloads.DownloadUtils;

class DownloadClickListener implements View.OnClickListener {
	final FileExplorerViewFragment fragment;

	DownloadClickListener(FileExplorerViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		DownloadUtils.startDownload(fragment.getActivity(),
				"https://download.vendor.example/mobile/app_market.apk", 5242880L, null, "application/vnd.android.package-archive");
	}
}
