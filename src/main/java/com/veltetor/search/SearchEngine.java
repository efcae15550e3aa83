package com.veltetor.search;

import android.content.Context;

/**
 * A search engine named by a key from the search_engines array; its label is the string
 * resource with the same name as the key.
 */
public class SearchEngine implements SearchEngineEntry {
	private final String name;
	private final String label;

	public SearchEngine(Context context, String name) {
		// getIdentifier returns 0 when no string is named after the key. That case throws rather
		// than leaving the label missing.
		int labelId = context.getResources().getIdentifier(name, "string", context.getPackageName());
		if (labelId == 0) {
			throw new IllegalArgumentException("No resources found for " + name);
		}
		this.name = name;
		this.label = context.getString(labelId);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getLabel() {
		return label;
	}
}
