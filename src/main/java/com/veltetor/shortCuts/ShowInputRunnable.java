/*
 * Asks the input method to show the keyboard for the activity's search field, but only when the
 * screen is in portrait orientation.
 */
package com.veltetor.shortCuts;

import android.content.res.Configuration;

class ShowInputRunnable implements Runnable {
	final BaiduActivity activity;

	ShowInputRunnable(BaiduActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			activity.inputMethodManager.showSoftInput(activity.searchEditText, 0);
	}
}
