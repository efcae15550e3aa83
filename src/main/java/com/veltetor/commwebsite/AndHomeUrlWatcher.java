/*
 * Text watcher that records in the activity's tabsReady flag whether the watched field is empty;
 * it works alongside the watcher that sets inputReady.
 */
package com.veltetor.commwebsite;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class AndHomeUrlWatcher implements TextWatcher {
	final HisAndFavAndWebLitActivity activity;

	AndHomeUrlWatcher(HisAndFavAndWebLitActivity activity) {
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
		// tabsReady is true for empty text; the button stays disabled while either flag is true,
		// e.g. text typed here but the other field empty keeps it off.
		activity.tabsReady = (TextUtils.isEmpty(s)) ? true : false;
		activity.addButton
				.setEnabled((activity.tabsReady || activity.inputReady) ? false
						: true);
	}
}
