/*
 * When the search type changes, refills the activity's engine list with that type's engines and
 * refreshes its adapter. It then restores the engine for the type and recomputes suggestions for
 * the current text.
 */
package com.veltetor.search;

import android.widget.RadioGroup;

import java.util.ArrayList;

class SearchEngineCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final BrowserSearchActivity activity;

	SearchEngineCheckedListener(BrowserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Created on first use; after that it is cleared and refilled in place.
		if (activity.engines == null)
			activity.engines = new ArrayList<SearchEngine2>();
		activity.engines.clear();
		ArrayList<SearchEngine2> engines = SearchEngineList
				.getEnginesForType(checkedId);
		activity.engines.addAll(engines);
		if (activity.engineAdapter != null)
			activity.engineAdapter.notifyDataSetChanged();
		activity.restoreEngine(checkedId);
		activity.updateSuggestions(activity.keywordEditText.getText()
				.toString());
	}
}
