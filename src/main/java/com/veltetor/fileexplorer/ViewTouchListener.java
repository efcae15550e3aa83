/*
 * Touch listener for a view that briefly disables the manage button on each touch.
 */
package com.veltetor.fileexplorer;

import android.view.MotionEvent;
import android.view.View;

class ViewTouchListener implements View.OnTouchListener {
	final FileSearchSimpleFragment fragment;

	ViewTouchListener(FileSearchSimpleFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onTouch(View v, MotionEvent event) {
		fragment.disableManageBriefly();
		// Not consuming the event lets the view's own touch handling continue.
		return false;
	}
}
