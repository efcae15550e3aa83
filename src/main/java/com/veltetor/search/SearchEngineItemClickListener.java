/*
 * Applies the engine stored in the clicked row's tag, then hides the engine popup and drops its
 * reference so the next tap builds a new one.
 */
package com.veltetor.search;

import android.view.View;
import android.widget.AdapterView;

class SearchEngineItemClickListener implements
		AdapterView.OnItemClickListener {

	final BrowserSearchActivity activity;

	SearchEngineItemClickListener(BrowserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SearchEngine2 currentEngine = (SearchEngine2) view.getTag();
		activity.applyEngine(currentEngine);
		activity.searchAdapter.hide();
		activity.searchAdapter = null;
	}
}
