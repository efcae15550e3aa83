/*
 * Runnable that loads image folders into the fragment's bucket list, stores the image count, has
 * the fragment sort the buckets, and then sets the loaded flag and sends message 1.
 */
package com.veltetor.fileexplorer;

import android.util.Log;

import java.util.ArrayList;

class ImageSearchTask implements Runnable {
	final FileExplorerViewFragment fragment;
	final FileSearcher searcher;

	ImageSearchTask(FileExplorerViewFragment fragment, FileSearcher searcher) {
		this.fragment = fragment;
		this.searcher = searcher;
	}

	@Override
	public void run() {
		if (this.fragment.buckets == null)
			this.fragment.buckets = new ArrayList();
		this.fragment.imageCount = searcher.loadImageFolders(this.fragment.buckets);
		this.fragment.sortBuckets();
		Log.v("search", "images end");
		this.fragment.imagesLoaded = true;
		this.fragment.handler.sendEmptyMessage(1);
	}
}
