/*
 * Records in inputReady whether the title field is empty, then enables the add button only while
 * neither the title nor the URL field is empty.
 */
package com.veltetor.commwebsite;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class TitleEmptyWatcher implements TextWatcher {
	final HisAndFavAndWebLitActivity activity;

	 TitleEmptyWatcher(HisAndFavAndWebLitActivity activity) {
		this.activity =activity;
    }
	@Override
	public void afterTextChanged(Editable edits) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence charseq, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence charseq, int arg1, int arg2, int arg3) {
		if (TextUtils.isEmpty(charseq)) {

			activity.inputReady = true;
		} else {
			activity.inputReady = false;
		}
		// tabsReady comes from UrlEmptyWatcher. A title "News" with an empty URL gives true &&
		// false, so the button stays disabled.
		activity.addButton.setEnabled((!activity.tabsReady) && (!activity.inputReady));
	}

}
