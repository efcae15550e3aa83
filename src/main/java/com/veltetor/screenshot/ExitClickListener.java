/*
 * Exit button handler that opens the save dialog rather than closing the activity directly.
 */
package com.veltetor.screenshot;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	FingerPaint paint;
	ExitClickListener(FingerPaint p){
		paint=p;
	}

	@Override
	public void onClick(View view) {
		paint.showSaveDialog();
	}

}
