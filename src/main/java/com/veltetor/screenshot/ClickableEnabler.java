/*
 * Runnable that makes the stored view clickable again when it runs.
 */
package com.veltetor.screenshot;

import android.view.View;

class ClickableEnabler implements Runnable {
	View view;
	ShareClickListener listener;

	ClickableEnabler(ShareClickListener shareClickListener, View v) {
		listener = shareClickListener;
		view = v;
	}

	@Override
	public void run() {
		view.setClickable(true);
	}

}
