/*
 * Timer task that waits for the explorer fragment to finish loading the list for the fragment's
 * category, with 2 for videos, 3 for music and 5 for other files. When the matching loaded flag is
 * set and no load has started, it adopts that list, marks isScanning, cancels its own future runs
 * and sends the category code to the fragment's handler, where SearchResultHandler builds the
 * adapter. The list is shared by reference, so deletions in the adapter also change the explorer's
 * list.
 */
package com.veltetor.fileexplorer;

import java.util.TimerTask;

class PendingLoadTask extends TimerTask {
	final FileSearchSimpleFragment fragment;

	PendingLoadTask(FileSearchSimpleFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {

		// Each run exits early until the explorer fragment is registered; the timer keeps
		// retrying.
		if (BitmapCache.explorerFragment != null) {
			switch (fragment.selectType) {
			case 2:
				if (!fragment.isScanning
						&& BitmapCache.explorerFragment.videosLoaded) {
					fragment.items = BitmapCache.explorerFragment.videoFiles;
					fragment.isScanning = true;
					// Cancelling stops future runs; the message below still sends in this run.
					cancel();
					fragment.handler.sendEmptyMessage(fragment.selectType);
				}
				break;
			case 3:
				if (!fragment.isScanning
						&& BitmapCache.explorerFragment.musicLoaded) {
					fragment.items = BitmapCache.explorerFragment.musicFiles;
					fragment.isScanning = true;
					cancel();
					fragment.handler.sendEmptyMessage(fragment.selectType);
				}
				break;
			case 5:
				if (!fragment.isScanning
						&& BitmapCache.explorerFragment.otherFilesLoaded) {
					fragment.items = BitmapCache.explorerFragment.otherFiles;
					fragment.isScanning = true;
					cancel();
					fragment.handler.sendEmptyMessage(fragment.selectType);
				}
				break;
			}
		}
	}
}
