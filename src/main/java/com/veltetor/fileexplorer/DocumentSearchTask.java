/*
 * Runnable that loads the fragment's document list in two passes and then its other-files list,
 * setting each loaded flag before sending the matching handler message.
 */
package com.veltetor.fileexplorer;

import android.util.Log;

import java.util.ArrayList;

class DocumentSearchTask implements Runnable {
	final FileExplorerViewFragment fragment;
	final FileSearcher searcher;

	DocumentSearchTask(FileExplorerViewFragment fragment, FileSearcher searcher) {
		this.fragment = fragment;
		this.searcher = searcher;
	}

	@Override
	public void run() {
		if (this.fragment.documentFiles == null)
			this.fragment.documentFiles = new ArrayList();
		searcher.loadDocuments(this.fragment.documentFiles);
		// Taken before loadAllDocuments appends to the same list, so it counts only the subfolder
		// pass.
		this.fragment.partDocumentCount = this.fragment.documentFiles.size();
		Log.v("search", "part documents end");
		this.fragment.partDocumentsLoaded = true;
		this.fragment.handler.sendEmptyMessage(100);

		searcher.loadAllDocuments(this.fragment.documentFiles);
		Log.v("search", "documents end");
		this.fragment.allDocumentsLoaded = true;
		this.fragment.handler.sendEmptyMessage(101);

		// Replaces the field rather than appending, since loadOtherFiles returns a new list.
		this.fragment.otherFiles = searcher.loadOtherFiles();
		Log.v("search", "others end");
		this.fragment.otherFilesLoaded = true;
		this.fragment.handler.sendEmptyMessage(5);
	}
}
