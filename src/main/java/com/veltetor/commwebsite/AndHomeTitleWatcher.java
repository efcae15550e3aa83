/*
 * Text watcher that records in the activity's inputReady flag whether the watched field is empty.
 */
package com.veltetor.commwebsite;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class AndHomeTitleWatcher implements TextWatcher {
	final HisAndFavAndWebLitActivity activity;

	AndHomeTitleWatcher(HisAndFavAndWebLitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// inputReady is true for empty text; the add button is enabled only while inputReady and
		// tabsReady are both false, so an empty field here disables it.
		activity.inputReady = (TextUtils.isEmpty(s)) ? true : false;
		activity.addButton
				.setEnabled((activity.tabsReady || activity.inputReady) ? false
						: true);
	}

}
