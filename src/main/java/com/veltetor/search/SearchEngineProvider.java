package com.veltetor.search;

import android.content.Context;

import com.veltetor_news.R;

/**
 * The default search engine: the first key of the search_engines array.
 */
public class SearchEngineProvider {

	public static SearchEngineEntry getEntry(Context context) {
		String[] keys = context.getResources().getStringArray(R.array.search_engines);
		// An empty array means there is no default, and null is returned rather than an exception.
		if (keys.length == 0) {
			return null;
		}
		return SearchEngineLoader.createEngine(context, keys[0]);
	}
}
