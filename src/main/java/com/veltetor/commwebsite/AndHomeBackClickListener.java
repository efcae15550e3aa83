/*
 * Click handler that only finishes the given activity; the clicked view is not used.
 */
package com.veltetor.commwebsite;

import android.view.View;

class AndHomeBackClickListener implements View.OnClickListener {
	final HisAndFavAndWebLitActivity activity;

	AndHomeBackClickListener(HisAndFavAndWebLitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
