/*
 * Handler that, for any message code, recomputes the fragment's category counts and then refreshes
 * its list adapter.
 */
package com.veltetor.fileexplorer;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final FileExplorerViewFragment fragment;

	RefreshHandler(FileExplorerViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.updateCategoryCounts();
		fragment.adapter.notifyDataSetChanged();
	}
}
