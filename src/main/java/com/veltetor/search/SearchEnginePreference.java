/*
 * Builds the list of search engines once, at construction. The default engine from
 * SearchEngineLoader.loadEntry is listed first, then every engine from loadAllEngines whose name
 * differs from it, so the default never appears twice. Entry values are engine names and the shown
 * entries are their labels, kept in matching order.
 */
package com.veltetor.search;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

class SearchEnginePreference extends ListPreference {
	public SearchEnginePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		ArrayList<String> entryValues = new ArrayList<String>();
        ArrayList<String> entries = new ArrayList<String>();
        String defaultKeyword = null;
        SearchEngineEntry defaultEntry = SearchEngineLoader.loadEntry(context);
        if (defaultEntry != null) {
            defaultKeyword = defaultEntry.getName();
            entryValues.add(defaultKeyword);
            entries.add(defaultEntry.getLabel());
        }
        List<SearchEngine> list = SearchEngineLoader.loadAllEngines(context);
        for (SearchEngine searchEngine : list) {
            String keyword = searchEngine.getName();
            // If loadEntry returns null, defaultKeyword stays null and equals(null) is false, so
            // every engine is listed. Each engine name must be non-null, or this call throws.
            if (!keyword.equals(defaultKeyword)) {
                entryValues.add(keyword);
                entries.add(searchEngine.getLabel());
            }
        }

        // Set the list to have the search engines as entries.
        setEntryValues(entryValues.toArray(new CharSequence[entryValues.size()]));
        setEntries(entries.toArray(new CharSequence[entries.size()]));
	}
}
