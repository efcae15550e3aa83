/*
 * Runnable that loads images, videos and music one after another through FileSearcher. It stores
 * each result on the fragment, then sets that result's loaded flag and sends a handler message: 1,
 * 2 and 3 in turn.
 */
package com.veltetor.fileexplorer;

import android.util.Log;

import java.util.ArrayList;

class MediaSearchTask implements Runnable {
	final FileExplorerViewFragment fragment;
	final FileSearcher searcher;

	MediaSearchTask(FileExplorerViewFragment fragment, FileSearcher searcher) {
		this.fragment = fragment;
		this.searcher = searcher;
	}

	@Override
	public void run() {
		if (this.fragment.buckets == null)
			this.fragment.buckets = new ArrayList();
		// Same image step as ImageSearchTask; loadImageFolders clears the bucket list before
		// filling it.
		this.fragment.imageCount = searcher.loadImageFolders(this.fragment.buckets);
		this.fragment.sortBuckets();

		Log.v("search", "images end");
		this.fragment.imagesLoaded = true;
		this.fragment.handler.sendEmptyMessage(1);

		this.fragment.videoFiles = searcher.loadVideos();
		Log.v("search", "videos end");
		this.fragment.videosLoaded = true;
		this.fragment.handler.sendEmptyMessage(2);

		this.fragment.musicFiles = searcher.loadMusicFiles();
		Log.v("search", "musics end");
		this.fragment.musicLoaded = true;
		this.fragment.handler.sendEmptyMessage(3);
	}
}
