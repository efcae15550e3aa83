/*
 * Turns a loaded-category message into a list: codes 2, 3 and 5 create a new adapter over the
 * fragment's items, attach it with the fragment as click listener, and update the manage state.
 */
package com.veltetor.fileexplorer;

import android.os.Handler;
import android.os.Message;

class SearchResultHandler extends Handler {
	final FileSearchSimpleFragment fragment;

	SearchResultHandler(FileSearchSimpleFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
		case 3:
		case 5:
			fragment.adapter = new FileSearchAdapter(null,
					fragment.getActivity(), fragment.items, msg.what,
					fragment.listView);
			fragment.listView.setAdapter(fragment.adapter);
			fragment.listView.setOnItemClickListener(fragment);
			fragment.updateManageState(true);
			break;
		}
		// Runs for any message code, so other codes only refresh the title.
		fragment.updateTitle();
	}
}
