package com.veltetor.screenshot;

import android.view.View;

/**
 * Exit button when the image could not be loaded: there is nothing to save, so it just closes.
 */
class ExitOnLoadFailListener implements View.OnClickListener {
	final FingerPaint paint;

	ExitOnLoadFailListener(FingerPaint p) {
		paint = p;
	}

	@Override
	public void onClick(View view) {
		paint.finish();
	}
}
