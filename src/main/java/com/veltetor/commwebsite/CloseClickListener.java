/*
 * Ends the HisAndFavAndWebLitActivity passed in by calling its finish method whenever the view it
 * is attached to is clicked.
 */
package com.veltetor.commwebsite;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final HisAndFavAndWebLitActivity activity;

	CloseClickListener(HisAndFavAndWebLitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
