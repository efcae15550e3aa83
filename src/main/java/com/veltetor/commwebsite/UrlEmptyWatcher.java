/*
 * Does for the URL field what TitleEmptyWatcher does for the title: records its emptiness in
 * tabsReady and updates the add button.
 */
package com.veltetor.commwebsite;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class UrlEmptyWatcher implements TextWatcher {
	final HisAndFavAndWebLitActivity activity;

	UrlEmptyWatcher(HisAndFavAndWebLitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable edits) {

	}

	@Override
	public void beforeTextChanged(CharSequence charseq, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence charseq, int arg1, int arg2,
			int arg3) {
		if (TextUtils.isEmpty(charseq)) {
			activity.tabsReady = true;
		} else {
			activity.tabsReady = false;
		}
		// Both watchers compute the same expression, so the button is right whichever field
		// changed last.
		activity.addButton.setEnabled((!activity.tabsReady)
				&& (!activity.inputReady));
	}

}
