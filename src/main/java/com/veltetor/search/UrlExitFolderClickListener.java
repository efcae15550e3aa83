/*
 * Forwards any click on its view to the activity's exitFolder.
 */
package com.veltetor.search;

import android.view.View;

class UrlExitFolderClickListener implements View.OnClickListener {

	final BrowserUrlEnterActivity activity;

	UrlExitFolderClickListener(BrowserUrlEnterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitFolder();
	}
}
