/*
 * Runnable that fills the fragment's APK list in two passes through FileSearcher, creating the
 * list if needed, and sends a handler message after each pass so the view can refresh.
 */
package com.veltetor.fileexplorer;

import android.util.Log;

import java.util.ArrayList;

class ApkSearchTask implements Runnable {
	final FileExplorerViewFragment fragment;
	final FileSearcher searcher;

	ApkSearchTask(FileExplorerViewFragment fragment, FileSearcher searcher) {
		this.fragment = fragment;
		this.searcher = searcher;
	}

	@Override
	public void run() {
		if (this.fragment.apkFiles == null)
			this.fragment.apkFiles = new ArrayList();
		searcher.loadApkFiles(this.fragment.apkFiles);
		// Records the first-pass size, because the second pass appends to the same list.
		this.fragment.partApkCount = this.fragment.apkFiles.size();
		Log.v("search", "part packages end");
		this.fragment.partApksLoaded = true;
		this.fragment.handler.sendEmptyMessage(102);
		searcher.loadAllApks(this.fragment.apkFiles);
		Log.v("search", "all packages end");
		this.fragment.allApksLoaded = true;
		this.fragment.handler.sendEmptyMessage(103);
	}
}
