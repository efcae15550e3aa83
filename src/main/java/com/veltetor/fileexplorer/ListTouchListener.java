/*
 * Touch listener for the list that briefly disables the manage button on every touch event.
 */
package com.veltetor.fileexplorer;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
	final FileSearchSimpleFragment fragment;

	ListTouchListener(FileSearchSimpleFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onTouch(View v, MotionEvent event) {
		fragment.disableManageBriefly();
		// Returning false leaves the event unconsumed, so the list still scrolls and takes clicks.
		return false;
	}
}
