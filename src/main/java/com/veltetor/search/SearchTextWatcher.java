/*
 * Forwards each finished edit of the keyword field to the activity's updateSuggestions. The before
 * and during callbacks are left empty, so the update runs once per change, after the text has
 * settled.
 */
package com.veltetor.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 关键字变化时更新按钮和搜索记录
 */
class SearchTextWatcher implements TextWatcher {

	final BrowserSearchActivity activity;

	SearchTextWatcher(BrowserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateSuggestions(s);
	}
}
