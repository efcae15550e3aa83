/*
 * Reruns a past search. The clicked row's record fills the keyword box, the cursor moves to its
 * end, and the search button is clicked in code, reusing its whole search path.
 */
package com.veltetor.search;

import android.view.View;
import android.widget.AdapterView;

import com.veltetor.model.SearchRecord;

class SearchHistoryItemClickListener implements
		AdapterView.OnItemClickListener {

	final BrowserSearchActivity activity;

	SearchHistoryItemClickListener(BrowserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows carrying no tag are ignored.
		if (view.getTag() == null)
			return;
		SearchRecord record = (SearchRecord) view.getTag();
		if (record != null) {
			activity.keywordEditText.setText(record.keyword);
			activity.keywordEditText.setSelection(activity.keywordEditText
					.getText().toString().length());
			activity.searchButton.performClick();
		}
	}
}
