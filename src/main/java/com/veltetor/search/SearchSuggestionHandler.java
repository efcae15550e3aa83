/*
 * Handles messages sent after history loads. If the message's keyword still matches the input, it
 * refreshes the history list and hides the clear-history footer.
 */
package com.veltetor.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SearchSuggestionHandler extends Handler {

	final BrowserSearchActivity activity;

	SearchSuggestionHandler(BrowserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		String keyword = String.valueOf(msg.obj);
		if (keyword != null
				&& keyword.equals(activity.keywordEditText.getText().toString())) {
			activity.historyAdapter.notifyDataSetChanged();
			activity.footerView.setVisibility(View.GONE);
		}
	};
}
