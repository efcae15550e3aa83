/*
 * Static helpers that fetch the current engine entry from SearchEngineProvider and build
 * SearchEngine objects from keys. Engines can be built one key at a time or for every key in the
 * search_engines string array.
 */
package com.veltetor.search;

import android.content.Context;
import android.util.Log;

import com.veltetor_news.R;

import java.util.ArrayList;
import java.util.List;

public class SearchEngineLoader {

	public static SearchEngineEntry loadEntry(Context context) {
		return SearchEngineProvider.getEntry(context);
	}

	public static SearchEngine createEngine(Context context, String key) {
		SearchEngine engine = null;
		// A key the constructor rejects is logged, and null is returned.
		try {
			engine = new SearchEngine(context,key);
		} catch (IllegalArgumentException e) {
			Log.e("SearchEngines", "Cannot load search engine " + key, e);
		}
		return engine;
	}

	public static List<SearchEngine> loadAllEngines(Context context) {
		ArrayList<SearchEngine> engineList = new ArrayList<SearchEngine>();
		String[] searchEngines = context.getResources().getStringArray(R.array.search_engines);

		for (int n = 0; n < searchEngines.length; n++) {
			String searchEngineKey = searchEngines[n];
			// Nothing is caught here, so any exception from the SearchEngine constructor ends the
			// whole load and reaches the caller.
			SearchEngine engine = new SearchEngine(context, searchEngineKey);
			engineList.add(engine);
		}

		return engineList;
	}


}
